package com.zenvotro.util.localization;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The user interface texts: looked up by key in the optional resource bundle
 * com.zenvotro.util.localization.Strings (the default locale's), else the given default.
 */
public class StringManager
{
	private static ResourceBundle bundle;
	private static boolean loaded = false;

	public static synchronized String getResource (String key, String defaultValue)
	{
		if (!loaded)
		{
			loaded = true;
			try
			{
				bundle = ResourceBundle.getBundle ("com.zenvotro.util.localization.Strings");
			}
			catch (MissingResourceException e)
			{
				bundle = null;
			}
		}
		if (bundle != null && key != null)
		{
			try
			{
				return bundle.getString (key);
			}
			catch (MissingResourceException e)
			{
				// not translated
			}
		}
		return defaultValue;
	}
}
