package com.zenvotro.sharedlet;

/**
 * Settings kept on this machine between meetings; bound at services/PersistentStoreService.
 */
public interface PersistentStoreService
{
	/** @return the value, or null when unset */
	public String getParameter (String name);

	/** Sets the value; a null value removes the setting. */
	public void setParameter (String name, String value);

	/** The folder for temporary files. */
	public String getTemporaryFileRoot ();
}
