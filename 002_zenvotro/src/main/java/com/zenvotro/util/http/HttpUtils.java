/*
 * Opens an HTTP GET on a URL, optionally with a basic-authentication header, and hands the open
 * connection to HttpMessage, which reads the status and body.
 */
package com.zenvotro.util.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * HTTP helpers.
 */
public class HttpUtils
{
	/**
	 * GETs the URL, with basic authentication when a user is given.
	 */
	public static HttpMessage download (URL url, String user, String password) throws IOException
	{
		URLConnection c = url.openConnection ();
		if (!(c instanceof HttpURLConnection))
		{
			// Schemes such as file: or jar: open other connection types and are refused here.
			throw new IOException ("Not an HTTP URL: " + url);
		}
		HttpURLConnection connection = (HttpURLConnection)c;
		if (user != null)
		{
			// A null password is sent as empty, so the header encodes "user:".
			String pair = user + ":" + (password == null ? "" : password);
			connection.setRequestProperty ("Authorization", "Basic "
				+ Base64.getEncoder ().encodeToString (pair.getBytes (StandardCharsets.UTF_8)));
		}
		connection.connect ();
		return new HttpMessage (connection);
	}
}
