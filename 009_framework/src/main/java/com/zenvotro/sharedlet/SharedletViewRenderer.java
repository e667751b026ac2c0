package com.zenvotro.sharedlet;

/**
 * Renders a view in one rendering type.
 */
public interface SharedletViewRenderer
{
	public Object getRendering ();
}
