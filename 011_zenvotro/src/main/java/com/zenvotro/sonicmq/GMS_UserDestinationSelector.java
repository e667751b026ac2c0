/*
 * Addresses a message to one user by writing a destination string made of Y, the user ID and a
 * colon, which is the form GMS_UserSelector matches.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.UserID;

/**
 * Implements a message selector that makes the application indicate who
 * the destinations are and which one is the receiver of a given message
 * 
 * In another words, each message targets a user and which user is not
 * known to the subscriber or the message itself, but is in a companion
 * Property that happens as well to be the indication of who the
 * destination user is.
 */
public class GMS_UserDestinationSelector extends GMS_DestinationImpl implements com.zenvotro.gxo.GMS_UserDestinationSelector {

	/**
	 * Sets the destination so that the message is addressed
	 * to the user with the given ID.
	 * 
	 * @param userID ID of the user the message is addressed to
	 */
	public void setUserID(String userID)
	{
		// The trailing colon ends the ID: "alice" gives "Yalice:", and the pattern for user "al",
		// '%Yal:%', does not match it.
		setDestinationString("Y" + userID + ':');
	}

	/* (non-Javadoc)
	 * @see com.zenvotro.gxo.GMS_UserDestinationSelector#setUserID(com.zenvotro.concepts.UserID)
	 */
	public void setUserID(UserID userID) {
		// Uses the ID's toString form, so both overloads give the same destination for the same ID
		// text.
		setUserID(userID.toString());
	}
}
