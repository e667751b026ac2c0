/*
 * Stand-in for the ActiveX bridge (com.gensym.com): the native window an ActiveX control is drawn
 * in. No native window exists here, so the handle is 0.
 */
package com.gensym.com;

public class WindowHandle
{
	public int handleToPeer;

	public String toString ()
	{
		return "HWND " + handleToPeer;
	}
}
