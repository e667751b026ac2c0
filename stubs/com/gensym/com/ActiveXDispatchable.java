/*
 * Stand-in for the ActiveX bridge (com.gensym.com): an object whose methods are called by dispatch id.
 */
package com.gensym.com;

public interface ActiveXDispatchable
{
	public int getDispatchPointer ();
}
