package com.zenvotro.sharedlet;

import java.util.Vector;

/**
 * Creates the views of the sharedlets, one per view info.
 */
public interface SharedletViewManager
{
	/** @return the view of the info (created on first call), or null if it cannot be made */
	public SharedletView getView (SharedletViewInfo info);

	public SharedletViewInfo getViewInfo (SharedletView view);

	public Sharedlet getSharedlet (SharedletView view);

	/** The views made so far for the sharedlet of the MIME type. */
	public Vector getViews (String mimeType);
}
