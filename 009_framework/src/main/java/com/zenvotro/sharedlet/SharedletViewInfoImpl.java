/*
 * Pairs a view id with one JavaViewConstraints object, given out only for Java rendering.
 */
package com.zenvotro.sharedlet;

/**
 * A view info with Java constraints.
 */
public class SharedletViewInfoImpl implements SharedletViewInfo
{
	private String id;
	private JavaViewConstraints constraints;

	public SharedletViewInfoImpl (String id, JavaViewConstraints constraints)
	{
		this.id = id;
		this.constraints = constraints;
	}

	public String getID ()
	{
		return id;
	}

	public Object getConstraints (String renderingType)
	{
		// Any other rendering type, null included, gets null; calling equals on the literal keeps
		// a null argument from throwing.
		return "application/java".equals (renderingType) ? constraints : null;
	}
}
