/*
 * Holder that pairs a meeting ID with its MeetingInvitees; AllInviteeList keeps a vector of these.
 */
package com.zenvotro.vcm.sdk;

class MeetingInviteeObject
{

	private String			m_meetingID	= null;

	private MeetingInvitees	m_invitee	= null;


	public MeetingInviteeObject()
	{
	}

	public void setMeetingID(String s)
	{
		this.m_meetingID = s;
	}

	public String getMeetingID()
	{
		return m_meetingID;
	}

	public void setInvitee(MeetingInvitees m)
	{
		this.m_invitee = m;
	}

	public MeetingInvitees getInvitee()
	{
		return m_invitee;
	}

}
