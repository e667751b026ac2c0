package com.zenvotro.sharedlet.framework;

import com.zenvotro.sharedlet.Sharedlet;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.util.misc.LogManager;

import java.net.URL;

/**
 * The Sharedlet of a sharedlet that has no Sharedlet class of its own.
 */
public class SharedletImpl implements Sharedlet
{
	private SharedletInfo info;

	public SharedletImpl (SharedletInfo info)
	{
		this.info = info;
	}

	/** Document loading is not supported; only logs an error. */
	public void loadDocument (URL documentURL, boolean create)
	{
		LogManager.err (info.getMIMEType (), "Trying to load " + documentURL + " but doesn't support the document type");
	}
}
