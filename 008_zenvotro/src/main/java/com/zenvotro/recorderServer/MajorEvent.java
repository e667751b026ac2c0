/*
 * Holds the data of one recorded event as plain fields with getters and setters: id, time,
 * duration, title, description and the streams involved. Longs start at -1 and strings at null to
 * mean "not set". Stream names accumulate in one ';'-joined string, which hasStream searches.
 */
package com.zenvotro.recorderServer;

public class MajorEvent{

	private String m_eventID = null;
  private long m_time = -1;
	private long m_duration = -1;
	private String m_title = null;
  private String m_description = null;
  private String m_streams = null;
	private String m_streamAtBeginning = null;

	public String getEventID(){return m_eventID;}
  public void setEventID(String eID){m_eventID = eID;}
  public long getTime(){return m_time;}
  public void setTime(long t){m_time = t;}
  public long getDuration(){return m_duration;}
  public void setDuration(long d){m_duration = d;}
  public String getTitle(){return m_title;}
  public void setTitle(String t){m_title = t;}
	public String getDescription(){return m_description;}
  public void setDescription(String des){m_description = des;}
	private void resetStreams(){m_streams = null;m_streamAtBeginning = null;}
	// stream names are kept as one ';'-separated string
	public void addStreams(String sName){
		if(m_streams == null){
			// sName must be non-null, since new String(null) throws.
			m_streams = new String(sName);
		}
		else{
			// For example, adding "a" and then "b" gives "a;b".
			m_streams = m_streams + ";"+sName;
		}
	}
	public void setStreamAtBeginning(String sName){
		m_streamAtBeginning = new String(sName);
	}
	public String getStreamAtBeginning(){return m_streamAtBeginning;}

	public boolean hasStream(String sName){
		// Matches by substring, not by whole name: with "audio;video", hasStream("dio") is true.
		// Before any addStreams call it returns false.
		if(m_streams != null && m_streams.indexOf(sName)>=0)return true;
		return false;
	}

}
