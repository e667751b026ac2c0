/*
 * Stand-in for the ActiveX bridge (com.gensym.com): which control class an ActiveXProxy creates,
 * and how.
 */
package com.gensym.com;

public class ActiveXModes
{
	final Guid classID;
	final int flags;

	public ActiveXModes (Guid classID, int flags)
	{
		this.classID = classID;
		this.flags = flags;
	}
}
