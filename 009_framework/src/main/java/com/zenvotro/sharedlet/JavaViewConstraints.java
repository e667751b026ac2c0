package com.zenvotro.sharedlet;

import java.awt.Dimension;
import java.util.Properties;

/**
 * Where and how big a Java view is placed: property "region" (tool, control, control_fixed,
 * application, present, free); sizes are null unless set.
 */
public class JavaViewConstraints
{
	private Properties properties = new Properties ();
	private Dimension minimumSize;
	private Dimension preferredSize;
	private Dimension maximumSize;

	public JavaViewConstraints (String region)
	{
		properties.setProperty ("region", region);
	}

	public String getProperty (String name)
	{
		return properties.getProperty (name);
	}

	public Dimension getMinimumSize ()
	{
		return minimumSize;
	}

	public Dimension getPreferredSize ()
	{
		return preferredSize;
	}

	public Dimension getMaximumSize ()
	{
		return maximumSize;
	}
}
