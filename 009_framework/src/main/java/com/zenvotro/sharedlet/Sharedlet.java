package com.zenvotro.sharedlet;

import java.net.URL;

/**
 * A sharedlet: a plug-in of the meeting client with views and session logics.
 */
public interface Sharedlet
{
	/**
	 * Opens the document in this sharedlet.
	 *
	 * @param create the launch mode of the session
	 */
	public void loadDocument (URL documentURL, boolean create);
}
