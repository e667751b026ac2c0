/*
 * Stand-in for the ActiveX bridge (com.gensym.com), which no registry serves: a failed call on an
 * ActiveX object.
 */
package com.gensym.com;

public class ActiveXException extends Exception
{
	public ActiveXException (String message)
	{
		super (message);
	}
}
