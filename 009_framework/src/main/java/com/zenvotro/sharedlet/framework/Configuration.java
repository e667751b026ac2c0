package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.Context;

import java.util.Enumeration;

/**
 * The client's settings; buildGND binds each as session_param/<name>.
 */
public interface Configuration
{
	/** Lets the user adjust the settings (called once they are loaded). */
	public void userConfig ();

	public void buildGND (Context context);

	public String getParameter (String name);

	public Enumeration getParameterNames ();

	public void setParameter (String name, String value);

	public boolean isValid ();
}
