/*
 * Runs folder-permission changes through FolderManager on a background thread: it grants or
 * removes each listed user's permission for one meeting ID, or changes a password from a table.
 * Callers set the meeting ID and users first, then call giveUserPermission, removeUserPermission
 * or process to start. changePassword stores its table and starts at once, and a Thread can be
 * started only once.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.util.PasswordUserIDPair;

import java.util.Hashtable;
import java.util.Vector;

public class FellowFolderManager extends Thread
{
	private int m_action = 0; //0 - removal, 1 - add, 2 - change password
	private String m_meetingID = "";
	private Vector m_users = null;
	private Hashtable m_table = null;

    public void changePassword (Hashtable table)
    {
		m_table = table;
		m_action = 2;
		start ();
	}

	public int getAction ()
	{
        return m_action;
	}

	public String getMeetingID ()
	{
		return m_meetingID;
	}

	public Vector getUsers ()
	{
		return m_users;
	}

	public void giveUserPermission ()
	{
		m_action = 1;
        start ();
	}

	public void process ()
	{
		start ();
	}

	public void removeUserPermission ()
	{
		m_action = 0;
		start ();
	}

	/**
	 * Action 2 ignores the user list. For actions 0 and 1, a null list does nothing, and each
	 * element must be a PasswordUserIDPair.
	 */
	public void run ()
	{
		if (m_action == 2)
		{
			FolderManager.changePassword (m_table);
			return;
		}

		if (m_users == null)
			return;

		for (int i=0; i<m_users.size(); i++)
		{
			PasswordUserIDPair u = (PasswordUserIDPair) m_users.get (i);
			if (m_action == 1)
			{
				FolderManager.giveUserPermission (u.userID, m_meetingID, u.password);
			}
			else if (m_action == 0)
			{
				FolderManager.removeUserPermission (u.userID, m_meetingID);
			}
		}
	}

    public void setAction (int action)
    {
        m_action = action;
	}

	public void setMeetingID (String s)
	{
		m_meetingID = s;
	}

	public void setUsers (Vector m)
	{
		m_users = m;
	}
}
