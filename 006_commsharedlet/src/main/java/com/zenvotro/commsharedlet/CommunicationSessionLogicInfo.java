/*
 * Names the communication session logic (chat relay and history) with the ID Text Chat.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.sharedlet.SharedletSessionLogicInfo;

public class CommunicationSessionLogicInfo implements SharedletSessionLogicInfo {
	public String getID() {
		return "Text Chat";
	}
}
