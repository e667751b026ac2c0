/*
 * The constructor instantiates each named info class, pairs it with its Sharedlet, and records the
 * pair in lists and maps. Those maps answer the lookups by MIME type, by Sharedlet and by info.
 * After that, it builds the logic and view managers and passes this to both. Entries keep the
 * order of infoClassNames, minus the ones that failed to load.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.sharedlet.Sharedlet;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletLogicManager;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletViewManager;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads the sharedlets named by their SharedletInfo classes. A sharedlet's Sharedlet class is
 * its info class name less "Info" (AuditoriumSharedletInfo: AuditoriumSharedlet); a sharedlet
 * without one gets a SharedletImpl. Holds the logic manager and the view manager.
 */
public class DefaultSharedletManager implements SharedletManager
{
	/**
	 * infos and types are parallel lists in load order. Their getters hand out these live Vectors.
	 */
	private Vector infos = new Vector ();
	private Vector types = new Vector ();
	/**
	 * If two infos share a MIME type, the later one replaces the earlier one here, while both stay
	 * in infos.
	 */
	private Hashtable infosByType = new Hashtable ();
	private Hashtable sharedletsByInfo = new Hashtable ();
	private Hashtable infosBySharedlet = new Hashtable ();
	private SharedletLogicManager logicManager;
	private SharedletViewManager viewManager;

	public DefaultSharedletManager (String[] infoClassNames)
	{
		ClassLoader loader = getClass ().getClassLoader ();
		for (int i = 0; i < infoClassNames.length; i++)
		{
			SharedletInfo info;
			try
			{
				info = (SharedletInfo)loader.loadClass (infoClassNames[i]).getDeclaredConstructor ().newInstance ();
			}
			catch (Throwable e)
			{
				// An info class that cannot be loaded or built is skipped entirely, so it gets no
				// Sharedlet and no entries.
				LogManager.err ("SharedletManager", "Unable to load sharedlet " + infoClassNames[i] + ": " + e);
				continue;
			}
			// Drops the last four characters, which the code expects to be "Info". For example,
			// com.x.AuditoriumSharedletInfo becomes com.x.AuditoriumSharedlet.
			String name = infoClassNames[i].substring (0, infoClassNames[i].length () - 4);
			Sharedlet sharedlet;
			try
			{
				sharedlet = (Sharedlet)loader.loadClass (name).getDeclaredConstructor ().newInstance ();
			}
			catch (Throwable e)
			{
				// Any failure to load or build that class falls back to a SharedletImpl.
				sharedlet = new SharedletImpl (info);
			}
			infos.addElement (info);
			types.addElement (info.getMIMEType ());
			infosByType.put (info.getMIMEType (), info);
			sharedletsByInfo.put (info, sharedlet);
			infosBySharedlet.put (sharedlet, info);
			LogManager.log ("SharedletManager", "Loaded sharedlet " + info.getMIMEType ());
		}
		// The managers are created only after the loop, so every info is already registered. The
		// view manager searches getSharedletInfos to find a view's type.
		logicManager = new DefaultSharedletLogicManager (this, loader);
		viewManager = new DefaultSharedletViewManager (this, loader);
	}

	public SharedletViewManager getViewManager ()
	{
		return viewManager;
	}

	public SharedletLogicManager getLogicManager ()
	{
		return logicManager;
	}

	public Vector getSharedletInfos ()
	{
		return infos;
	}

	public Vector getSharedletTypes ()
	{
		return types;
	}

	public SharedletInfo getInfo (Sharedlet sharedlet)
	{
		// The null check returns null, because Hashtable.get would throw on a null key.
		return sharedlet == null ? null : (SharedletInfo)infosBySharedlet.get (sharedlet);
	}

	public SharedletInfo getInfo (String mimeType)
	{
		return mimeType == null ? null : (SharedletInfo)infosByType.get (mimeType);
	}

	public Sharedlet getSharedlet (SharedletInfo info)
	{
		return info == null ? null : (Sharedlet)sharedletsByInfo.get (info);
	}
}
