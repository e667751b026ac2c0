package com.zenvotro.sharedlet;

import com.zenvotro.concepts.User;

import java.util.Vector;

/**
 * The meeting's membership; bound at services/SessionManager.
 */
public interface SessionManager
{
	public void addSessionListener (SessionListener listener);

	public User getMyUser ();

	/** The Users in the meeting. */
	public Vector getParticipants ();
}
