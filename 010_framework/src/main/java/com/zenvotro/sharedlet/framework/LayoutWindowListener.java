package com.zenvotro.sharedlet.framework;

import com.zenvotro.sharedlet.LayoutServiceEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Tells the layout service's listeners that all windows are closed when the user closes the
 * main window.
 */
class LayoutWindowListener extends WindowAdapter
{
	private DefaultLayoutService service;

	LayoutWindowListener (DefaultLayoutService service)
	{
		this.service = service;
		service.m_frame.addWindowListener (this);
	}

	public void windowClosing (WindowEvent e)
	{
		service.fireEventAllWindowsClosed (new LayoutServiceEvent (service));
	}
}
