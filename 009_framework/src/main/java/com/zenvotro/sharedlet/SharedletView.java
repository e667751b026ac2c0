package com.zenvotro.sharedlet;

/**
 * A view of a sharedlet, placed in the main window by the layout service.
 */
public interface SharedletView
{
	/** @return the renderer for the rendering type (e.g. "application/java"), or null */
	public SharedletViewRenderer getRenderer (String renderingType);

	public void activate ();

	public void deactivate ();
}
