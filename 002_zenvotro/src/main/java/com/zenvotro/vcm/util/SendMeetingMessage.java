/*
 * Builds a meeting-invitation email from fields set through setters and sends it by SMTP with
 * JavaMail. The caller sets at least a recipient and a sender, plus any meeting details, then
 * calls sendMessage. doit checks the required fields, builds a session for the host server, fills
 * in the addresses and subject, then adds a plain-text part from setText and an HTML part from
 * formatMessage wrapped by setHTML. The outcome of each send is reported as a status string kept
 * in the object rather than as a thrown exception.
 */
package com.zenvotro.vcm.util;

import java.io.IOException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Holds one message's settings in mutable fields, so an instance can be changed and sent again,
 * but calls on one instance should not overlap.
 */
public class SendMeetingMessage
{
  // for new message
  private String m_recipient, m_sender, m_hostServer;
  /**
   * When true, doit both puts mail.debug into the session properties and calls setDebug on the
   * session.
   */
  private boolean m_debug = false;
  /**
   * HTML fragment from formatMessage; doit stores it here just before setHTML reads it, so it
   * reflects the fields at the time of the last send.
   */
  private String m_message;
  private String mailer = "sendhtml"; 
  /**
   * cc and bcc default to the empty string rather than null, so doit's null checks pass and the
   * empty values are parsed as address lists all the same.
   */
  private String m_subject = "", m_cc = "", m_bcc="", m_url = ""; // mail header
  // for meeting message
  private String m_meetingTitle, m_meetingHost = "", m_meetingDate = "", m_meetingDuration,
    m_meetingDescription, m_meetingID, 
    m_meetingStopTime = "", m_meetingTime = "", m_meetingPassword = "no password required";

  /**
   * Result of the last sendMessage call: "complete" on success, otherwise a short error text.
   */
  private String m_errorMessage = "";
  /**
   * Static, so a value given to setImageBase on any instance is shared by every instance.
   */
  private static String m_imageBase = "http://app.meetings.example/zenvotro/images/";

  /**
   * Only the host server gets a default; recipient and sender stay null until set, and doit
   * rejects the send without them.
   */
  public SendMeetingMessage()
  {
    m_hostServer = "smtp.app.meetings.example";
  }
  /**
   * Returns fixed usage text and has no side effects.
   */
  public String help()
  {
    String r = "\nHelp from Jordan Lee about using Class SendMeetingMessage\n";
    r += "This class makes use of JavaMail package.\n";
    r += "It sends the email message in both HTML and TEXT format.\n";
    r += "The HTML is formatted so that it only fits to our meeting invitation purpose\n";
    r += "You have to specify at least three parameters: the recipient,the sender, and the\n";
    r += "mail server name which by default is set to be SMTP.app.meetings.example\n"; 
    r += "Also, there are methods to set the meetingDID, meetingHost, meetingTitle,\n";
    r += "meetingStopTime and meetingStartTime. If you have any problems with this class,\n"; 
    r += "please contact me.  Thanks. \n";
    return r;
  }

  public void setImageBase(String base)
  {
    m_imageBase = base;
  }

