/*
 * Wraps URLDecoder with a fixed UTF-8 charset so callers need not catch the checked exception; '+'
 * becomes a space.
 */
package com.zenvotro.util.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes a URL-encoded UTF-8 string.
 */
public class MyURLDecoder
{
	public static String decode (String s)
	{
		try
		{
			return URLDecoder.decode (s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return s;
		}
	}
}
