package com.zenvotro.sharedlet;

import java.net.URL;

/**
 * Opens documents in the sharedlet registered for their type; bound at services/LauncherService.
 */
public interface LauncherService
{
	/** @return true if a sharedlet for the document's type was found */
	public boolean launch (URL url, boolean launchFlag) throws PermissionDeniedException;
}