  public void setMeetingID(String meetingID)
  {
    m_meetingID = meetingID;
  }
  /**
   * A null or empty password removes the Password line from the plain-text part, but the HTML part
   * still shows the value as given, null included.
   */
  public void setMeetingPassword(String password)
  {
    m_meetingPassword = password;
  }
  public void setMeetingTitle(String meetingTitle)
  {
    m_meetingTitle = meetingTitle;
  }
  public void setMeetingHost(String meetingHost)
  {
    m_meetingHost = meetingHost;
  }
  public void setMeetingDate(String meetingDate)
  {
    m_meetingDate = meetingDate;
  }
  public void setMeetingStopTime(String meetingStopTime)
  {
    m_meetingStopTime = meetingStopTime;
  }
  public void setMeetingTime(String meetingTime)
  {
    m_meetingTime = meetingTime;
  }
  public void setMeetingDuration(String meetingDuration)
  {
    m_meetingDuration = meetingDuration;
  }
  public void setMeetingDescription(String meetingDescription)
  {
    m_meetingDescription = meetingDescription;
  }
  /**
   * Parsed as a comma-separated address list without strict checking; passing null skips the CC
   * header entirely.
   */
  public void setCC(String cc)
  {
    m_cc = cc;
  }
  public void setBcc(String bcc)
  {
    m_bcc = bcc;
  }
  public void setURL(String url)
  {
    m_url = url;
  }
  /**
   * The same string becomes the TO list and is also placed into the link at the end of the
   * plain-text part.
   */
  public void setRecipient(String recipient)
  {
    m_recipient = recipient;
  }
  public void setSender(String sender)
  {
    m_sender = sender;
  }
  /**
   * Replaces the constructor's default; null or empty makes the next send fail the parameter
   * check.
   */
  public void setHostServer(String hostServer)
  {
    m_hostServer = hostServer;
  }
  public void setDebug(boolean debug)
  {
    m_debug = debug;
  }
  /**
   * Also used as the HTML part's title, since setHTML reads the subject back from the message.
   */
  public void setSubject(String subject)
  {
    m_subject = subject;
  }
  private void setErrorMessage(String error)
  {
    m_errorMessage = error;
  }

  /**
   * Clears the previous result first so a stale status can't leak into this call; doit always
   * leaves a status in m_errorMessage.
   */
  public String sendMessage()
  {
    setErrorMessage("");
    doit();
    return m_errorMessage;
  }

