/*
 * Collects meeting details into one SendEmail instance through setters, then mails an invitation
 * to each address in a list on its own thread. Setters replace null or empty input with
 * system-property defaults or fixed placeholder text, or ignore it, while setMeetingID and
 * setMeetingTitle throw. All setters must run before send(), which starts the thread. A Thread can
 * be started only once, so each instance sends one batch.
 */
package com.zenvotro.vcm.sdk;

import com.zenvotro.vcm.util.ZenvotroCalendar;
import com.zenvotro.vcm.util.SendEmail;

import java.util.Enumeration;
import java.util.Vector;

public class TempSendInvitationEmails extends Thread
{
	private SendEmail			m_mail;
	private Vector				m_list;
	private String				m_meetingTitle				=	"";
	private String				m_hostEmail				=	"";
	/**
	 * Read when the object is created, before the constructor body passes it to SendEmail.
	 */
	private String				m_hostMailServer			=	System.getProperty("zenvotro.vcm.mail.server");
	private String				m_subject				=	"";
	private String				m_recipientFile;

	public TempSendInvitationEmails()
	{
		m_mail	=	new SendEmail();
		m_mail.setHostServer(m_hostMailServer);
	}

	public void setCommand(String s)
	{
		m_mail.setCommand(s);
	}

	public void set(String key, String value)
	{
		if(key == null || value == null)
			return;
		m_mail.set(key, value);
	}

	public void setHostServer(String s)
	{
		if(s==null || s.length()==0)
			return;
		m_mail.setHostServer(s);
		m_hostMailServer	=	s;
	}

	public void setSender(String s)
	{
		if(s==null || s.length()==0)
			m_mail.setSender(System.getProperty("zenvotro.vcm.mail.sender"));
		else
			m_mail.setSender(s);
	}

	public void setHostEmail(String s)
	{
		if(s==null || s.length()==0)
			m_hostEmail	=	"Not provided";
		else
			m_hostEmail	=	s;

		m_mail.set("HOSTEMAIL", m_hostEmail);
	}

	public void setImageBase(String s)
	{
		if(s==null || s.length()==0)
			m_mail.setImageBase(System.getProperty("zenvotro.vcm.mail.imagebase"));
		else
			m_mail.setImageBase(s);

	}

	public void setFile(String s)
	{
		if(s==null || s.length()==0)
			m_mail.setFile(System.getProperty("zenvotro.vcm.mail.invitationfile"));
		else
			m_mail.setFile(s);
	}

	public void setMeetingID(String s) throws Exception
	{
		if(s==null || s.length()==0)
			throw new Exception("Meeting ID could not be null");
		m_mail.setMeetingID(s);
	}

	public void setEmailSubject(String s)
	{
		if(s==null || s.length()==0)
			return;

		m_mail.setSubject(s);
		m_subject		=		s;
	}

	/**
	 * A null title throws, but an empty title is accepted, unlike an empty meeting ID.
	 */
	public void setMeetingTitle(String s) throws Exception
	{
		if(s==null)
			throw new Exception("Meeting title can't be null");

		m_mail.setMeetingTitle(s);
		m_meetingTitle		=		s;
	}

	public void setMeetingHost(String s) throws Exception
	{
		if(s==null)
			return;
		m_mail.setMeetingHost(s);
	}

	public void setMeetingDescription(String s)
	{
		if(s==null)
			m_mail.setMeetingDescription("Not provided");
		else
			m_mail.setMeetingDescription(s);
	}

	public void setMeetingPassword(String s)
	{
		if(s==null || s.length()==0)
			m_mail.setMeetingPassword("Do not need "+" any passwords");
		else
			m_mail.setMeetingPassword(s);
	}

	/**
	 * start, stop and zone may each be a Long or a numeric String; anything else goes to
	 * Long.parseLong, so other text throws NumberFormatException. A missing or empty zone stays
	 * -8. A missing or zero stop gives only the start time followed by the zone.
	 */
	public void setMeetingTime(Object start, Object stop, Object zone)
	{
		if(start==null)
			return;
		String s = String.valueOf(start);
		if (s.length()==0)
			return;
		long class_start;
		try{
	       	class_start = ((Long)start).longValue();
		}
		catch(Exception ne){
				class_start = Long.parseLong((String)start);
		}
		long class_zone = -8;
		if(zone!=null)
		{
			s = String.valueOf(zone);
			if (s.length()!=0){
				try{
					class_zone	= ((Long)zone).longValue();
				}
				catch(Exception ie){
						class_zone	= Long.parseLong((String)zone);
				}
			}
		}
		long class_stop = 0;
		if(stop!=null)
		{
			s = String.valueOf(stop);
			if (s.length()!=0){
				try{
		       		class_stop= ((Long)stop).longValue();
				}
				catch(Exception ste){
						class_stop = Long.parseLong((String)stop);
				}
			}
		}
		ZenvotroCalendar tommy = new ZenvotroCalendar();
		tommy.setCalendar(class_start,(int)class_zone);
		// Builds "<dayOfWeek> <month> <day>,<year> <hour>:<minute>"; with a stop time the text
		// continues " - <hour>:<minute> <AM/PM> <zone>".
		String meetingTime =tommy.getDayOfWeek()+" "+tommy.getMonth()+" "+tommy.getDay()+","+tommy.getYear()+" "+tommy.getHour()+":"+tommy.getMinute();
		if(class_stop!=0)
		{
			tommy.setCalendar(class_stop,(int)class_zone);
			meetingTime+=" - "+tommy.getHour()+":"+tommy.getMinute()+" "+tommy.getAM_PM()+" "+tommy.getZone();
		}
		else
			meetingTime+=" "+tommy.getZone();
		m_mail.setMeetingTime(meetingTime);

	}

	public void setMeetingTime(String s)
	{
		if(s==null)
			m_mail.setMeetingTime("Not provided");
		else
			m_mail.setMeetingTime(s);

	}

	public void send(Vector list)
	{
		m_list	=	list;

		// A null or empty list returns without starting the thread, so run() never sees a null
		// list.
		if(m_list==null || m_list.size()==0)
		{
			return;
		}

		this.start();
	}

	/**
	 * Each element must be a String address. The shared m_mail receives it as both recipient and
	 * EMAIL value, so every other setting is reused for all recipients. Any result other than
	 * COMPLETE, compared ignoring case, is counted, and all failures are reported together on
	 * stderr at the end.
	 */
	public void run()
	{
		String	result		=	"";
		Enumeration	enumeration		=	m_list.elements();
		int			count			=	0;
		while(enumeration.hasMoreElements())
		{
			String	email	=	(String)enumeration.nextElement();
			m_mail.setRecipient(email);
			m_mail.set("EMAIL", email);

			String	yes	=	m_mail.sendMessage();

			if(!yes.equalsIgnoreCase("COMPLETE"))
			{
				result	+=	yes+"  ";
				count++;
			}
		}
		if(count>0)
		{
			System.err.println("Failed to send "+count+" invitation email(s): "+result);
		}
	}
}
