package com.zenvotro.util.ui;

import javax.swing.JToggleButton;

/**
 * A button drawn from images; the images are resources found beside the given class
 * (see ButtonManager.buildButton). Selected while its panel is open.
 */
public class ImageButton extends JToggleButton
{
	private Class resourceAnchor;

	public ImageButton (Class resourceAnchor)
	{
		this.resourceAnchor = resourceAnchor;
		setFocusPainted (false);
	}

	Class getResourceAnchor ()
	{
		return resourceAnchor;
	}
}
