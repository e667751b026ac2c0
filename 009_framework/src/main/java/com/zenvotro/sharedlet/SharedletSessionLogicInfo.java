package com.zenvotro.sharedlet;

/**
 * Describes a session logic; the logic class is the info class name less "Info".
 */
public interface SharedletSessionLogicInfo
{
	public String getID ();
}
