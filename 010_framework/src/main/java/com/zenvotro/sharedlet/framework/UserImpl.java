package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;

import java.util.Hashtable;

/**
 * A user of a meeting as the session server hands it to the clients (config, join, leave).
 * Two users are equal when their user ids are: a client finds itself in the participant
 * list this way.
 */
public class UserImpl implements User {

	private UserID userID;
	private String firstName;
	private String lastName;
	private Hashtable properties = new Hashtable();

	public UserImpl(UserID userID, String firstName, String lastName) {
		this.userID = userID;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public UserID getUserID() {
		return userID;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public boolean equals(Object o) {
		return o instanceof User && userID.toString().equals(String.valueOf(((User) o).getUserID()));
	}

	public int hashCode() {
		return userID.toString().hashCode();
	}

	public String toString() {
		return userID + " (" + firstName + " " + lastName + ", " + properties.get("role") + ")";
	}
}
