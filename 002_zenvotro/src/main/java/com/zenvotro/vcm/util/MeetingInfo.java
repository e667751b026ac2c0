/*
 * Holds one meeting's details and converts them to and from a Hashtable keyed by upper-case names
 * such as MEETINGID and STARTTIME. getMeeting writes every field into one reused table and drops
 * keys whose field is null. setMeeting reads a table back and adopts it as that stored table, so
 * later getMeeting calls write into the caller's table. A shared Calendar builds dates from month,
 * day, year, hour and minute, and the duration in minutes is derived from the start and stop times
 * when both are present.
 */
package com.zenvotro.vcm.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class MeetingInfo {

private String m_meetingID = null;
private String m_courseID = null;
private String m_title = null;
private String m_hostPassword = null;
private String m_ownerID = null;
private String m_url = null;
private String m_description  = null;
private String m_type  = null;
private String m_participantPassword = null;
private Date m_acceptByTime = null;
private Date m_actualStartTime = null;
private Date m_actualStopTime = null;
private Date m_startTime = null;
private Date m_stopTime = null;
/**
 * Shared by getDate and setDate; Calendar.set leaves seconds and milliseconds at their values from
 * when this instance was created, so built dates carry those leftovers.
 */
private Calendar m_calendar = Calendar.getInstance();
private int m_capacity = 0;
private String m_hostName = null;
private String m_duration;
private String m_topic;
/**
 * Only setDate writes this; the getDate overloads that take parts return a new Date without
 * changing it.
 */
private Date date;
private String m_status;
/**
 * Created lazily by getMeeting or replaced by setMeeting; both accessors return this same object,
 * not a copy.
 */
private Hashtable m_hashtable;


/**
 * Constructor 
 */
public MeetingInfo() {
	m_meetingID = null;
	m_courseID = null;
	m_title = null;
	m_hostPassword = null;
	m_ownerID = null;
	m_participantPassword = null;	
	m_url = null;
	m_capacity = 0;
	m_description = null;
	m_type = null;
	m_actualStartTime = null;
	m_acceptByTime = null;
	m_actualStopTime = null;
	m_startTime = null;
	m_stopTime = null;
	m_hostName = null;
	// Duration starts as the string "0" and status as "Accept", so getMeeting publishes DURATION
	// and STATUS even before they are set.
	m_duration= "0";
	m_status = "Accept";
	

}
/**
 * getAcceptByTime
 */
public Date getAcceptByTime() {
	return m_acceptByTime;
}
/**
 * getActualstartTime
 */
public Date getActualStartTime() {
	return m_actualStartTime;
}
/**
 * getActualStopTime
 */
public Date getActualStopTime() {
	return m_actualStopTime;
}
/**
 * getCapacity
 */
public int getCapacity() {
	return m_capacity;
}
/**
 * getCourseID
 */
public String getCourseID() {
	return m_courseID;
}

/**
 * The get methods.
 */
public Date getDate() {
	return date;
}
	
/**
 * The set and get methods.
 */
public Date getDate(int month, int day, int year, int hour, int minute) {
	// Month is zero-based and hour is the 24-hour hour of day, so month 0, day 15, hour 14 means
	// 15 January at 2 PM.
	m_calendar.set(year, month, day, hour, minute);
	return m_calendar.getTime();
}
/**
 * The set and get methods.
 */
public Date getDate(String month, String day, String year, String hour, String minute) throws NumberFormatException {

	// Same as the int form, but each part is parsed first; a non-numeric part throws
	// NumberFormatException before the calendar changes.
	m_calendar.set(Integer.parseInt(year), Integer.parseInt(month), 
		Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute));
	return m_calendar.getTime();
}
/**
 * getDescription
 */
public String getDescription() {
	return m_description;
}
/**
 * getDuration
 */
public String getDuration() {
	return m_duration;
}
/**
 * return a hashtable of the meeting
 */
public Hashtable getHashtable() {
	return getMeeting();
}
/**
 * getHostName
 */
public String getHostName() {
	return m_hostName;
}
/**
 * getHostPassword
 */
