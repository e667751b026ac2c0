/*
 * Sends meeting-cancellation email on a background thread. The constructor configures one
 * SendEmail from system properties with built-in defaults. cancelMeeting takes the meeting's
 * Hashtable, resolves the meeting ID and fetches the accepted invitees through QueryClient on the
 * caller's thread, then starts the thread. run fills in title, time, host and sender from the same
 * table unless a setter already supplied them, and sends the message once per recipient. Because a
 * Thread can be started only once, each instance can carry out one cancellation.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.util.ZenvotroCalendar;
import com.zenvotro.vcm.util.SendEmail;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is responsible for sending out email notifications when a
 * meeting instance is cancelled. 
 *
 */

public class CancelMeetingClient extends Thread
{
   /**
    * These fields start empty, and run treats an empty or null value as not yet set and reads it
    * from the table. A setter called before cancelMeeting therefore takes precedence over the
    * table entry.
    */
   private String       	m_meetingTime 	= "";
   private String       	m_meetingHost 	= "";
   private String       	m_mailServer 	= "";
   private String       	m_sender 		= "";
   private String       	m_meetingTitle 	= "";
   private String       	m_meetingID 	= "";
   private Vector       	m_emailList;
   /**
    * All recipients share this one SendEmail, and only the recipient changes between sends.
    */
   private SendEmail    	m_mail = new SendEmail();
   private QueryClient	 	m_client;
   /**
    * cancelMeeting stores this table and run reads it on the new thread; calling start() after the
    * assignment makes the reference visible to that thread.
    */
   private java.util.Hashtable table;

    /**
     * Constructor
     */
    public CancelMeetingClient()
    {
       // Each of the four properties falls back to a built-in value when it is unset or empty.
       String s = System.getProperty("zenvotro.vcm.mail.cancellationfile");
       if(s==null || s.length()==0)
       {
          s = "/usr/local/weblogic/myserver/public_html/zenvotro/cancelmeeting.html";
       }
       
       m_mail.setFile(s); //the message

       s = System.getProperty("zenvotro.vcm.mail.imagebase");
       if(s==null || s.length()==0)
       {
          s = "http://mailhost.example/management/images";
       }

       m_mail.setImageBase(s); //the images location
       
       s = System.getProperty("zenvotro.vcm.mail.server");
       if(s==null || s.length()==0)
       {
          s = "mailhost.example";
       }
       
       setMailHostServer(s); 
			
       s = System.getProperty("zenvotro.vcm.mail.sender");
       if(s==null || s.length()==0)
       {
          s = "notify@mailhost.example";
       }
       
       setMailSender(s); //the default sender
       
		// In the code shown, QueryClient is used only by cancelMeeting, to list the accepted
		// invitees.
		m_client = new QueryClient();
	}

	public void cancelMeeting(Hashtable t)
	{
	   table                      = t;
	   try 
	   {
	      // The ID is read from MEETINGID only when setMeetingID has not supplied a non-empty one;
	      // a missing entry aborts before any query runs or the thread starts.
	      if(m_meetingID==null || 
		  	m_meetingID.length()==0)
		 	{
		    Object o = table.get("MEETINGID");
		    if(o==null) throw new Exception("Invalid meetingID fetched");
          try 
          {
             // If the entry is not a String the cast fails and m_meetingID keeps its empty value,
             // so the check below throws.
             m_meetingID = (String)o;
          } 
          catch (Exception e)
          {
             System.out.println("meetingID casting wrong");
          }
          if(m_meetingID.length()==0) throw new Exception("Invalid meetingID fetched");
        }
        //get a list of all people that have accepted
	     m_emailList = m_client.getAllAccepted(m_meetingID);
	     
	     // A second call on the same instance fails here with IllegalThreadStateException, which
	     // the catch below only prints.
	     start();
      } 
      catch (Exception ee) 
      {
         // Failures are only printed: the caller gets no exception, and no mail is sent.
         System.out.println(ee.getMessage());
      }
	} 
	
