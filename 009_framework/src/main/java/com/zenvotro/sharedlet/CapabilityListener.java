package com.zenvotro.sharedlet;

import com.zenvotro.concepts.UserID;

/**
 * Told of changes of the role and capabilities in the sharedlet of getSharedletMIME().
 */
public interface CapabilityListener
{
	public String getSharedletMIME ();

	/** This user's role changed; newRole is the role in the listener's sharedlet. */
	public void roleChanged (String newRole);

	/** A capability of another user changed. */
	public void remoteCapabilityChanged (String capability, boolean state, UserID userID);

	/** A capability of this user changed. */
	public void capabilityChanged (String capability, boolean state);
}
