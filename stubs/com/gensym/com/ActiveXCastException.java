/*
 * Stand-in for the ActiveX bridge (com.gensym.com): the object does not implement the class or
 * interface asked for.
 */
package com.gensym.com;

public class ActiveXCastException extends ActiveXException
{
	public ActiveXCastException (String message)
	{
		super (message);
	}
}
