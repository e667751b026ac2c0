package com.zenvotro.sharedlet.framework;

import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.misc.LogManager;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A flat button showing an arrow image (a resource beside this class) that scrolls the
 * control panel.
 */
class ScrollButton extends JButton
{
	ScrollButton (String iconResource)
	{
		try
		{
			setIcon (new ImageIcon (StreamUtil.inputStreamToBytes (getClass ().getResourceAsStream (iconResource))));
		}
		catch (Exception e)
		{
			LogManager.err ("LayoutService", "Unable to load " + iconResource);
			setText (iconResource.startsWith ("up") ? "^" : "v");
		}
		setFocusPainted (false);
		setPreferredSize (new Dimension (20, 12));
	}
}
