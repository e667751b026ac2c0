package com.zenvotro.sharedlet;

import com.zenvotro.naming.Context;

/**
 * A sharedlet's logic run by the session server for the whole meeting.
 */
public interface SharedletSessionLogic
{
	public void init (Context context);

	public void suspend ();

	public void resume ();

	public void shutdown ();
}
