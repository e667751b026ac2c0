package com.zenvotro.sharedlet;

/**
 * Creates the session logics of the sharedlets.
 */
public interface SharedletLogicManager
{
	public SharedletSessionLogic getLogic (SharedletSessionLogicInfo info);
}
