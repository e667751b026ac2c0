/*
 * Serializable carrier of a meeting's display fields as public fields, with times, duration and
 * time zone held as long values and no methods.
 */
package com.zenvotro.vcm.util;

import java.io.Serializable;

public class MeetingShadow  implements Serializable {

	public String g_title;
	public String g_topic;
	public String g_meetingId;
	public String g_URL;

	public long   g_startTime;
	public long   g_stopTime;
	public long   g_duration;
	public long   g_timeZone;
	
	public String g_accepted;
	public String g_attended;

	public String g_hostName;
	public String g_Status;
	public String g_type;

}
