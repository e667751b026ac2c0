/*
 * Loads a properties file once, when the service is built, from a data folder found through the
 * naming context. Reads are then served from memory, and each change rewrites the whole file. The
 * data folder and the temporary folder both go through lookup, which falls back to a system
 * property. The synchronized getParameter and setParameter share one Properties object.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.PersistentStoreService;
import com.zenvotro.util.misc.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps the client's settings between meetings in the properties file zenvotro.properties of
 * the folder session_param/zenvotro.datadir (else the user's home); each change is written at
 * once. Temporary files go to session_param/zenvotro.tempdir (else java.io.tmpdir).
 */
public class DefaultPersistentStoreService implements PersistentStoreService
{
	private static final String FILE_NAME = "zenvotro.properties";

	private Properties properties = new Properties ();
	private File file;
	private String temporaryFileRoot;

	public DefaultPersistentStoreService ()
	{
		Context context = ContextManager.getInitialContext ();
		String dataDir = lookup (context, "session_param/zenvotro.datadir", System.getProperty ("user.home"));
		temporaryFileRoot = lookup (context, "session_param/zenvotro.tempdir", System.getProperty ("java.io.tmpdir"));
		file = new File (dataDir, FILE_NAME);
		// When the file is missing, the store starts empty, and the first setParameter creates the
		// file.
		if (file.exists ())
		{
			try (InputStream in = new FileInputStream (file))
			{
				properties.load (in);
			}
			catch (Exception e)
			{
				// A file that cannot be read is only logged, so building the service never fails
				// because of it.
				LogManager.err ("PersistentStore", "Unable to read " + file, e);
			}
		}
	}

	/**
	 * Returns the bound value only when it is a non-empty String. A name that is not bound (the
	 * lookup throws), a value of another type, or "" all give defaultValue. For example, a tempdir
	 * bound as "" gives java.io.tmpdir.
	 */
	private static String lookup (Context context, String name, String defaultValue)
	{
		try
		{
			Object value = context.lookup (name);
			if (value instanceof String && ((String)value).length () > 0)
			{
				return (String)value;
			}
		}
		catch (Exception e)
		{
			// not set
		}
		return defaultValue;
	}

	public synchronized String getParameter (String name)
	{
		return properties.getProperty (name);
	}

	public synchronized void setParameter (String name, String value)
	{
		// A null value removes the key, because Properties rejects null values.
		if (value == null)
		{
			properties.remove (name);
		}
		else
		{
			properties.setProperty (name, value);
		}
		// Creates the data folder the first time a value is written.
		file.getParentFile ().mkdirs ();
		try (OutputStream out = new FileOutputStream (file))
		{
			properties.store (out, "zenvotro client settings");
		}
		catch (Exception e)
		{
			// A failed write is only logged; the change stays in memory.
			LogManager.err ("PersistentStore", "Unable to write " + file, e);
		}
	}

	public String getTemporaryFileRoot ()
	{
		return temporaryFileRoot;
	}
}