public String getHostPassword() {
	return m_hostPassword;
}
/**
 * put the meeting fields into the hashtable
 */
public Hashtable getMeeting() {

	// Keeps the same table across calls, so putField must remove keys whose field has become null,
	// or their old values would linger.
	if (m_hashtable == null) {
		m_hashtable = new Hashtable();
	}
	putField("MEETINGID",m_meetingID);
	putField("COURSEID",m_courseID);
	putField("TITLE",m_title);
	putField("ACCEPTBYTIME",m_acceptByTime);
	putField("ACTUALSTARTTIME",m_actualStartTime);
	putField("ACTUALSTOPTIME",m_actualStopTime);
	putField("HOSTPASSWORD",m_hostPassword);
	putField("PARTICIPANTPASSWORD",m_participantPassword);
	putField("OWNERID",m_ownerID);
	putField("STARTTIME",m_startTime);
	putField("STOPTIME",m_stopTime);
	putField("URL",m_url);
	putField("HOSTNAME",m_hostName);

	// The capacity is always stored as an Integer, including the default 0; setMeeting reads it
	// back from either an Integer or a String.
	String ca = String.valueOf(m_capacity);
	if (ca != null && ca.length() != 0) {
		
		m_hashtable.put("CAPACITY", new Integer(m_capacity));
	}
	putField("DESCRIPTION",m_description);
	putField("TYPE",m_type);
	putField("DURATION",m_duration);
	putField("STATUS",m_status);
	putField("TOPIC",m_topic);
	return m_hashtable;
}
/**
 * put a field into the hashtable, removing the key when the value is null
 */
private void putField(String key, Object value) {
	if (value != null) {
		m_hashtable.put(key, value);
	} else {
		m_hashtable.remove(key);
	}
}
/**
 * getMeetingID
 */
public String getMeetingID() {
	return m_meetingID;
}
/**
 * getOwnerID
 */
public String getOwnerID() {
	return m_ownerID;
}
/**
 * getParticipantPassword
 */
public String getParticipantPassword() {
	return m_participantPassword;
}
/**
 * getStartTime
 */
public Date getStartTime() {
	return m_startTime;
}
/**
 * get status
 */
public String getStatus() {
	return m_status;
}

/**
 * get status
 */
public String getStatus(int n) {
	 // Any n other than 0 returns the opposite answer: "accept" in any case yields "DECLINE" and
	 // every other status yields "ACCEPT". A null status reaches equalsIgnoreCase and throws
	 // NullPointerException.
	 if(n==0)
		return m_status; 
	else if(m_status.equalsIgnoreCase("ACCEPT"))
	  return "DECLINE";
	else
	  return "ACCEPT";
}

/**
 * getStopTime
 */
public Date getStopTime() {
	return m_stopTime;
}
/**
 * getTitle
 */
public String getTitle() {
	return m_title;
}
/**
 * getTopic
 */
public String getTopic() {
	return m_topic;
}
/**
 * getType
 */
public String getType() {
	return m_type;
}
/**
 * getURL
 */
public String getURL() {
	return m_url;
}
/**
 * setAcceptByTime
 */
public void setAcceptByTime(Date d) {
	m_acceptByTime = d;
}

/**
 * setActualStartTime
 */
public void setActualStartTime(Date d) {
	m_actualStartTime = d;
}
/**
 * setActualStopTime
 */
public void setActualStopTime(Date d) {
	m_actualStopTime = d;
}
/**
 * setCapacity
 */
public void setCapacity(int c) {
	m_capacity = c;
}
/**
 * setCourseID
 */
public void setCourseID(String s) {
	m_courseID = s;
}
/**
 * The set and get methods.
 */
public void setDate(int month, int day, int year, int hour, int minute) {
	m_calendar.set(year, month, day, hour, minute);
	date = m_calendar.getTime();
}
/**
 * The set and get methods.
 */
public void setDate(String month, String day, String year, String hour, String minute) throws NumberFormatException {

	m_calendar.set(Integer.parseInt(year), Integer.parseInt(month), 
		Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute));
	date = m_calendar.getTime();
}
/**
 * setDescription
 */
