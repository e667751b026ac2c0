/*
 * Listener added through SessionManager.addSessionListener, told of joins and departures.
 */
package com.zenvotro.sharedlet;

import java.util.EventListener;

public interface SessionListener extends EventListener
{
	public void userJoined (SessionEvent event);

	public void userLeft (SessionEvent event);
}
