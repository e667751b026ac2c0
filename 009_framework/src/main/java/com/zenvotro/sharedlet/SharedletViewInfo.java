package com.zenvotro.sharedlet;

/**
 * Describes a view: its id and its layout constraints per rendering type.
 */
public interface SharedletViewInfo
{
	public String getID ();

	/** @return the constraints for the rendering type ("application/java": JavaViewConstraints) */
	public Object getConstraints (String renderingType);
}
