package com.zenvotro.sharedlet;

import java.util.Vector;

/**
 * Holds the sharedlets of the client, bound at services/SharedletManager.
 */
public interface SharedletManager
{
	public SharedletViewManager getViewManager ();

	public SharedletLogicManager getLogicManager ();

	/** The SharedletInfos, in load order. */
	public Vector getSharedletInfos ();

	/** The MIME types of the sharedlets, in load order. */
	public Vector getSharedletTypes ();

	public SharedletInfo getInfo (Sharedlet sharedlet);

	/** @return the info of the sharedlet of that MIME type, or null */
	public SharedletInfo getInfo (String mimeType);

	public Sharedlet getSharedlet (SharedletInfo info);
}
