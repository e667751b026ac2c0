package com.zenvotro.sharedlet;

import com.zenvotro.concepts.UserID;

import java.util.Vector;

/**
 * Roles and capabilities of the users per sharedlet; bound at services/CapabilitiesManager.
 */
public interface CapabilitiesManager
{
	public void addCapabilityListener (CapabilityListener listener);

	/** This user's role in the sharedlet of the MIME type. */
	public String getRole (String mimeType);

	/** This user's role in the meeting. */
	public String getCurrentApplicationRole ();

	/** The roles a user can be given. */
	public Vector getApplicationRoles ();

	/** The names of the sharedlet's moderatable elements. */
	public Vector getModeratableElements (String mimeType);

	public boolean isCapable (String mimeType, String capability);

	/** Whether this user holds the moderatable element. */
	public boolean isLocalModeratable (String mimeType, String element);

	public boolean isRemoteModeratable (String mimeType, String element, UserID userID)
		throws PermissionDeniedException;

	public void enableRemoteModeratable (String mimeType, String element, UserID userID)
		throws PermissionDeniedException;

	public void disableRemoteModeratable (String mimeType, String element, UserID userID)
		throws PermissionDeniedException;

	public void setRemoteApplicationRole (UserID userID, String role) throws PermissionDeniedException;

	public String getRemoteApplicationRole (UserID userID) throws PermissionDeniedException;
}