public void setDescription(String description) {
	m_description = description;
}
/**
 * setDuration in minutes from the start and stop time
 */
public void setDuration() {
	// Both times must be set, or this throws NullPointerException. The millisecond difference is
	// truncated to whole minutes, e.g. 5,400,000 ms / 1000 = 5400 s / 60 = 90, while 119 seconds
	// gives 1; a stop before the start can go negative.
	long start = m_startTime.getTime();
	long end = m_stopTime.getTime();
	long diff = end - start;
	diff = diff / 1000;
	diff = diff / 60; 	
	m_duration = String.valueOf(diff);
}

/**
 * setDuration
 */
public void setDuration(String duration) {
	m_duration= duration;
}
/**
 * set the hashtable from a hashtable 
 */
public void setHashtable(Hashtable h) {
	setMeeting(h);
}
/**
 * setHostName
 */
public void setHostName(String hostName) {
	m_hostName = hostName;
}
/**
 * setHostPassword
 */
public void setHostPassword(String s) {
	m_hostPassword = s;
}
/**
 * setMeeting from param
 */
public void setMeeting(Hashtable h) {
	// Takes over the given table itself, so the caller and this object now share it. Each field
	// read with a plain cast becomes null when its key is missing, including status and topic,
	// which overwrites their defaults; capacity and duration are handled separately below.
	m_hashtable = h;
	setTitle((String) h.get("TITLE")); 
	setMeetingID((String) h.get("MEETINGID")); 
	setCourseID((String) h.get("COURSEID")); 
	setAcceptByTime((Date) h.get("ACCEPTBYTIME")); 
	setActualStartTime((Date) h.get("ACTUALSTARTTIME")); 
	setActualStopTime((Date) h.get("ACTUALSTOPTIME")); 
	setHostPassword((String) h.get("HOSTPASSWORD")); 
	setParticipantPassword((String) h.get("PARTICIPANTPASSWORD"));
	setOwnerID((String) h.get("OWNERID")); 
	setStartTime((Date) h.get("STARTTIME")); 
	setStopTime((Date) h.get("STOPTIME")); 
	setURL((String) h.get("URL")); 

	// getMeeting stores the capacity as an Integer
	Object ca = h.get("CAPACITY");
	// Accepts the Integer that getMeeting stores or a numeric String. An empty String or a missing
	// key leaves the capacity unchanged, and a non-numeric String throws NumberFormatException.
	if (ca instanceof Integer) {
		setCapacity(((Integer) ca).intValue());
	} else if (ca != null && ((String) ca).length() != 0) {
		
		setCapacity(Integer.parseInt((String) ca));
	}
	setDescription((String) h.get("DESCRIPTION")); 
	setType((String) h.get("TYPE")); 
	setHostName((String) h.get("HOSTNAME")); 
	// Start and stop times win over a stored DURATION, which is used only when either time is
	// missing; if neither applies, the current duration stays.
	if (m_startTime != null && m_stopTime != null) {
		setDuration();
	} else if (h.get("DURATION") != null) {
		setDuration((String) h.get("DURATION"));
	}
	setStatus((String )h.get("STATUS"));
	setTopic((String )h.get("TOPIC"));
}
/**
 * setMeetingID
 */
public void setMeetingID(String meetingID) {
	m_meetingID = meetingID;
}
/**
 * setOwnerID
 */
public void setOwnerID(String ownerID) {
	m_ownerID = ownerID;
}
/**
 * setParticipantPassword
 */
public void setParticipantPassword(String s) {
	m_participantPassword = s;
}
/**
 * setStartTime
 */
public void setStartTime(Date d) {
	m_startTime = d;
}
/**
 * set status
 */
public void setStatus(String s) {
	m_status = s;
}
/**
 * setStopTime
 */
public void setStopTime(Date d) {
	m_stopTime = d;
}

/**
 * setTitle
 */
public void setTitle(String title) {
	m_title = title;
}
/**
 * setTopic
 */
public void setTopic(String s) {
	m_topic = s;
}
/**
 * setType
 */
public void setType(String type) {
	m_type = type;
}
/**
 * setURL
 */
public void setURL(String url) {
	m_url = url;
}
}
