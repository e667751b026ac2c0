/*
 * Stand-in for the ActiveX bridge (com.gensym.com): the arguments of one ActiveX call, in order.
 */
package com.gensym.com;

import java.util.Vector;

public class ParameterVector
{
	private final Vector parameters;

	public ParameterVector (int size)
	{
		parameters = new Vector (size);
	}

	public void addParameter (Object value)
	{
		parameters.addElement (value);
	}

	public void addParameter (int value)
	{
		parameters.addElement (Integer.valueOf (value));
	}

	public void addParameter (short value)
	{
		parameters.addElement (Short.valueOf (value));
	}

	public void addParameter (boolean value)
	{
		parameters.addElement (Boolean.valueOf (value));
	}

	public int size ()
	{
		return parameters.size ();
	}

	public Object getParameter (int index)
	{
		return parameters.elementAt (index);
	}
}
