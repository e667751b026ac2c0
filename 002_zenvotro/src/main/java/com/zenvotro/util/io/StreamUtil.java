package com.zenvotro.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtil
{
	/**
	 * Reads the stream to its end and closes it.
	 *
	 * @exception IOException when the stream is null (a resource that is not there) or cannot be read
	 */
	public static byte[] inputStreamToBytes (InputStream in) throws IOException
	{
		if (in == null)
		{
			throw new IOException ("No such resource");
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream ();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read (buffer)) > 0)
			{
				out.write (buffer, 0, n);
			}
			return out.toByteArray ();
		}
		finally
		{
			in.close ();
		}
	}
}
