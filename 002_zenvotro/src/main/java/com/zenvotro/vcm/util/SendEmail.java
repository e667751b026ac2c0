/*
 * Builds and sends one HTML email per sendMessage call through JavaMail over SMTP. Callers set the
 * recipient, sender, subject and copy lists, plus named values such as MEETINGTITLE that go into
 * one shared Hashtable. sendMessage fills MEETINGTIME if it is unset, runs the template file from
 * setFile through the parser with that table to build the body, then doit checks the required
 * fields, sends, and records the outcome. The result is "complete" on success; otherwise it is
 * text naming the recipient and the reason, and it is cleared at the start of each send.
 */
package com.zenvotro.vcm.util;

import java.util.Hashtable;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendEmail
{
  private String m_recipient;
  private String m_sender;
  private String m_hostServer;
  private boolean m_debug;
  private String m_message;
  private String m_text;
  private String m_subject;
  private String m_cc;
  private String m_bcc;
  private String m_url;
  private String mailer;
  private String m_meetingDate;
  private String m_meetingDescription;
  private String m_meetingDuration;
  private String m_meetingHost;
  private String m_meetingID;
  private String m_meetingStopTime;
  private String m_meetingTime;
  private String m_meetingPassword;
  private String m_meetingTitle;
  private String m_file;
  private String m_imageBase;
  /**
   * Named values handed to the parser under upper-case keys such as IMAGEBASE, RECIPIENT and
   * MEETINGTITLE.
   */
  private Hashtable m_table;

  /**
   * Held per instance, so each instance keeps its own result.
   */
  private String m_errorMessage = "";

  public SendEmail()
  {
    m_debug = false;
    m_text = "";
    mailer = "sendhtml";
    m_subject = "";
    m_cc = "";
    m_bcc = "";
    m_url = "";
    m_meetingHost = "";
    m_meetingDate = "";
    m_meetingDescription = "";
    m_meetingID = "";
    m_meetingStopTime = "";
    m_meetingTime = "";
    // This text reaches the table only if setMeetingPassword is called; the constructor seeds only
    // IMAGEBASE.
    m_meetingPassword = "no password required";
    m_file = null;
    m_hostServer = "mailhost.example";
    m_table = new Hashtable();
    m_imageBase = "http://mailhost.example/management/images";
    m_table.put("IMAGEBASE",m_imageBase);
  }

  public String attachText(int choice)
  {
    // Clearing m_text makes doit build the body's tail with formatText.
    m_text = "";
    return m_text;
  }

  private void doit()
  {
    boolean done = false;


    try
    {
      // Each missing field throws and is caught at once, so only the first missing one is
      // reported. With recipient a@b and no sender, the result is "a@b because of:
      // ParameterNotSetException: sender  is missing" plus a newline.
      if(notSet(m_recipient))
        throw new ParameterNotSetException("recipient ");
      if(notSet(m_sender))
        throw new ParameterNotSetException("sender ");
      if(notSet(m_hostServer))
        throw new ParameterNotSetException("host server ");
    }
    catch(ParameterNotSetException pse)
    {
      setErrorMessage(m_recipient + " because of: "+pse.getMessage());
      done = true;
    }

    if(done)
      return;

    Properties props = new Properties();
    // Set mail server
    VCMLogManager.print("**** mail server = "+m_hostServer+" ****");
    // The SMTP host is the only connection property set here.
    props.put("mail.smtp.host", m_hostServer);

// check debug option
    if(m_debug)
    {
      props.put("mail.debug",String.valueOf(m_debug));
    }

    // The null means no Authenticator is used for this session.
    Session session = Session.getInstance(props, null);
    session.setDebug(m_debug);
    try 
    {
      Message message = new MimeMessage(session);
      message.setFrom(new InternetAddress(m_sender));

      // With strict set to false, parse accepts a comma-separated list, so the recipient may name
      // several addresses.
      message.setRecipients(Message.RecipientType.TO, 
                            InternetAddress.parse(m_recipient,false));
      // The CC and BCC headers are skipped only when set to null; both default to the empty
      // string.
      if(m_cc != null)
        message.setRecipients(Message.RecipientType.CC,
                              InternetAddress.parse(m_cc,false));
      if(m_bcc != null)
        message.setRecipients(Message.RecipientType.BCC,
                              InternetAddress.parse(m_bcc,false)); 
      message.setSubject(m_subject);
      // m_message holds the parsed template, and the text below is appended after a newline.
      if(m_message == null)
        m_message = "";

      // When no text was set, formatText supplies it; it returns the empty string, so the body
      // then ends with just a newline.
      if(m_text == null || m_text.length()==0)
      {
        m_message += "\n"+formatText();
      }
      else
        m_message += "\n"+m_text;

    
      message.setDataHandler(new DataHandler(m_message, "text/html"));
  
      Transport.send(message); 
    }
    catch (MessagingException e)
    {
      done = true;
      // A send failure lists the rejected addresses separated by spaces, e.g. "x@y z@w are
      // invalid". With none, the text is just " are invalid".
      if(e instanceof SendFailedException) 
      {
        SendFailedException sfex = (SendFailedException)e;
        Address[] invalid = sfex.getInvalidAddresses();
        String error = "";
        for(int i=0; invalid != null && i < invalid.length; i++)
        {
          if(i>0)
            error=error+" "+invalid[i];
          else
            error=error+invalid[i];
        }
        error = error+" are invalid";
        setErrorMessage(m_recipient + " because of: "+error);
      }
      else
      {
        setErrorMessage(m_recipient + "  because of: "+e.getMessage());
      }

      // Appends the exception message on a new line to what was just recorded, so the final text
      // has two lines.
      setErrorMessage(m_errorMessage+"\n"+e.getMessage());
    }
    catch (Exception ee)
    {
      done = true;
      setErrorMessage(m_recipient + " becauser of: "+ee.getMessage());
      setErrorMessage(m_errorMessage+"\n"+ee.getMessage());
    }
    // done stays false only when no field was missing and no exception occurred.
    if(!done)
      setErrorMessage("complete");
  }

  private String formatText()
  {
    m_text = "";
    return m_text;
  }

  public String help()
  {
    String r = "\nHelp from Lee Carter about using Class SendMeetingMessage\n";
    r += "This class makes use of JavaMail package.\n";
    r += "It sends the email message in both HTML and TEXT format.\n";
    r += "The HTML is formatted so that it only fits to our meeting invitation purpose\n";
    r += "You have to specify at least three parameters: the recipient,";
    r += "the sender, and the\n";
    r += "mail server name which by default is set to be SMTP.mailhost.example\n";
    r += "Also, there are methods to set the meetingDID, meetingHost, meetingTitle,\n";
    r += "meetingStopTime and meetingStartTime. ";
    r += "If you have any problems with this class,\n";
    r += "please contact me.  Thanks. \n";
    return r;
  }

  private boolean notSet(String s)
  {
    if(s == null || s.length() == 0)
      return true;
    else
      return false;
  }

  public void parseFile()
  {
    // Replaces m_message with the parser's output for m_file and the current table, discarding any
    // earlier body.
    TommyHtmlParser parser = 
       new TommyHtmlParser(m_table);
    m_message = parser.parse(m_file);
  }

  /**
   * Unlike setRecipient, writes RECIPIENT into a new copy of the table, so a Hashtable supplied
   * through setHashtable is left unchanged.
   */
  public void resetRecipient(String recipient)
  {
    m_recipient = recipient;
    if(recipient != null)
    {
      // A copy of the table, so IMAGEBASE and the meeting values set before are kept.
      m_table = new Hashtable(m_table);
      m_table.put("RECIPIENT",recipient);
    }
  }

  public String sendMessage()
  {
    setErrorMessage("");
    // With no time set, this builds one from start and stop: '9:00' and '10:00' give '9:00 -
    // 10:00'. Once built, m_meetingTime is non-empty, so later sends on this instance keep it even
    // if start or stop change.
    if(m_meetingTime == null || m_meetingTime.length()==0)
    {
       m_meetingTime = m_meetingDate + " - " + m_meetingStopTime;
       m_table.put("MEETINGTIME",m_meetingTime);
    }

    // Runs before doit on each send, so m_message is rebuilt from the template every time and text
    // appended by the previous send does not pile up.
    parseFile();

    doit();


    return m_errorMessage;
  }

  public void set(String key,String value)
  {
    // A null key or value is ignored rather than passed to Hashtable.put, which rejects nulls.
    if(key != null && value != null)
      m_table.put(key,value);
  }

  public void setBcc(String bcc)
  {
    m_bcc = bcc;
  }

  public void setCC(String cc)
  {
    m_cc = cc;
  }

  public void setCommand(String cmd)
  {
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
    // A null path is ignored and the previous file is kept.
    if(f != null)
      m_file = f;
  }

  public void setHashtable(Hashtable t)
  {
    // Replaces the table by reference, dropping IMAGEBASE and any earlier values unless the new
    // table has them; later setters write into the caller's table.
    m_table = t;
  }

  public void setHostServer(String hostServer)
  {
    // A null keeps the current host.
    if(hostServer != null)
      m_hostServer = hostServer;
  }

  public void setImageBase(String s)
  {
    m_imageBase = s;
    if(s != null)
      m_table.put("IMAGEBASE",m_imageBase);
  }

  public void setMeetingDescription(String meetingDescription)
  {
    // Each meeting setter stores the value and, when it is non-null, puts it under its own key. A
    // null leaves the table's previous entry in place.
    m_meetingDescription = meetingDescription;
    if(m_meetingDescription != null)
      m_table.put("MEETINGDESCRIPTION",meetingDescription);
  }

  public void setMeetingDuration(String meetingDuration)
  {
    m_meetingDuration = meetingDuration;
    if(m_meetingDuration != null)
      m_table.put("MEETINGDURATION",m_meetingDuration);
  }

  public void setMeetingHost(String meetingHost)
  {
    m_meetingHost = meetingHost;
    if(m_meetingHost != null)
      m_table.put("MEETINGHOST",m_meetingHost);
  }

  public void setMeetingID(String meetingID)
  {
    m_meetingID = meetingID;
    if(m_meetingID != null)
      m_table.put("MEETINGID",meetingID);
  }

  public void setMeetingPassword(String s)
  {
    m_meetingPassword = s;
    if(m_meetingPassword != null)
      m_table.put("MEETINGPASSWORD",s);
  }

  public void setMeetingStartTime(String meetingDate)
  {
    m_meetingDate = meetingDate;
    if(m_meetingDate != null)
      m_table.put("MEETINGSTARTTIME",meetingDate);
  }

  public void setMeetingStopTime(String s)
  {
    m_meetingStopTime = s;
    if(s != null)
      m_table.put("MEETINGSTOPTIME",s);
  }

  public void setMeetingTime(String s)
  {
    m_meetingTime = s;
    if(s != null)
      m_table.put("MEETINGTIME",s);
  }

  public void setMeetingTitle(String s)
  {
    m_meetingTitle = s;
    if(m_meetingTitle != null)
      m_table.put("MEETINGTITLE",s);
  }

  public void setRecipient(String recipient)
  {
    // Writes RECIPIENT into the current table itself, which may be one supplied through
    // setHashtable.
    m_recipient = recipient;
    if(recipient != null)
      m_table.put("RECIPIENT",m_recipient);
  }

  public void setSender(String sender)
  {
    // A null keeps the previous sender. The sender starts null, so doit reports it missing until
    // it is set.
    if(sender != null)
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