   public void run()
   {
      try 
      {
	     // A missing, non-String or empty TITLE throws, which ends run before any mail goes out.
	     if(m_meetingTitle==null || 
	  		m_meetingTitle.length()==0)
	 	 {
		    Object o = table.get("TITLE");
		    if(o==null) throw new Exception("Invalid title fetched");
		    String meetingTitle = "";
          try 
          {
             meetingTitle = (String)o;
          } 
          catch (Exception e)
          {
              System.out.println("meetingTitle casting wrong");
          }
          if(meetingTitle.length()==0) throw new Exception("Meeting title has to be provided");
          setMeetingTitle(meetingTitle);
          m_meetingTitle = meetingTitle;
       }
	     
		Object o;
   		if(m_meetingTime==null || 
			m_meetingTime.length()==0)
		{
		    // STARTTIME may be a Long or a numeric String; any other type makes the String cast
		    // throw and ends run.
		    o = table.get("STARTTIME");
		    long time = 0;
		    if(o!=null)
		    {
                try 
                {
                    time = ((Long)o).longValue();
                } 
		        catch (Exception e)
                {
                    time = Long.parseLong((String)o);
                }
		    }
		    
		    // TIMEZONE may be a Long or a numeric String, and any other object falls back to -8. A
		    // non-numeric String throws NumberFormatException, which the inner catch does not
		    // handle, so run ends.
		    o = table.get("TIMEZONE");
		    long offset = 0;
		    if(o!=null)
		    {
	           try 
	           {
	               offset = ((Long)o).longValue();
	           } 
	           catch (Exception e)
               {
                   try 
                   {
                       String ss = (String)o;
                       offset = Integer.parseInt(ss);
                   } 
                   catch (ClassCastException cae) 
                   {
                      System.out.println("TimeZone is not of String!!!   " + cae.getMessage());
	                  offset = -8;//default to PST
	              }
	            }
	        }
		    int off = (int) offset;
		    long stopTime = 0;
		    o = table.get("STOPTIME");
		    if(o!=null)
		    {
               try 
               {
                   stopTime = ((Long)o).longValue();
               } 
               catch (Exception e)
               {
                   stopTime = Long.parseLong((String)o);
                   System.out.println("stop time is of string");
               }
		    }
		    
	        ZenvotroCalendar tommy = new ZenvotroCalendar();
			tommy.setCalendar(time, off);
       		// The text is built from the start time as day-of-week, month, day, a comma, year,
       		// then hour:minute. With a stop time it appends " - hour:minute AM/PM zone" taken from
       		// the stop time; without one, AM/PM and zone follow the start minute with no space.
       		String meetingTime = tommy.getDayOfWeek() + " " +
       			             	 tommy.getMonth() + " " +
       			             	 tommy.getDay() + "," +
       			             	 tommy.getYear() + " " +
       			             	 tommy.getHour() + ":" +
       			             	 tommy.getMinute();
       		if(stopTime!=0)
       		{
				tommy.setCalendar(stopTime, off);
	       	    meetingTime += (" - " + tommy.getHour() + ":" + tommy.getMinute()+
	       	    		       " " + tommy.getAM_PM() + " " +	
	       	    		       tommy.getZone());
	        }
	        else
	        {
                meetingTime += (tommy.getAM_PM() + " " +tommy.getZone());
	        }	 	  
		    // The formatted text is discarded and "Not provided" is used when the start time is
		    // zero or absent, or when TIMEZONE is missing. A missing stop time alone does not
		    // trigger this.
		    if(time == 0 || table.get("TIMEZONE") == null)
		    {
				m_meetingTime = "Not provided";
				setMeetingTime("Not provided");
            }
            else
            { 
				m_meetingTime = meetingTime;
				setMeetingTime(meetingTime);
            }
		}
		     
		if(m_meetingHost==null ||m_meetingHost.length()==0)
	 	{ 
		   // A non-String HOSTNAME leaves host empty, and that empty value is still set; only a
		   // missing entry yields "Not provided".
		   o = table.get("HOSTNAME");
		   if(o!=null)
		   {
	          String host = "";
	          try 
	          {
	             host = (String)o;
	          } 
	          catch (Exception e)
	          {
                 System.out.println("hostName casting wrong");
		   	  }
		   	  setMeetingHost(host);
		   }
		   else
		   {
			   setMeetingHost("Not provided");
		   }
		}
				
		// OWNERID replaces the configured sender, and setMailSender also stores it in m_sender. A
		// non-String value keeps the current sender.
		o = table.get("OWNERID");
		String sender = m_sender;
		if(o!=null)
	    {
           System.out.println("OwnerID is not null");
	       try 
	       {
	          sender = (String)o;
	       } 
	       catch (Exception e)
	       {
              System.out.println("email sender casting wrong");
	       }
		}
			setMailSender(sender);
	
		m_mail.attachText(1);
		// Each element is cast to String. A failed send or a non-String element jumps to the
		// catch, so the remaining recipients get no mail.
		Enumeration enumeration = m_emailList.elements();
		while(enumeration.hasMoreElements())
	    {
	        String recipient = (String)enumeration.nextElement();
	        m_mail.setRecipient(recipient);
	        m_mail.sendMessage();
		}
     } 
     catch (Exception eeee) 
     {
         System.out.println(eeee.getMessage());
     }
   }
   
    /**
     * Sets the imagebase where the server images are found
     *
     * @param base the url string of images
     */
    public void setImageBase(String base)
    {
        m_mail.setImageBase(base);
    } //setImageBase
    
    /**
     * Sets the host server which knows mail
     *
     * @param server the host server
     */
    public void setMailHostServer(String server)
    {
        m_mail.setHostServer(server);
        m_mailServer = server;
    } //setMailHostServer
    
    /**
     * Sets the sender of the email notification
     *
     * @param sender the mail sender
     */
    public void setMailSender(String sender)
    {
        m_mail.setSender(sender);
        m_sender = sender;
    } //setMailSender

    /**
     * Sets the hosts of the meeting
     *
     * @param s the meeting host
     */
    public void setMeetingHost(String s)
    {
        m_mail.setMeetingHost(s);
        m_meetingHost = s;
    } //setMeetingHost

    /**
     * Sets the m_meetingID of the meeting
     *
     * @param id the m_meetingID of meeting
     */
    public void setMeetingID(String id)
    {
       // Setting a non-empty ID before cancelMeeting skips the MEETINGID lookup.
       m_meetingID = id;
    } //setMeetingID

    /**
     * Sets the time of the meeting
     *
     * @param time the time of meeting
     */
    public void setMeetingTime(String time)
    {
        m_mail.setMeetingTime(time);
        m_meetingTime = time;
    } //setMeetingTime


    /**
    * Sets the title of the meeting
    *
    * @param title the meeting title
    */
    public void setMeetingTitle(String title)
    {
        // Calling this before cancelMeeting makes run skip the TITLE entry, because m_meetingTitle
        // is then non-empty; setMeetingTime and setMeetingHost act the same way for their fields.
        m_mail.setMeetingTitle(title);
        m_meetingTitle = title;
    } //setMeetingTitle

    /**
     * Sets the file of the message
     *
     * @param fileName the message file
     */
    public void setMessageFile(String fileName)
    {
        m_mail.setFile(fileName);
    } //setMessageFile
}
