package com.zenvotro.sharedlet;

import java.util.EventListener;

/**
 * Told when the main window is up and when it is closed.
 */
public interface LayoutServiceListener extends EventListener
{
	public void layoutServiceInitialized (LayoutServiceEvent event);

	public void allWindowsClosed (LayoutServiceEvent event);
}
