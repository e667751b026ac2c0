package com.zenvotro.vcm.util;

import java.util.Hashtable;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The class takes as input the following parameters:
 * 1) recipient  -- who the email is addressed to
 * 2) sender  -- who the email is from
 * 3) cc  -- who receives a carbon copy of the email -- optional
 * 4) bcc  -- who receives a blind carbon copy of the email -- optional
 * 5) subject  -- the email's subject
 * 6) message  -- an email message defined in the class
 * 7) mailHost  -- the name of the mail server
 * 8) debug  -- flag indicating whether or not you want debug information returned
 * Since it uses javaMail package, a caller needs to have
 * - JavaMail    package
 * - activation  package
 * installed first
 */

public class SendEmailThread extends Thread
{
	private String      	m_recipient;    // the email recipient
	private String      	m_sender;       // the email sender
	private String      	m_hostServer;   // the SMTP mail server
	private boolean     	m_debug = false;
	private String      	m_message;
	private String      	mailer = "sendhtml";
	private String      	m_subject = "";
	private String     		m_cc = "";       // the CC'd recipient(s)
	private String      	m_bcc = "";      // the BCC'd recipient(s)
	private String      	m_url = "";

	private String			m_meetingTitle;
	private String      m_meetingHost = "";
	private String      m_meetingDate = "";
	private String			m_meetingDuration;
	private  String    	m_meetingDescription;
	private String			m_meetingID;
	private String			m_meetingStopTime="";
	private String			m_meetingTime = "";
	private String			m_meetingPassword = "no password required";
	static  private String  	m_errorMessage="";

	private Hashtable					m_table;
	private String						m_file=null;
	private String						m_imageBase;

	/**
   * Sets up the default mail server and image base
   */
  public SendEmailThread()
  {
  	m_hostServer = "smtp.mail.example";
		m_table = new Hashtable();
		m_imageBase = "http://www.mail.example/images";
		m_table.put("IMAGEBASE", m_imageBase);

  }    //end of default constructor





  public String help()
  {
  	String r = "\nHelp from Alex Doe about using Class SendMeetingMessage\n";
		r += "This class makes use of JavaMail package.\n";
		r += "It sends the email message in both HTML and TEXT format.\n";
		r += "The HTML is formatted so that it only fits to our meeting invitation purpose\n";
		r += "You have to specify at least three parameters: the recipient,the sender, and the\n";
		r += "mail server name which by default is set to be smtp.mail.example\n";
		r += "Also, there are methods to set the meetingDID, meetingHost, meetingTitle,\n";
		r += "meetingStopTime and meetingStartTime. If you have any problems with this class,\n";
		r += "please contact me.  Thanks. \n";
		return r;
	}

	private boolean notSet(String s)
	{
		if ((s==null)||(s.length()==0)) return true;
		else return false;
	}



	public String parseFile()
	{
		TommyHtmlParser parser =new TommyHtmlParser(m_table);
		return parser.parse(m_file);

	}

	public void resetRecipient(String recipient)
	{
		m_recipient = recipient;
		m_table = new Hashtable(m_table);
		m_table.put("RECIPIENT", recipient);
	}
/**
 * This method parses the html file, commit the email, and then send
 */
	public void run()
	{
		String msg = parseFile();
  	try
  	{
	    if (notSet(m_recipient))throw new ParameterNotSetException("recipient");
		  if (notSet(m_sender))throw new ParameterNotSetException("sender");
  	  if (notSet(m_hostServer))throw new ParameterNotSetException("host server");
		} catch (com.zenvotro.vcm.util.ParameterNotSetException pse){System.out.println(pse.getMessage());}
  	Properties props = new Properties();
    props.put("mail.smtp.host", m_hostServer);
    if (m_debug) props.put("mail.debug",String.valueOf(m_debug));
    Session session = Session.getInstance(props,null);
    session.setDebug(m_debug);

			try
		  {
		  	Message message = new MimeMessage(session);
		  	message.setFrom(new InternetAddress(m_sender));
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(m_recipient, false));
    		if (m_cc!= null)  message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(m_cc, false));
      	if (m_bcc!= null) message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(m_bcc, false));
      	message.setSubject(m_subject);
      	message.setDataHandler(new DataHandler(msg, "text/html"));
      	Transport.send(message);
		  }catch (MessagingException e) {System.out.println("Failed: " + e.getMessage());
		     }catch(Exception ee) {System.out.println(ee.getMessage());}
	}
	public void sendMessage()
	{
		// Sends from a copy, so a later resetRecipient doesn't change this mail.
		SendEmailThread t = new SendEmailThread();
		t.m_recipient = m_recipient;
		t.m_sender = m_sender;
		t.m_hostServer = m_hostServer;
		t.m_debug = m_debug;
		t.m_cc = m_cc;
		t.m_bcc = m_bcc;
		t.m_subject = m_subject;
		t.m_file = m_file;
		t.m_table = new Hashtable(m_table);
		t.start();
	}



  public void setBcc (String bcc)
  {
  	m_bcc = bcc;
  }



  public void setCC(String cc)
  {
  	m_cc = cc;
  }



  public void setDebug(boolean debug)
  {
  	m_debug = debug;
  }



  private void setErrorMessage(String error)
  {
  	m_errorMessage = error;
  }


	public void setFile(String f)
	{
		m_file = f;
	}


  public void setHashtable(Hashtable t)
  {
  	m_table = t;
  }



  public void setHostServer(String hostServer)
  {
  	m_hostServer = hostServer;
  }



	public void setImageBase(String s)
	{
		m_imageBase = s;
		m_table.put("IMAGEBASE", m_imageBase);
	}
  public void setMeetingDate(String meetingDate)
  {
  	this.m_meetingDate = meetingDate;
		m_table.put("MEETINGDATE", meetingDate);
  }






  public void setMeetingDescription(String meetingDescription)
  {
  	this.m_meetingDescription = meetingDescription;
		m_table.put("MEETINGDESCRIPTION", meetingDescription);
  }





  public void setMeetingDuration(String meetingDuration)
  {
  	m_meetingDuration = meetingDuration;
		m_table.put("MEETINGDURATION", m_meetingDuration);
  }






  public void setMeetingHost(String meetingHost)
  {
  	this.m_meetingHost = meetingHost;
		m_table.put("MEETINGHOST", m_meetingHost);
  }






  public void setMeetingID(String meetingID)
  {
  	this.m_meetingID = meetingID;
		m_table.put("MEETINGID", meetingID);
  }






	public void setMeetingPassword(String s)
	{
		this.m_meetingPassword = s;
		m_table.put("MEETINGPASSWORD", s);
	}
  public void setMeetingStopTime(String s)
  {
  	m_meetingStopTime = s;
		m_table.put("MEETINGSTOPTIME",s );
  }
  public void setMeetingTime(String s)
  {
		m_meetingTime = s;
		m_table.put("MEETINGTIME", s);
  }






  public void setMeetingTitle(String s)
  {
  	m_meetingTitle = s;
		m_table.put("MEETINGTITLE", s);
  }
  public void setRecipient(String recipient)
  {
  	m_recipient = recipient;
		m_table.put("RECIPIENT", m_recipient);
  }



  public void setSender(String sender)
  {
  	m_sender = sender;
  }



  public void setSubject(String subject)
  {
  	m_subject = subject;
  }






  public void setURL(String url)
  {
   	m_url = url;
  }
}
