/*
 * Declares the auditorium's session logic (AuditoriumSessionLogic), run once per meeting by the
 * session server.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.sharedlet.SharedletSessionLogicInfo;

public class AuditoriumSessionLogicInfo implements SharedletSessionLogicInfo{
	public String getID(){
		return "Auditorium";
	}
}
