package com.zenvotro.sharedlet;

import java.awt.Component;

/**
 * The "application/java" rendering of a view: a Swing or AWT component.
 */
public class JavaViewRenderer implements SharedletViewRenderer
{
	private SharedletView view;
	private Component component;

	public JavaViewRenderer (SharedletView view, Component component)
	{
		this.view = view;
		this.component = component;
	}

	public Object getRendering ()
	{
		return component;
	}
}
