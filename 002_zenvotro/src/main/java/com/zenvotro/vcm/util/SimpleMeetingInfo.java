package com.zenvotro.vcm.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Template class to support entry of simple information about a VCM meeting
 * that includes the meeting's start and stop times.
 */

public class SimpleMeetingInfo {
    
    private String m_title = "";
    private String m_topic = "";
    private String m_meetingID = "";
    private Date m_startTime = null;
    private Date m_stopTime = null;
    
    
    public SimpleMeetingInfo() {
	
    }
    
    
    /**
     * Obtain, from among other logic, a <code>java.util.Date</code> object from
     * among the inputs of this method.
     */
    public Date getDate(int month, int day, int year, int hour, int minute, String APM) {
	Calendar calendar = Calendar.getInstance();
        // check the position of APM
        if(APM.equalsIgnoreCase("PM") && hour < 12)
          hour = hour+12;
        else if(APM.equalsIgnoreCase("AM") && hour == 12)
          hour = 0;
	// Seconds and milliseconds keep the current time's values because only the fields passed are
	// reset.
	calendar.set(year, month, day, hour, minute);
        
	return calendar.getTime();
    }
    
    
    /**
     * Obtain, from among other logic, a <code>java.util.Date</code> object from
     * among the inputs of this method.
     */
    public Date getDate(String month, String day, String year, String hour, String minute, String APM) 
    throws NumberFormatException {
        Calendar calendar = Calendar.getInstance();
        // Starts as the given hour and is shifted to the 24-hour clock according to APM.
        int h = Integer.parseInt(hour);
        if(APM.equalsIgnoreCase("PM") && h < 12)
	  h = h + 12;
        else if(APM.equalsIgnoreCase("AM") && h == 12)
	  h = 0;
        
	calendar.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), h , Integer.parseInt(minute));
	return calendar.getTime();
    }
    
    
    /**
     * Returns the duration of the meeting, in minutes, between its
     * <code>Date</code> objects for start and stop times.
     */
    public String getDuration() {
	long start =  m_startTime.getTime();
	long end = m_stopTime.getTime();
	long diff = end - start;
	diff = diff / 1000;
	diff = diff / 60;
	return String.valueOf(diff);
    }
    
    public String getMeetingID() {
	return m_meetingID;
    }
    
    public Date getStartTime() {
	return m_startTime;
    }
    
    public Date getStopTime() {
	return m_stopTime;
    }
    
    public String getTitle() {
	return m_title;
    }
    
    public String getTopic() {
	return m_topic;
    }
    
    
    
    public void setMeetingID(String meetingID) {
	m_meetingID = meetingID;
    }
    
    public void setStartTime(Date startTime) {
	m_startTime = startTime;
    }
    
    public void setStopTime(Date stopTime) {
	m_stopTime = stopTime;
    }
    
    public void setTitle(String title) {
	m_title = title;
    }
    
    public void setTopic(String topic) {
	m_topic = topic;
    }
    
}
