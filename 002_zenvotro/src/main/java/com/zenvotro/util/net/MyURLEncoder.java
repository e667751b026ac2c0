/*
 * Wraps URLEncoder with a fixed UTF-8 charset so callers avoid the checked exception; spaces
 * become '+', as in form data.
 */
package com.zenvotro.util.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a string in UTF-8.
 */
public class MyURLEncoder
{
	public static String encode (String s)
	{
		try
		{
			return URLEncoder.encode (s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return s;
		}
	}
}