  private void doit()
  {
    // Set on each failure path; the final status becomes "complete" only when it stays false.
    boolean done = false;
    
    // do checking first...
    try
    {
      // Checks run in this order and stop at the first miss, so with both recipient and sender
      // empty only the recipient is reported.
      if(notSet(m_recipient))
        throw new ParameterNotSetException("recipient");							
      if(notSet(m_sender))
        throw new ParameterNotSetException("sender");
      if(notSet(m_hostServer))
        throw new ParameterNotSetException("host server");
    }
    catch(ParameterNotSetException pse )
    {
      // The exception's own message becomes the status returned to the caller.
      setErrorMessage(pse.getMessage());
      done = true;
      return;
    }
    if(done)
      return;

    // A fresh Properties and Session are built on each send, so host or debug changes made between
    // sends take effect.
    Properties props = new Properties();
    props.put("mail.smtp.host", m_hostServer);
    if(m_debug)
      props.put("mail.debug", String.valueOf(m_debug));

    // No authenticator is passed, so the session carries no credentials for the server.
    Session session = Session.getInstance(props, null);
    session.setDebug(m_debug);

    try
    {
      // create a message
      Message message = new MimeMessage(session);
      message.setFrom(new InternetAddress(m_sender));
      message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(m_recipient, false));
      if(m_cc != null)
        message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(m_cc, false));
      if(m_bcc != null)
        message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(m_bcc, false));

      // Must be set before setHTML, which reads the subject back for the HTML title.
      message.setSubject(m_subject);
      // set text and html for message content
      m_message = formatMessage().toString();
      String text = setText().toString();
      setHTML(message, text);      
      // Transport.send connects to the host named in the session properties, sends to every
      // recipient and closes the connection.
      Transport.send(message);
    }
    catch(MessagingException e)
    {
      done = true;
      if(e instanceof SendFailedException)
      {
        SendFailedException sfex = (SendFailedException)e;
        Address[] invalid = sfex.getInvalidAddresses();
        String error = "";
        if (invalid != null)
        {
          for (int i = 0; i < invalid.length; i++) 
          {
            if (i > 0)
              error += " " + invalid[i];
            else
              error += invalid[i];
          }
        }
        error += " are invalid";
        setErrorMessage(error);
      }
      else
        setErrorMessage("the mail server or others may not be working");
      return;
    }
    catch(IOException ee)
    {
      done = true;
      setErrorMessage("IO problem");
      return;
    }
    if(!done)
    {
      setErrorMessage("complete");
    } 
  }

  /**
   * Builds the invitation's HTML body as nested fixed-width tables, inserting host, title, time
   * and password where the labelled rows call for them; it returns a fragment that setHTML later
   * wraps in a full HTML document.
   */
  private StringBuffer formatMessage()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<table width=\"450\" height=\"200\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"left\">\n");
    buffer.append("<tr><td>\n");
    buffer.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\" width=\"400\">\n");
    buffer.append("  <tr><td height=\"5\"></td></tr><tr>\n");
    buffer.append("<td width=\"60\" height=\"25\" align=\"center\" bgcolor=\"#003399\"><span class=\"Arial12white\"><b>Subject</b></span></td>\n");
    buffer.append("\t\t<td width=\"11\"></td>\n");
    buffer.append("\t\t<td width=\"340\">\n");
    buffer.append(" <table cellpadding=\"0\" cellspacing=\"0\" border=\"1\" width=\"340\" height=\"25\" bordercolor=\"#003399\" align=\"center\">\n");
    buffer.append("  <tr><td><div align=\"center\"><span class=\"Ablue\">Management Web Page Design Meeting Invitation\n");
    buffer.append("\t\t\t</span></div></td></tr></table></td></tr></table></td></tr>\n");
    buffer.append("<tr><td height=\"5\"></td></tr>\n");
    buffer.append("<tr>\n");
    buffer.append("<td height=\"170\">\n");
    buffer.append("<table width=\"400\" height=\"330\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bgcolor=\"#C5D8ED\" bordercolor=\"#999999\">\n");
    buffer.append("<tr>\n");
    buffer.append("<td height=\"79\"><img src=\"images/topSmall.gif\" width=\"400\" height=\"79\"></td>\n");
    buffer.append("</tr>\n");
    buffer.append("<tr>\n");
    // The host's name appears both in this heading and in the Hosted By row below.
    buffer.append("<td height=\"25\"><div align=\"center\"><span class=\"Arial12\">You are invited to an online meeting by <b>" + m_meetingHost + "</b>:</span></div></td>\n");
    buffer.append("</tr>\n");
    buffer.append("<tr>\n");
    buffer.append("<td>\n\t");
    buffer.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bgcolor=\"#FFFFFF\" width=\"300\" height=\"170\" align=\"center\">\n");
    buffer.append("<tr>\n");
    buffer.append("<td>\n");
    buffer.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\" width=\"300\" height=\"100\">\n");
    buffer.append("<tr>\n");
    buffer.append("<td height=\"1\"></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("</tr>\n");
    buffer.append("</tr>\n");
    buffer.append("<td height=\"25\" width=\"1\"></td>\t\n");
    buffer.append("<td height=\"25\" width=\"71\" bgcolor=\"#CCCCCC\">\n");
    buffer.append("<div align=\"right\"><span class=\"Arial10\">Event </span></div></td>\n");
    buffer.append("<td height=\"25\" width=\"5\" bgcolor=\"#CCCCCC\"></td>\t\n");
    buffer.append("<td width=\"9\"></td>\n");
    buffer.append("<td width=\"214\">\n");
    buffer.append("<table width=\"212\" height=\"25\" border=\"\" cellpadding=\"1\" cellspacing=\"0\" align=\"left\">\n");
    buffer.append("<tr>\n");
    buffer.append("<td>\n");
    buffer.append("<table>\n");
    buffer.append("<tr>\n");
    // Field values are appended exactly as stored, so an unset title shows as null here.
    buffer.append("<td width=\"5\"></td><td><span class=\"A10\">" + m_meetingTitle + "</span></td></tr></table></td></tr></table></td>\n");
    buffer.append("</tr>\n");
    buffer.append("<tr>\n");
    buffer.append("<td height=\"1\"></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("</tr>\n");
    buffer.append("<tr>\n");
    buffer.append("<td height=\"25\" width=\"1\"></td>\t\n ");
    buffer.append("<td height=\"25\" width=\"71\" bgcolor=\"#CCCCCC\"><div align=\"right\"><span class=\"Arial10\">Hosted By </span></div></td>\n");
    buffer.append("<td height=\"25\" width=\"5\" bgcolor=\"#CCCCCC\"></td>\n");
    buffer.append("<td width=\"3\"></td>\n");
    buffer.append("<td width=\"214\">\n");
    buffer.append("<table width=\"212\" height=\"25\" border=\"\" cellpadding=\"1\" cellspacing=\"0\" align=\"left\">\n");
    buffer.append("<tr>\n");
    buffer.append("<td>\n");
    buffer.append("<table>\n");
    buffer.append("<tr>\n");
    buffer.append("<td width=\"5\"></td>\n");
    buffer.append("<td><span class=\"A10\">" + m_meetingHost + "</span></td>\n");
    buffer.append("</tr>\n");
    buffer.append("</table>\n");
    buffer.append("</td>\n");
    buffer.append("</tr>\n");
    buffer.append("</table>\n");
    buffer.append("</td>\n");
    buffer.append("</tr>\n");
    buffer.append("<tr>\n");
    buffer.append("<td height=\"1\"></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("<td></td>\n");
    buffer.append("</tr>");
    buffer.append("<tr>");
    buffer.append("<td height=\"25\" width=\"1\"></td>\n\t");
    buffer.append("<td height=\"25\" width=\"71\" bgcolor=\"#CCCCCC\"><div align=\"right\"><span class=\"Arial10\">Time </span></div></td>\n");
    buffer.append("<td height=\"25\" width=\"5\" bgcolor=\"#CCCCCC\"></td>\n");
    buffer.append("<td width=\"3\"></td>\n");
    buffer.append("<td width=\"214\">\n");
    buffer.append(" <table width=\"212\" height=\"25\" border=\"\" cellpadding=\"1\" cellspacing=\"0\" align=\"left\">\n");
    buffer.append("<tr>");
    buffer.append("<td>");
    buffer.append("<table>");
    buffer.append("<tr>");
    buffer.append("<td width=\"5\"></td>\n");
    buffer.append("<td><span class=\"A10\">" + m_meetingTime + "</span></td>\n");
    buffer.append("</tr>");
    buffer.append("</table>");
    buffer.append("</td>");
    buffer.append("</tr>");
    buffer.append("</table>\n");
    buffer.append("</td>");
    buffer.append("</tr> ");
    buffer.append("<tr> ");
    buffer.append("<td height=\"1\"></td>\n ");
    buffer.append("<td></td>");
    buffer.append("<td></td>");
    buffer.append("<td></td>");
    buffer.append("<td></td>");
    buffer.append("</tr>");
    buffer.append("<tr>\n");
    buffer.append(" <td height=\"25\" width=\"1\"></td>\t\n");
    buffer.append("<td height=\"25\" width=\"71\" bgcolor=\"#CCCCCC\"><div align=\"right\"><span class=\"Arial10\">Password </span></div></td> \n");
    buffer.append(" <td height=\"25\" width=\"5\" bgcolor=\"#CCCCCC\"></td>\n");
    buffer.append(" <td width=\"3\"></td>\n");
    buffer.append("<td width=\"214\">\n");
    buffer.append(" <table width=\"212\" height=\"25\" border=\"\" cellpadding=\"1\" cellspacing=\"0\" align=\"left\">\n");
    buffer.append("<tr> ");
    buffer.append("<td> ");
    buffer.append(" <table>");
    buffer.append(" <tr>");
    buffer.append("<td width=\"5\"></td> \n");
    // Shows the password field whatever its value, unlike setText, which omits an empty or null
    // one.
    buffer.append("<td><span class=\"A10\">" + m_meetingPassword + "</span></td>\n");
    buffer.append(" </tr>");
    buffer.append(" </table>");
    buffer.append(" </td>");
    buffer.append(" </tr>");
    buffer.append("</table> ");
    buffer.append(" </td>");
    buffer.append(" </tr>");
    buffer.append(" </table>");
    buffer.append(" </td>");
    buffer.append(" </tr>");
    buffer.append(" <tr width=\"300\">\n");
    // Image paths here are relative, so how they load depends on where the reader's mail client
    // resolves them.
    buffer.append(" <td height=\"1\"><img src=\"images/whites.gif\" width=\"300\" height=\"1\"></td>\n");
    buffer.append(" </tr>");
    buffer.append(" <tr>");
    buffer.append(" <td>");
    buffer.append(" <table height=\"80\" bgcolor=\"FFFFFF\" width=\"300\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\">\n");
    buffer.append(" <tr>");
    buffer.append(" <td>");
    buffer.append("  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\">\n");
    buffer.append(" <tr>");
    buffer.append(" <td width=\"1\"></td>\n");
    buffer.append(" <td height=\"25\" width=\"298\" bgcolor=\"#CCCCCC\"><div align=\"center\"><span class=\"Arial10\">Description</span></div></td>\n");
    buffer.append("<td width=\"1\"></td>\n ");
    buffer.append(" </tr>");
    buffer.append(" </table>");
    buffer.append(" </td>");
    buffer.append(" </tr>");
    buffer.append(" <tr>");
    buffer.append(" <td><div align=\"center\"><span class=\"Arial12\">\n");
    buffer.append(" <textarea class=\"select\" name=\"URL\" cols=\"34\" rows=\"3\"></textarea>\n");
    buffer.append(" </span></div></td>\n");
    buffer.append(" </tr>");
    buffer.append(" </table>");
    buffer.append(" </td>");
    buffer.append(" </tr>");
    buffer.append(" </table>");
    buffer.append(" </td>");
    buffer.append(" </tr>");
    buffer.append(" <tr>");
    buffer.append(" <td>");
    buffer.append(" <table>");
    buffer.append(" <tr>");
    buffer.append(" <td height=\"50\" width=\"20\"></td>\n");
    buffer.append(" <td height=\"50\" width=\"120\" align=\"center\"><a href=\"#\" onMouseOut=\"MM_swapImgRestore()\" onMouseOver=\"MM_swapImage('acceptOver','','images/iacceptOver.gif',1)\"><img name=\"acceptOver\" border=\"0\" src=\"images/iaccept.gif\" width=\"100\" height=\"20\"></a></td>\n");
    buffer.append(" <td height=\"50\" width=\"120\" align=\"center\"><a href=\"#\" onMouseOut=\"MM_swapImgRestore()\" onMouseOver=\"MM_swapImage('declineOver','','images/ideclineOver.gif',1)\"><img name=\"declineOver\" border=\"0\" src=\"images/idecline.gif\" width=\"100\" height=\"20\"></a></td>\n");
    buffer.append(" <td height=\"50\" width=\"120\" align=\"center\"><a href=\"#\" onMouseOut=\"MM_swapImgRestore()\" onMouseOver=\"MM_swapImage('joinOver','','images/ijoinOver.gif',1)\"><img name=\"joinOver\" border=\"0\" src=\"images/ijoin.gif\" width=\"100\" height=\"20\"></a></td>\n");
    buffer.append(" <td height=\"50\" width=\"20\"></td>\n");
    buffer.append(" </tr>");
    buffer.append(" </table>");
    buffer.append(" </td>");
    buffer.append(" </tr>");
    buffer.append(" <tr>");
    buffer.append(" <td height=\"30\"><div align=\"center\"><span class=\"Arial12white\"><i>Technology provided by Example Corp., an online collaboration company.</i></span></div></td>\n");
    buffer.append(" </tr>\t");
    buffer.append(" </table>\t");
    buffer.append("</td> ");
    buffer.append(" </tr>");
    buffer.append(" <tr>");
    buffer.append(" <td height=\"20\"></td>\n");
    buffer.append(" </tr>");
    buffer.append(" </table>\n");
    return buffer;
  }

  /**
   * Wraps m_message in a full HTML document and sets the message content to a two-part alternative
   * body: the given plain text and that HTML.
   */
  private void setHTML(Message message, String text) throws IOException, MessagingException
  {
    StringBuffer buffer = new StringBuffer();
    // Reads the subject set earlier in doit, so it must run after setSubject; a null subject would
    // render as null in the title.
    buffer.append("<HTML><HEAD><TITLE>" + message.getSubject() + "</TITLE>");
    buffer.append(" <!--Cascading Style Sheet-->\n");
    buffer.append("<style type=\"text/css\">\n");
    buffer.append(" <!-- \n");
    buffer.append(" --> \n");
    buffer.append(" </style>\n");
    buffer.append("<script language='JavaScript' src='c:/hho/email.js'></script>\n");
    buffer.append(" </head>\n");
    buffer.append(" <body bgcolor=\"#FFFFFF\" leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"MM_preloadImages(");
    buffer.append("'images/addMeetingOver.gif','images/editMeetingOver.gif','images/inviteOver.gif','images/meetingDocOver.gif','images/registerOver.gif',");
    buffer.append("'images/loginOver.gif','images/resetOver.gif','images/prepareDocumentsOver.gif','images/addFileOver.gif','images/addUrlOver.gif',");
    buffer.append("'images/removeOver.gif','images/removeAllOver.gif','images/arrowUpOver.gif','images/arrowDownOver.gif','images/iacceptOver.gif',");
    buffer.append("'images/ideclineOver.gif')\"> \n");
    // m_message must already hold the output of formatMessage, which doit ensures by building it
    // first.
    buffer.append("<p>" + m_message);
    buffer.append("\n</body></html>\n");
    // In an alternative multipart the parts are versions of the same content, ordered from
    // plainest to richest, so the text part is added before the HTML part.
    MimeMultipart mp = new MimeMultipart("alternative");
    MimeBodyPart textPart = new MimeBodyPart();
    textPart.setText(text);
    mp.addBodyPart(textPart);
    MimeBodyPart htmlPart = new MimeBodyPart();
    // A DataHandler with an explicit text/html type makes the part carry that content type instead
    // of plain text.
    htmlPart.setDataHandler(new DataHandler(buffer.toString(), "text/html"));
    mp.addBodyPart(htmlPart);
    message.setContent(mp);
  }

  // meeting message text
  private StringBuffer setText() throws IOException, MessagingException
  {
    // Builds the plain-text version of the invitation, one labelled field per line, for clients
    // that do not render the HTML part.
    StringBuffer buffer = new StringBuffer();
    // The host appears twice, in the greeting and in the Hosted By line, matching the HTML layout.
    buffer.append(new StringBuffer("\nYou are invited to an online meeting by ").append(m_meetingHost).append("\n"));
    buffer.append("\n      Event: " + m_meetingTitle);
    buffer.append("\n      Hosted By " + m_meetingHost);
    buffer.append("\n      Time: " + m_meetingTime);
	  // The password line is written only for a non-null, non-empty value; the default text counts
	  // as set and is shown.
	  if (m_meetingPassword != null && m_meetingPassword.length()!=0)
		  buffer.append("\n     Password " + m_meetingPassword);
    // Unlike title and time, the description is written only here, in the plain-text part; the
    // value is unchecked, so an unset description prints null.
    buffer.append("\n     Description:  " + m_meetingDescription);
    buffer.append("\n     Please go to the following page to check it out\n");
    // The whole recipient string goes into the link's query value as given, so a comma-separated
    // TO list appears there in full.
    buffer.append(new StringBuffer("\n     \"http://app.meetings.example/welcome.jsp?USERID=").append(m_recipient).append("\"\n"));
    return buffer;
  }


  /**
   * True for null or the empty string; a string of only spaces counts as set.
   */
  private boolean notSet(String value)
  {
    if(value != null && value.length() !=0)
      return false;
    return true;
  }
}
