package com.zenvotro.sharedlet.framework;

import javax.swing.JPanel;

/**
 * What the presentation region shows while no presentation view is active.
 */
class BlankPanel extends JPanel
{
	BlankPanel ()
	{
		setOpaque (true);
	}
}
