package com.zenvotro.util.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The answer to an HTTP request: its status code and body.
 */
public class HttpMessage
{
	private HttpURLConnection connection;

	HttpMessage (HttpURLConnection connection)
	{
		this.connection = connection;
	}

	public int getResponseCode () throws IOException
	{
		return connection.getResponseCode ();
	}

	public InputStream getInputStream () throws IOException
	{
		return connection.getInputStream ();
	}
}
