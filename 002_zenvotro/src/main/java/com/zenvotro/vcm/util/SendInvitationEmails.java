/*
 * Collects meeting details into one reused SendEmail, then sends a personalised invitation to each
 * address in a list on its own thread. Callers fill in the meeting fields through the setters,
 * then call send, which stores the list and starts run. For each entry, run puts that user's
 * values into the shared mail and sends it. Any result other than "COMPLETE" is collected and
 * reported to the host email address in a single text message.
 */
package com.zenvotro.vcm.util;

import java.util.Enumeration;
import java.util.Vector;

public class SendInvitationEmails extends Thread
{
	private SendEmail								m_mail;
	private Vector									m_list;
	private String									m_meetingTitle="";
	private String									m_hostEmail="";
	private String									m_hostMailServer;
	private String									m_subject		="";
	private String 									m_recipientFile;




	/**
	 * The mail server comes from the "zenvotro.vcm.mail.server" system property; if it is unset,
	 * null is passed on until setHostServer is called with a non-empty value.
	 */
	public SendInvitationEmails()
	{
		m_mail = new SendEmail();
		m_hostMailServer=System.getProperty("zenvotro.vcm.mail.server");
		m_mail.setHostServer(m_hostMailServer);
	}


	/**
	 * Needs m_list from send; setters called before this feed every message, since the same
	 * SendEmail is reused for each recipient.
	 */
	public void run()
	{
		String result="";
		Enumeration enumeration = m_list.elements();
		int count = 0;
		while (enumeration.hasMoreElements())
		{
			EmailUserIDPair pair = (EmailUserIDPair) enumeration.nextElement();
			// A null userID becomes "" because set drops null values, which would leave the
			// previous user's ID in this message.
			if (pair.userID != null)set("USERID", pair.userID);
			else set("USERID", "");
			set("PEMAIL", pair.email);
			m_mail.setRecipient(pair.email);
			String yes = m_mail.sendMessage();
			// Each non-"COMPLETE" result is appended with two spaces, and count records how many
			// failed.
			if (!yes.equalsIgnoreCase("COMPLETE"))
			{
				result = result+ yes+"  ";
				count ++;
			}
		}
		if (count >0)
		{
				String m ="The following email addresses failed to receive your invitaton\n";
				m+="of meeting "+m_meetingTitle+":\n\n";
				m+=result;
				new SendTextMessage(m_hostEmail, System.getProperty("zenvotro.vcm.mail.sender"), m_hostMailServer, false, m, "Failed emails");



		}

	}
	/**
	 * Starts the thread only for a non-empty list. A Thread can be started once, so a second call
	 * on the same instance throws IllegalThreadStateException.
	 */
	public void send(Vector list)
	{
		m_list = list;
		if (m_list != null && m_list.size() != 0) start();
	}

	/**
	 * Null keys or values are ignored rather than passed to the mail.
	 */
	public void set(String key, String value)
	{
		if (key != null && value != null) m_mail.set(key, value);
	}


	public void setCommand(String s)
	{
		m_mail.setCommand(s);
	}



	public void setEmailSubject(String s)
	{
		if (s != null && s.length() != 0)
		{
			m_mail.setSubject(s);
			m_subject = s;
		}
	}


	public void setFile(String s)
	{
		if (s == null || s.length() == 0)m_mail.setFile(System.getProperty("zenvotro.vcm.mail.invitationfile"));
		else m_mail.setFile(s);
	}


	public void setHostEmail(String s)
	{
		// An empty host email is stored as "Not provided", and that text is also used as the
		// failure-report recipient in run.
		if (s == null || s.length() == 0) m_hostEmail = "Not provided";
	   else
	   	m_hostEmail = s;
	  m_mail.set("HOSTEMAIL", m_hostEmail);
	}


	public void setHostServer(String s)
	{
		if (s != null && s.length() != 0)
		{
			m_mail.setHostServer(s);
			m_hostMailServer = s;
		}
	}


	public void setImageBase(String s)
	{
		if (s == null || s.length() == 0) m_mail.setImageBase(System.getProperty("zenvotro.vcm.mail.imagebase"));
		else m_mail.setImageBase(s);
	}



	public void setMeetingDescription(String s)
	{
		if (s != null) m_mail.setMeetingDescription(s);
		else m_mail.setMeetingDescription("Not provided");
	}



	public void setMeetingHost(String s)
	throws Exception
	{
		if (s != null) m_mail.setMeetingHost(s);
	}


	public void setMeetingID(String s)
	throws Exception
	{
		if (s == null || s.length() == 0)throw new Exception("Meeting ID could not be null");
		else m_mail.setMeetingID(s);
	}


	public void setMeetingPassword(String s)
	{
		if (s == null || s.length() == 0) m_mail.setMeetingPassword("Do not need  any passwords");
		else m_mail.setMeetingPassword(s);
	}



	/**
	 * start and zone are required; stop may be null, meaning no end time. Each value is taken as a
	 * Long, or else cast to String and parsed, so other types or non-numeric strings throw.
	 */
	public void setMeetingTime(Object start, Object stop, Object zone)
	throws Exception
	{
		if (start == null || zone == null)
		{
			throw new Exception("Meeting start time and time zone have to be provided");
		}
		else
		{
			long startTime, stopTime, timeZone;
			try
			{
					startTime = ((Long) start).longValue();
			}catch (Exception e)
			{
				startTime = Long.parseLong((String)start);
			}
			try
			{
					timeZone = ((Long) zone).longValue();
			}catch (Exception e)
			{
				timeZone = Long.parseLong((String)zone);
			}
			if (stop == null)stopTime = 0;
			else
			{
				try
				{
					stopTime = ((Long) stop).longValue();
				}catch (Exception e)
				{
					stopTime = Long.parseLong((String)stop);
				}
			}
			ZenvotroCalendar tommy = new ZenvotroCalendar();
			// The zone is cast to int before use, so a long outside int range is truncated.
			tommy.setCalendar(startTime, (int)timeZone);
			String meetingTime = tommy.getDayOfWeek()+" "+tommy.getMonth()+" "+tommy.getDay()+","+tommy.getYear()+" "+tommy.getHour()+":"+tommy.getMinute();
			// With a stop time the text reads "start - end AM_PM zone"; without one it ends "start
			// zone".
			if (stopTime != 0)
			{
			   tommy.setCalendar(stopTime, (int)timeZone);
			   meetingTime = meetingTime+" - "+tommy.getHour()+":"+tommy.getMinute()+" "+tommy.getAM_PM()+" "+tommy.getZone();
			}
			else
			{
				meetingTime = meetingTime+" "+tommy.getZone();
			}
			m_mail.setMeetingTime(meetingTime);
		}
	}



	public void setMeetingTime(String s)
	{
		if (s != null)
			m_mail.setMeetingTime(s);
		else m_mail.setMeetingTime("Not provided");
	}



	public void setMeetingTitle(String s)
	throws Exception
	{
		if (s != null)
		{
			m_mail.setMeetingTitle(s);
			m_meetingTitle = s;
		}
		else throw new Exception("Meeting title can't be null");
	}



	public void setSender(String s)
	{
		if (s == null || s.length() == 0)
		m_mail.setSender(System.getProperty("zenvotro.vcm.mail.sender"));
		else m_mail.setSender(s);
	}
}
