/*
 * Mutable holder for one event's id, title, description, time and duration, with plain getters and
 * setters and no checks on any value.
 */
package com.zenvotro.playbacksharedlet;

public class MajorEvent{

	private String m_eventID = null ;
	/**
	 * Time and duration start at -1 and keep that value until a setter runs; no setter checks sign
	 * or range.
	 */
	private long    m_time=-1;
	private long    m_duration=-1;
	private String m_title = null;
	private String m_description = null;


	public String getEventID() {
		return m_eventID;
	}

	public void setEventID(String eventID) {
		m_eventID = eventID;
	}

	public long getTime() {
		return m_time;
	}

	public void setTime(long time) {
		m_time = time;
	}

	public long getDuration() {
		return m_duration;
	}

	public void setDuration(long duration) {
		m_duration = duration;
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String title) {
		m_title = title;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}

}
