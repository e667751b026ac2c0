/*
 * Creates views lazily, one per view info, and caches them. For each view it keeps the reverse
 * maps and a per-type list. It also binds each new view in the naming context. getSharedlet goes
 * from a view to its MIME type, and asks the sharedlet manager for that type's info and Sharedlet.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.Sharedlet;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewInfo;
import com.zenvotro.sharedlet.SharedletViewManager;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates each sharedlet view once, on first request: the view class is the view info class
 * name less "Info". Each new view is bound at sharedlets/<MIME type>/views/<view class name>,
 * where other views look it up.
 */
public class DefaultSharedletViewManager implements SharedletViewManager
{
	private SharedletManager sharedletManager;
	private ClassLoader classLoader;
	private Hashtable viewsByInfo = new Hashtable ();
	private Hashtable infosByView = new Hashtable ();
	/**
	 * typesByView and viewsByType are filled only for views whose info some loaded sharedlet
	 * lists.
	 */
	private Hashtable typesByView = new Hashtable ();
	private Hashtable viewsByType = new Hashtable ();

	public DefaultSharedletViewManager (SharedletManager sm, ClassLoader loader)
	{
		sharedletManager = sm;
		classLoader = loader;
	}

	public synchronized SharedletView getView (SharedletViewInfo info)
	{
		// A cache hit returns the same instance. Because getView is synchronized, two threads
		// cannot build two views for one info.
		SharedletView view = (SharedletView)viewsByInfo.get (info);
		if (view != null)
		{
			return view;
		}
		String mimeType = findType (info);
		String infoClass = info.getClass ().getName ();
		// The view info class name minus its last four characters. For example, com.x.FooViewInfo
		// becomes com.x.FooView.
		String className = infoClass.substring (0, infoClass.length () - 4);
		try
		{
			view = (SharedletView)classLoader.loadClass (className).getDeclaredConstructor ().newInstance ();
		}
		catch (Throwable e)
		{
			LogManager.err ("SharedletViewManager", "Unable to create view " + className + " for view info " + infoClass + ": " + e);
			// Nothing is cached on failure, so the next call tries again.
			return null;
		}
		viewsByInfo.put (info, view);
		infosByView.put (view, info);
		// A view with no owning sharedlet is cached but not listed or bound. getSharedlet then
		// returns null for it.
		if (mimeType != null)
		{
			typesByView.put (view, mimeType);
			Vector views = (Vector)viewsByType.get (mimeType);
			if (views == null)
			{
				views = new Vector ();
				viewsByType.put (mimeType, views);
			}
			views.addElement (view);
			try
			{
				// Binds at sharedlets/<type>/views/<full class name>, for example
				// sharedlets/<type>/views/com.x.FooView. A failed bind is only logged, and the
				// view is still returned.
				ContextManager.getInitialContext ().bind ("sharedlets/" + mimeType + "/views/" + className, view);
			}
			catch (Exception e)
			{
				LogManager.err ("SharedletViewManager", "Unable to bind view " + className, e);
			}
		}
		return view;
	}

	public SharedletViewInfo getViewInfo (SharedletView view)
	{
		return view == null ? null : (SharedletViewInfo)infosByView.get (view);
	}

	public Sharedlet getSharedlet (SharedletView view)
	{
		// A null or untyped view gives a null type. That makes getInfo return null, and
		// getSharedlet(null) then returns null too.
		String mimeType = view == null ? null : (String)typesByView.get (view);
		return sharedletManager.getSharedlet (sharedletManager.getInfo (mimeType));
	}

	public Vector getViews (String mimeType)
	{
		Vector views = (Vector)viewsByType.get (mimeType);
		// An unknown type gets a new empty Vector that is not stored. A known type gets the live
		// list.
		return views == null ? new Vector () : views;
	}

	/**
	 * Returns the type of the first loaded sharedlet, in load order, whose view infos contain this
	 * one; contains compares with equals.
	 */
	private String findType (SharedletViewInfo viewInfo)
	{
		for (Enumeration e = sharedletManager.getSharedletInfos ().elements (); e.hasMoreElements ();)
		{
			SharedletInfo info = (SharedletInfo)e.nextElement ();
			if (info.getViewInfos ().contains (viewInfo))
			{
				return info.getMIMEType ();
			}
		}
		return null;
	}
}
