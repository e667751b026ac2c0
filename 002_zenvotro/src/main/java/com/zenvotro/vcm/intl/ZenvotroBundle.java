/*
 * Looks up one localized string by key in the "MyResourceBundle" bundle, for a locale built from
 * language and country codes.
 */
package com.zenvotro.vcm.intl;

import java.util.Locale;
import java.util.ResourceBundle;

public class ZenvotroBundle {

	public static String getString(String key, String langCode, String countryCode) {

		Locale local = new Locale( langCode, countryCode );
		ResourceBundle tommyBundle = ResourceBundle.getBundle( "MyResourceBundle", local);

		// Throws MissingResourceException when the key is absent.
		String s = tommyBundle.getString( key );
		tommyBundle = null;
		return s;
	}
}
