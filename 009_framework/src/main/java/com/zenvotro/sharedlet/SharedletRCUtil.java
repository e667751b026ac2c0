package com.zenvotro.sharedlet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Roles and capabilities of a sharedlet, set by its SharedletInfo (which extends this class) in
 * its constructor and read by the framework's CapabilitiesManager and LayoutService.
 * setCapabilities names the sharedlet's capabilities; setModeratable names an element a
 * moderator can give to or take from a user, with the capability it grants; setRole gives a
 * role its capabilities and the ids of the views it sees (comma separated); the elements
 * moderatable for the role, which the four-argument form also names, are not kept.
 */
public abstract class SharedletRCUtil
{
	private Vector capabilities = new Vector ();
	private Hashtable moderatables = new Hashtable ();
	private Vector moderatableNames = new Vector ();
	private Vector roleInfos = new Vector ();

	public void setCapabilities (String capabilityList)
	{
		capabilities = split (capabilityList);
	}

	public void setModeratable (String element, String capability)
	{
		if (!moderatableNames.contains (element))
		{
			moderatableNames.addElement (element);
		}
		moderatables.put (element, capability);
	}

	public void setRole (String role, String capabilityList, String viewList)
	{
		roleInfos.addElement (new RoleInfo (role, split (capabilityList), split (viewList)));
	}

	public void setRole (String role, String capabilityList, String viewList, String moderatableList)
	{
		setRole (role, capabilityList, viewList);
	}

	public Vector getRoleInfos ()
	{
		return roleInfos;
	}

	/** The sharedlet's capabilities. */
	public Vector getCapabilities ()
	{
		return capabilities;
	}

	/** The names of the moderatable elements, in the order set. */
	public Vector getModeratableElements ()
	{
		return moderatableNames;
	}

	/** @return the capability the moderatable element grants, or null */
	public String getModeratableCapability (String element)
	{
		return (String)moderatables.get (element);
	}

	/** @return the role info whose id equals the role, ignoring case, or null */
	public SharedletRoleInfo findRole (String role)
	{
		for (Enumeration e = roleInfos.elements (); e.hasMoreElements ();)
		{
			RoleInfo info = (RoleInfo)e.nextElement ();
			if (info.id.equalsIgnoreCase (role))
			{
				return info;
			}
		}
		return null;
	}

	/** The capabilities of the role (empty for an unknown role). */
	public Vector getRoleCapabilities (String role)
	{
		RoleInfo info = (RoleInfo)findRole (role);
		return info == null ? new Vector () : info.capabilities;
	}

	private static Vector split (String list)
	{
		Vector v = new Vector ();
		if (list == null)
		{
			return v;
		}
		String[] items = list.split (",");
		for (int i = 0; i < items.length; i++)
		{
			String item = items[i].trim ();
			if (item.length () > 0)
			{
				v.addElement (item);
			}
		}
		return v;
	}

	private static class RoleInfo implements SharedletRoleInfo
	{
		private String id;
		private Vector capabilities;
		private Vector views;

		RoleInfo (String id, Vector capabilities, Vector views)
		{
			this.id = id;
			this.capabilities = capabilities;
			this.views = views;
		}

		public String getID ()
		{
			return id;
		}

		public Vector getRoleViews ()
		{
			return views;
		}
	}
}
