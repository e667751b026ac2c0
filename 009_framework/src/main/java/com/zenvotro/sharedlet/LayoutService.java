package com.zenvotro.sharedlet;

/**
 * Places the sharedlets' views in the main window; bound at services/LayoutService.
 */
public interface LayoutService
{
	public void addLayoutListener (LayoutServiceListener listener);

	public void activateViews (String mimeType);

	public void deactivateViews (String mimeType);
}
