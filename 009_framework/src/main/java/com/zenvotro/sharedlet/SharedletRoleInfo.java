package com.zenvotro.sharedlet;

import java.util.Vector;

/**
 * A role of a sharedlet: its name and the ids of the views it may see.
 */
public interface SharedletRoleInfo
{
	public String getID ();

	public Vector getRoleViews ();
}
