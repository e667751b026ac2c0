package com.zenvotro.vcm.sdk;

import java.io.File;
import java.util.Vector;

public class AllInviteeList
{
	// This vector stores "MeetingInviteeObjects", each composed of a
	// meeting ID and a MeetingInvitees object.
	public static Vector	m_list			= null;

	// These directory setups are only useful
	// in the init step.
	public static String	m_installDir	= System.getProperty("zenvotro.installdir");
	public static String	m_meetingDir	= "meeting";


	public static synchronized MeetingInvitees getMeetingInviteesObject(String meetingID)
	{
		if (m_list == null) init();

		if (meetingID == null || meetingID.length() == 0) return null;

		for (int i = 0; i < m_list.size(); i++)
		{
			MeetingInviteeObject obj = (MeetingInviteeObject) m_list.get(i);
			if (meetingID.equals(obj.getMeetingID())) return obj.getInvitee();
		}
		// if we're here, did not find the meeting

		MeetingInviteeObject newOne = new MeetingInviteeObject();
		newOne.setMeetingID(meetingID);
		MeetingInvitees mi = new MeetingInvitees(meetingID);
		newOne.setInvitee(mi);

		m_list.add(newOne);
		return mi;
	}


	// Initializes the entire MeetingInvitee structure by
	// reading from the 'meeting' directory.
	//
	public static void init()
	{
		m_list = new Vector();
		m_installDir = System.getProperty("zenvotro.installdir");

		// Get all of the meetings
		File meetings = new File(m_installDir, m_meetingDir);
		// Iterate over each meeting to get the meetingID
		String[] dirs = meetings.list();

		if (dirs == null) return;

		for (int i = 0; i < dirs.length; i++)
		{
			String meetingID = dirs[i];

			// Ensure this is a valid directory.
			if (!(new File(meetings, meetingID).isDirectory())) continue;

			MeetingInviteeObject obj = new MeetingInviteeObject();
			obj.setMeetingID(meetingID);
			obj.setInvitee(new MeetingInvitees(meetingID));

			m_list.add(obj);
		}

		return;
	}
}
