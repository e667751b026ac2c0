package com.zenvotro.sharedlet;

import com.zenvotro.concepts.User;

import java.util.EventObject;

/**
 * A user joined or left; the source is the User.
 */
public class SessionEvent extends EventObject
{
	public SessionEvent (User user)
	{
		super (user);
	}
}
