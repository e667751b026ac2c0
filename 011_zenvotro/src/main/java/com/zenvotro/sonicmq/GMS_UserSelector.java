/*
 * Adds a selector that passes a message when its destination addresses everyone without excluding
 * this user, or when it names this user directly.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.UserID;

/**
 * Implements a Permission Property Selector that tells the event bus
 * on the Subscribers behalf to only send messages that the Subscriber
 * has permission to recieve based on their login ID derived upon 
 * authentication, in order to prevent snooping attacks.
 */
public class GMS_UserSelector extends GMS_BaseMessageSelector implements com.zenvotro.gxo.GMS_UserSelector
{
	public void setUserID(UserID userID)
	{
		// quotes are doubled so the ID stays inside the selector's string literals
		String escapedID = String.valueOf(userID).replace("'", "''")
			.replace("\\", "\\\\").replace("_", "\\_").replace("%", "\\%");
		// For user "bob", destination "!" passes, "!Nbob:" is rejected by the NOT LIKE, and
		// "Ybob:" passes through the second branch.
		this.addSelector ("(" + 
			GXO_JMSConstants.GXO_DESTINATION_PROPERTY + 
				" LIKE '%!%' AND " +
				GXO_JMSConstants.GXO_DESTINATION_PROPERTY + 
				" NOT LIKE '%N" + escapedID + ":%' ESCAPE '\\')" +
				" OR " +
				GXO_JMSConstants.GXO_DESTINATION_PROPERTY + 
				" LIKE '%Y" + escapedID + ":%' ESCAPE '\\'");
	}
}
