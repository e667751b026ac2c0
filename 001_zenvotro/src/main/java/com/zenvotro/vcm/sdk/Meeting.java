/*
 * Pairs a meeting ID with its MeetingProperties; equals compares only the IDs, so MeetingInfoBean
 * can remove a meeting from its list using a Meeting built with a null config.
 */
package com.zenvotro.vcm.sdk;

class Meeting
{

	private String			m_meetingID		= null;

	private MeetingProperties	m_config		= null;


	public Meeting()
	{
	}

	public Meeting(String meetingID, MeetingProperties conf)
	{
		m_meetingID = meetingID;
		m_config = conf;
	}

	public String getMeetingID()
	{
		return m_meetingID;
	}

	public void setMeetingID(String meetingID)
	{
		m_meetingID = meetingID;
	}

	public MeetingProperties getConfig()
	{
		return m_config;
	}

	public void setConfig(MeetingProperties conf)
	{
		m_config = conf;
	}

	public boolean equals(Object meeting)
	{
		return ((Meeting) meeting).getMeetingID().equals(m_meetingID);
	}

}
