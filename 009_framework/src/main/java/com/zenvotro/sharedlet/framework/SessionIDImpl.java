package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.SessionID;

/**
 * A session id held as its text, the meeting id.
 */
public class SessionIDImpl implements SessionID
{
	private String id;

	public SessionIDImpl (String id)
	{
		this.id = id;
	}

	public String toString ()
	{
		return id;
	}
}
