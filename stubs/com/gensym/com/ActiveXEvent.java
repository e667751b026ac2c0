/*
 * Stand-in for the ActiveX bridge (com.gensym.com): an event fired by an ActiveX object, with its
 * name and arguments.
 */
package com.gensym.com;

import java.util.EventObject;

public class ActiveXEvent extends EventObject
{
	private final String name;
	private final Variant[] parameters;

	public ActiveXEvent (Object source, String name, Variant[] parameters)
	{
		super (source);
		this.name = name;
		this.parameters = parameters;
	}

	public String getName ()
	{
		return name;
	}

	public Variant[] getParameters ()
	{
		return parameters;
	}
}
