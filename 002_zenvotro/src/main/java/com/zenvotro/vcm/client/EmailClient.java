/*
 * Sends a meeting cancellation, reschedule or update notice to each invitee of a meeting, then
 * mails the host a summary of who received it. A caller passes a Hashtable of meeting fields to
 * cancelMeeting, reschedule or update. getBasic resolves the meeting ID and loads the invitee list
 * from QueryClient. A private set step then picks the template, subject and text variant and fills
 * title, time, host, password and phone into the shared SendEmail, and start() runs run() on this
 * thread. Because it extends Thread, each instance can be started only once, so it serves one
 * notice.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.util.ZenvotroCalendar;
import com.zenvotro.vcm.util.SendEmail;
import com.zenvotro.vcm.util.SendTextMessageThread;
import com.zenvotro.vcm.util.VCMLogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EmailClient extends Thread
{

	/**
	 * Meeting fields from the last entry-point call; basicReady and setPhone read keys such as
	 * TITLE, STARTTIME, TIMEZONE and SIPURL from it.
	 */
	private Hashtable table ;

	/**
	 * basicReady computes the time only while this is null or empty, so a value given through
	 * setMeetingTime beforehand is kept.
	 */
	private String m_meetingTime = null;

	private String m_meetingHost = null; 

	private String m_mailServer = null;

	private String m_sender = null;

	private String m_meetingTitle = null;

	private String m_meetingID = null;

	/**
	 * Invitee addresses from QueryClient.getAllInvited; run() casts each element to String.
	 */
	private Vector m_emailList;

	/**
	 * The set steps fall back to a system property or default template only while this is still
	 * null.
	 */
	private String m_file = null;

	/**
	 * Recipient of the host summary, taken from PEMAIL, or else from the host name.
	 */
	private String m_hostEmail = "";

	private String m_subject = "";

	private boolean m_selfset = false;

	/**
	 * Host summary body: a heading from the set step, then one tab-bulleted line per invitee whose
	 * send succeeded, then a closing line.
	 */
	private String m_hostMessage = "";

	private String m_hostSubject = "";

	private SendEmail m_mail = new SendEmail();

	private com.zenvotro.vcm.client.QueryClient m_client ;


	public EmailClient ()
	{
		// Each setting comes from a system property, with a built-in default when the property is
		// absent or empty.
		String sURL = System.getProperty("zenvotro.vcm.mail.imagebase");
		if (sURL == null || sURL.length() == 0)
			sURL = "http://mail.vendor.example/management/images";
		m_mail.setImageBase (sURL);

		sURL = System.getProperty ("zenvotro.vcm.mail.server");

		// Logged before the fallback below is applied, so the log can show null.
		VCMLogManager.print("****EmailClient: mailserver="+sURL+"****");

		if ( sURL == null || sURL.length() == 0)
			sURL = "mail.vendor.example";
		setMailHostServer (sURL);

		sURL = System.getProperty("zenvotro.vcm.mail.sender");
		if (sURL == null || sURL.length() == 0)
			sURL = "meetingnotice@mail.vendor.example";
		setMailSender (sURL);

		m_client = new com.zenvotro.vcm.client.QueryClient();
	}

	//true if every character is an ASCII digit
	public boolean allDigits(String s)
	{
		// An empty string yields true, which is why setPhone checks the length before calling
		// this.
		char[] c = s.toCharArray();
		for (int i=0; i<c.length; i++)
		{
			if (c[i]<'0' || c[i]>'9')
				return false;
		}

		return true;
	}




	/**
	 * Copies meeting fields from table into the template values of m_mail. An exception at any
	 * step skips all later steps; for example, a missing TITLE leaves time, host, password and
	 * host email unset.
	 */
	private void basicReady ()
	{
		try
		{
			if ( m_meetingTitle == null || m_meetingTitle.length() == 0)
			{
				Object o = table.get ("TITLE");
				if ( o == null)
					throw new Exception ("Invalid title fetched");

				String meetingTitle="";
				
				try{
                     meetingTitle=(String)o;
				}catch(Exception ee){
					System.out.println("meetingTitle casting wrong");
				}
				
				// A failed cast above leaves the empty string, so that case also throws here.
				if ( meetingTitle.length() == 0)
					throw new Exception ("Meeting title has to be provided");

				setMeetingTitle (meetingTitle);
				m_meetingTitle = meetingTitle;
			}

			if ( m_meetingTime == null || m_meetingTime.length () == 0)
			{
				Object o = table.get ("STARTTIME");
				long mstime = 0;
				if ( o != null)
				{
					try
					{
						// STARTTIME may be a Long or a numeric String; any other type, or text
						// that does not parse, throws out of the catch and ends basicReady.
						mstime = ((Long) o).longValue();
					}
					catch ( Exception e)
					{
						mstime = Long.parseLong ((String) o);
					}
				}

				o = table.get ("TIMEZONE");
				long lTimeZone = 0;
				if ( o != null)
				{
					try
					{
						lTimeZone = ((Long) o).longValue();
					}
					catch ( Exception e)
					{
						try
						{
							String sTimeZone = (String) o;
							// A String is parsed as an int; an object that is neither Long nor
							// String falls back to -8, while unparsable text throws
							// NumberFormatException, which is not caught here.
							lTimeZone = Integer.parseInt (sTimeZone);
						}
						catch(ClassCastException cae){
							System.out.println("TimeZone is not of String!!!   "+cae.getMessage());
							lTimeZone=-8;
						}
					}
				}

                int timezone =(int) lTimeZone;
				o = table.get ("STOPTIME");
				long stopTime=0;
				if(o!=null)
				{
					try
					{
						stopTime = ((Long) o).longValue();
					}
					catch ( Exception e)
					{
						stopTime = Long.parseLong ((String) o);
						System.out.println("stop time is of string");
					}
				}

                // The same calendar is reused for the stop time, so the start string has to be
                // built before the second setCalendar call.
                ZenvotroCalendar tommy = new ZenvotroCalendar ();
                tommy.setCalendar ( mstime, timezone);

                // Builds "dayOfWeek month day,year hour:minute"; with a stop time, " - hour:minute
                // AM_PM zone" is appended, otherwise AM_PM and zone only.
                String sMeetingTime = tommy.getDayOfWeek() + " " +
                           	tommy.getMonth() + " " +
                           	tommy.getDay() + "," + tommy.getYear() + " " +
                           	tommy.getHour() + ":" + tommy.getMinute();


                if(stopTime != 0 ){
					tommy.setCalendar ( stopTime, timezone);

					sMeetingTime=sMeetingTime + " - " +tommy.getHour() + ":" + tommy.getMinute() + " " +
                           	tommy.getAM_PM() + " " +
                           	tommy.getZone();
                }
                else sMeetingTime = sMeetingTime + 
                                   tommy.getAM_PM() + " " +
                           		   tommy.getZone();


				// The built string is used only when the start time is nonzero and a TIMEZONE
				// entry exists; otherwise invitees see Not provided.
				if ( mstime != 0 && table.get ("TIMEZONE") != null)
				{
                    m_meetingTime = sMeetingTime;
					setMeetingTime (sMeetingTime);
				}
				else
				{
					m_meetingTime = "Not provided";
					setMeetingTime ("Not provided");
				}
			}

			if ( m_meetingHost == null || m_meetingHost.length() == 0)
			{
				Object o = table.get ("HOSTNAME");
				if ( o != null)
				{
					String hostName = "";
					try{
					   hostName=(String)o;
					}catch(Exception ee){
						System.out.println("hostName casting wrong");
					}

					setMeetingHost (hostName);
				}
				else
					setMeetingHost ("Not provided");
			}

			//now the meetingPassword
			Object o = table.get("PARTICIPANTPASSWORD");
			String meetingPassword="";
			if(o!=null)
			   meetingPassword= (String) o;

			// An absent or empty password appears in the notice as No password required; a
			// non-String value fails the cast and ends basicReady.
			if(meetingPassword == null || meetingPassword.length()==0)
			{
				set ( "MEETINGPASSWORD", "No password required");
			}
			else
			{
				set ( "MEETINGPASSWORD", meetingPassword);
			}

			//host's email address
			o=null; 
			o=table.get("PEMAIL");
			if(o!=null)
			{
				m_hostEmail=(String) o;
			}
			else m_hostEmail=m_meetingHost;

			set ( "HOSTEMAIL", m_hostEmail);
		}
		catch ( Exception e)
		{
			// Errors are only printed, so the calling set step still sets the subject and text,
			// and the notice is still sent with whatever fields were filled.
			System.out.println(e.getMessage ());
		}
	}


	/**
	 * Nothing is sent if the meeting ID or invitee list cannot be resolved.
	 */
	public void cancelMeeting ( Hashtable t)
	{
		table = t;
		if (getBasic(table) == false)
			return;

        setCancel ();
		setMailSender (m_sender);

        start ();
	}

	/**
	 * A meeting ID preset through setMeetingID wins over MEETINGID. Any failure returns false,
	 * including a failed cast, which leaves m_meetingID null so that length() throws.
	 */
	private boolean getBasic(Hashtable t)
	{
		Hashtable table=t;
		try
		{ 
			if (m_meetingID == null || m_meetingID.length() == 0)
			{
				Object o = table.get ("MEETINGID");
				if ( o == null)
					throw new Exception ("Invalid meetingID fetched");

				try{
					m_meetingID=(String)o;
				}catch(Exception ee){
					System.out.println("meetingID casting wrong");
				}

				if ( m_meetingID.length() == 0)
					throw new Exception ("Invalid meetingID fetched");
			}

			m_emailList = m_client.getAllInvited(m_meetingID);
			return true;
		}catch(Exception ee){
			System.out.println(ee.getMessage());
			return false;
		}
	}

	public void reschedule ( Hashtable t)
	{
		table = t;
		if (getBasic(table) == false)
			return;
		setReschedule ();
		setMailSender (m_sender);
		start ();
	}

	/**
	 * Sends one mail per invitee by resetting the recipient on the shared m_mail. The host summary
	 * goes out whenever the list is non-empty, even if no send succeeded.
	 */
	public void run ()
	{

		int count = 0;
		try
		{
			// Set before the loop, so if an element fails mid-loop, later invitees are skipped but
			// the host still gets the partial list.
			count = m_emailList.size ();

			for (Enumeration enumeration = m_emailList.elements(); enumeration.hasMoreElements () ; )
			{
				String email= (String) enumeration.nextElement();
                m_mail.setRecipient (email);
                // Only sends that report COMPLETE, compared without regard to case, are listed for
                // the host.
                if (m_mail.sendMessage ().equalsIgnoreCase ("COMPLETE"))
                    m_hostMessage+="\t* "+email+"\n";
			}
		}
		catch (Exception eee )
		{
			System.out.println (eee.getMessage ());
		}

		if ( count > 0)
		{
			m_hostMessage += "\n\nThank you for using the Zenvotro Web Conferencing system.";
			// The summary uses its own sender object with the same server and sender address, not
			// m_mail, so the invitee template does not carry over.
			SendTextMessageThread m = new SendTextMessageThread ();
			VCMLogManager.print ("**** SendTextMessageThread m2 created ****");
			m.setHostServer (m_mailServer);
			m.setSender (m_sender);
			m.setRecipient (m_hostEmail);
			m.setSubject (m_hostSubject);
			m.setMessage (m_hostMessage);
			m.sendMessage ();
			VCMLogManager.print ("**** email to the host about updating is sent ****");

		}

	}

	/**
	 * A null flag or value is dropped. basicReady and setPhone fill template keys such as
	 * MEETINGPASSWORD, HOSTEMAIL and PHONE through here.
	 */
	public void set (String flag, String dataIn)
	{
		if (flag != null && dataIn != null )
		{
			m_mail.set (flag, dataIn);
		}
	}



	/**
	 * Only a null property falls back to the default file; an empty property value is used as the
	 * file name.
	 */
	private void setCancel()
	{
		if ( m_file == null)
		{
            String fileName = System.getProperty ("zenvotro.vcm.mail.cancellationfile");
			if ( fileName == null)
				fileName = "/usr/local/weblogic/myserver/public_html/management/cancelmeeting.html";
			setMessageFile (fileName);
		}

        basicReady ();
		// The subject reads m_hostEmail, so basicReady must run first to fill it.
		m_mail.setSubject ("Online meeting cancellation notice posted by " + m_hostEmail);
		m_mail.attachText (1);
		m_hostMessage="Your meeting cancellation notice has been sent to the following invitees:\n\n";
		m_hostSubject="Your meeting "+ m_meetingTitle+" "+" was cancelled";
	}


	public void setFile (String fileName)
	{
		setMessageFile (fileName);
	}

	/**
	 * basicReady overwrites this whenever it reaches the PEMAIL step.
	 */
	public void setHostEmail (String hostEmail)
	{
		if ( hostEmail != null && hostEmail.length() != 0)
		{
			m_hostEmail = hostEmail;
		}
	}

	public void setImageBase (String urlin)
	{
		m_mail.setImageBase (urlin);
	}

	public void setMailHostServer (String inServer)
	{
		m_mail.setHostServer (inServer);
		m_mailServer = inServer;

		VCMLogManager.print("**** EmailClient: set mailserver="+m_mailServer+" from "+ inServer+" ****");
	}


	/**
	 * A null or empty argument falls back to the sender system property, which may itself be null;
	 * unlike the constructor, no built-in default applies here.
	 */
	public void setMailSender (String inSender)
	{
		if (inSender == null || inSender.length() == 0)
		{
			m_sender = System.getProperty ("zenvotro.vcm.mail.sender");
			m_mail.setSender (m_sender);
		}
		else
		{
			m_mail.setSender (inSender);
			m_sender = inSender;
		}
	}

	public void setMailServer ( String inServer)
	{
		setMailHostServer (inServer);
	}

	public void setMeetingDescription (String description)
	{
		m_mail.setMeetingDescription (description);
	}

	public void setMeetingHost (String meetingHost)
	{
		m_mail.setMeetingHost (meetingHost);
		m_meetingHost = meetingHost;
	}

	/**
	 * Set before an entry point, this makes getBasic skip the MEETINGID entry.
	 */
	public void setMeetingID ( String meetingid)
	{
		m_meetingID = meetingid;
	}

	public void setMeetingTime (String meetingTime)
	{
		m_mail.setMeetingTime (meetingTime);
		m_meetingTime = meetingTime;
	}

	public void setMeetingTitle ( String title)
	{
		m_mail.setMeetingTitle (title);
		m_meetingTitle = title;
	}

	public void setMessageFile (String fileName)
	{
		m_mail.setFile (fileName);
		m_file = fileName;
	}

	/**
	 * Sets PHONE to the configured phone plus " ext: " and a digit-only extension from SIPURL, or
	 * to empty. It reads table, so it only works after an entry point has stored the Hashtable.
	 */
	public void setPhone ()
	{
		String phone = System.getProperty("zenvotro.vcs.phone");
		if (phone == null || phone.length() == 0)
		{
			set("PHONE", "");
			return;
		}

		Object o = table.get("SIPURL");
		if (o == null)
			{
				set ("PHONE", "");
			return;
		}
		String sipurl = (String) o;
		if ( sipurl.length() == 0)
		{
			set ("PHONE", "");
			return;
		}

		String extension = "";
		if (sipurl.length() != 0 )
		{
			// For "sip:1234@host", the first token up to ':' is "sip", then the token up to ':' or
			// '@' is "1234". Without a ':', the whole string is taken and fails the digit check
			// unless it is all digits.
			StringTokenizer ST = new StringTokenizer (sipurl);
			extension =  ST.nextToken (":");
			if (ST.hasMoreTokens ())
			{
				extension = ST.nextToken (":@");
			}
		}

		if (extension.length () > 0  && allDigits (extension))
		{
			phone = phone + " ext: " + extension;
			set ( "PHONE", phone);
		}
		else
		{
			set ("PHONE", "");
		}
	}

	/**
	 * Same sequence as setCancel, using the reschedule template and text variant, with setPhone
	 * after basicReady.
	 */
	private void setReschedule()
	{
		if ( m_file == null)
		{
            String fileName = System.getProperty ("zenvotro.vcm.mail.reschedulefile");
			if ( fileName == null)
				fileName = "/usr/local/weblogic/myserver/public_html/management/reschedulemeeting.html";
			setMessageFile (fileName);
		}

        basicReady ();
        setPhone ();
		m_mail.setSubject ("Online meeting re-scheduling notice posted by " + m_hostEmail);
		m_mail.attachText (2);
		m_hostMessage="Your meeting re-scheduling notice has been sent to the following invitees:\n\n";
        m_hostSubject="Your meeting "+ m_meetingTitle+" "+" has been re-scheduled";
	}

	public void setSender (String sender)
	{
		setMailSender (sender);
	}


	/**
	 * Same sequence as setReschedule, using the update template and text variant.
	 */
	private void setUpdate()
	{
		if ( m_file == null)
		{
            String fileName = System.getProperty ("zenvotro.vcm.mail.updatefile");
			if ( fileName == null)
				fileName = "/usr/local/weblogic/myserver/public_html/management/updatemeeting.html";
			setMessageFile (fileName);
		}

        basicReady ();
        setPhone ();
		m_mail.setSubject ("Online meeting update notice posted by " + m_hostEmail);
		m_mail.attachText (3);
		m_hostMessage="Your meeting update notice has been sent to the following invitees:\n\n";
        m_hostSubject="Your meeting "+ m_meetingTitle+" "+" has been updated";
	}

	public void update ( Hashtable t)
	{
		table = t;
		if (getBasic(table) == false)
			return;
		setUpdate ();
		setMailSender (m_sender);
		start ();
	}
}
