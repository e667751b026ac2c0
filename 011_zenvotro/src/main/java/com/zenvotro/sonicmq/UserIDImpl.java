/*
 * A user ID held as its bare text: toString() gives that text, which the user selectors and
 * destinations are built from, and two IDs are equal when their texts are.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.UserID;

public class UserIDImpl implements UserID {
	private String m_id;

	public UserIDImpl(String id) {
		m_id = id;
	}

	public String getID() {
		return m_id;
	}

	public String toString() {
		return m_id;
	}

	public boolean equals(Object o) {
		return o instanceof UserID && String.valueOf(m_id).equals(String.valueOf(((UserID) o).getID()));
	}

	public int hashCode() {
		return String.valueOf(m_id).hashCode();
	}
}
