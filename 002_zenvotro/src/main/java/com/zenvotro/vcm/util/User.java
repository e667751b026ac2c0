/*
 * Holds a single user ID that doubles as the primary email, and mirrors it into a Hashtable under
 * USERID and PEMAIL.
 */
package com.zenvotro.vcm.util;

import java.util.Hashtable;

public class User {

    private String m_userID = null;

    private Hashtable m_hashtable = new Hashtable();

    public User() {
    }

    public Hashtable getHashtable() {
	return getUser();
    }

    public String getPemail() {
	return m_userID;
    }

    /**
     * Writes the current ID under both keys into the held table and returns that same table;
     * Hashtable rejects null values, so an ID must be set first.
     */
    public Hashtable getUser() {
	m_hashtable.put("USERID", m_userID);
	m_hashtable.put("PEMAIL", m_userID);
	return m_hashtable;
    }

    public String getUserID() {
	return m_userID;
    }

    /**
     * Adopts h itself and takes USERID, falling back to PEMAIL when USERID is absent or empty.
     */
    public void setHashtable(Hashtable h) {
	m_hashtable = h;
	setUserID((String)h.get ("USERID"));
	if (m_userID == null || m_userID.length() ==0)
	  setUserID((String)h.get ("PEMAIL"));
    }

    public void setPemail(String s) {
	m_userID = s;
    }

    public void setUser(Hashtable h) {
	setHashtable(h);
    }

    public void setUserID(String s) {
	m_userID = s;
    }
}
