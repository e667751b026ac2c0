package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.Context;
import com.zenvotro.util.misc.LogManager;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

public class DefaultFileConfiguration implements Configuration
{

	private Properties properties;
	private String configPath;
	private boolean valid;

	public DefaultFileConfiguration (String configPath)
	{
		properties = new Properties ();
		
		try
		{
			FileInputStream fis = new FileInputStream (configPath);
			try
			{
				properties.load (fis);
			}
			finally
			{
				fis.close ();
			}


			LogManager.log ("Config", "Loaded config from " + configPath);
			valid = true;
		}
		catch (Exception e)
		{
			valid = false;
			LogManager.err ("Config", "Unable to load config file " + configPath, e);
		}

		applySystemOverrides ();
		userConfig ();
	}

	public boolean isValid ()
	{
		return valid;
	}
	
	public void userConfig ()
	{
	}

	/**
	 * Any system propertes that match a config file property will be used
	 */
	private void applySystemOverrides ()
	{
		LogManager.log ("Config", "Overriding with system properties...");
		String k, v;
		String pv;
		for (Enumeration e = properties.keys (); e.hasMoreElements ();)
		{
			k = (String)e.nextElement ();
			pv = System.getProperty (k);

			if (pv != null && pv.length () > 0)
			{
				properties.put (k, pv);
				LogManager.log ("Config", "   [Override w/ System property]" + k + " = " + pv);
			}
		}
	}

	public void buildGND (Context context)
	{
		String pname;

		for (Enumeration e = properties.keys (); e.hasMoreElements ();)
		{
			pname = (String)e.nextElement ();
			try
			{
				context.bind ("session_param/" + pname, properties.getProperty (pname));
			}
			catch (Exception ne)
			{
				LogManager.err ("Config", "Unable to bind session parameter " + pname, ne);
			}
		}
	}

	/**
	 * Returns an enumeration of the parameter names
	 */
	public Enumeration getParameterNames ()
	{
		return properties.keys ();
	}

	/**
	 * Override or create the specified config parameter
	 * 
	 * @param paramName		the config param name
	 * @param paramValue		its value
	 */
	public void setParameter (String paramName, String paramValue)
	{
		properties.put (paramName, paramValue);
	}

	/**
	 * Retrieve the value assocaited with a parameter name
	 * 
	 * @param paramName	the parameter
	 * @return					its value in string form, or an empty string if it is not set
	 */
	public String getParameter (String paramName)
	{
		String val = properties.getProperty (paramName);
		if (val == null)
		{
			return "";
		}
		return val;
	}
}
