package com.zenvotro.sharedlet;

/**
 * The user's role does not allow the action.
 */
public class PermissionDeniedException extends Exception
{
	public PermissionDeniedException ()
	{
	}
}
