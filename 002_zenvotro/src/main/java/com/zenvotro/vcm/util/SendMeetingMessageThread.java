/*
 * Builds an HTML meeting invitation and sends it over SMTP, then records the outcome as a status
 * string. Callers fill in the addresses, the server and the meeting fields through setters, then
 * call sendMessage. sendMessage clears the status, runs run() on the calling thread and returns
 * the status. run checks the required fields and opens a JavaMail session on the host server. It
 * then builds the meeting fragment with formatMessage, wraps it in a page with setHTML, and sends
 * it. Each failure path stores its own text, and success stores "complete".
 */
package com.zenvotro.vcm.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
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

/**
 * Because the class extends Thread, start() would run run() on a new thread, but sendMessage calls
 * run() directly and reads the status after it returns.
 */
public class SendMeetingMessageThread  extends Thread {

    private String m_recipient;
    private String m_sender;
    private String m_hostServer;
    private boolean m_debug = false;
    private String m_message;
    /**
     * Sent as the X-Mailer header value on every message.
     */
    private String mailer = "sendhtml";
    /**
     * Used as the MIME subject, and setHTML reads it back from the message for the page title and
     * heading.
     */
    private String m_subject = "";
    /**
     * When null no CC header is set; otherwise it is parsed as a comma-separated address list.
     */
    private String m_cc = null;
    private String m_bcc = null;
    private String m_url = null;
    
    // Meeting-specific variables
    private String m_meetingSubject;
    private String m_meetingHost;
    private String m_meetingDate;
    private String m_meetingDuration;
    private String m_meetingDescription;
    private String m_meetingID;
    
    /**
     * Held per instance, so each instance keeps its own status string.
     */
    private String m_errorMessage = null;


    /**
     * The three required fields start null, so run reports "recipient" as missing until the
     * setters are called.
     */
    public SendMeetingMessageThread() {
	m_recipient = null;
	m_sender = null;
	m_hostServer = null;
    }
    

    /**
     * Each meeting field is HTML-escaped, so a null field shows as the text "null". The form's
     * three submit buttons share the name "submit" and differ only by value, so the target page
     * sees which one was pressed.
     */
    private void formatMessage() {
	m_message = "";
	m_message += "Subject: " + escapeHtml(m_meetingSubject) + " Invatition";
	m_message += "<p>You are invited to \"" + escapeHtml(m_meetingSubject) + "\"";
	m_message += "<p><b>Host:</b> " + escapeHtml(m_meetingHost);
	m_message += "<p><b>Time:</b> " + escapeHtml(m_meetingDate);
	m_message += "<p><b>Duration:</b> " + escapeHtml(m_meetingDuration);
	m_message += "<p><b>Description:</b> " + escapeHtml(m_meetingDescription);
	m_message += "<p>";
	// The query values are URL-encoded first and the whole URL is then HTML-escaped, so "&"
	// between parameters becomes "&amp;" inside the attribute, as HTML requires.
	m_message += "<form action=\"" + escapeHtml("http://localhost:7001/jspV1/checkLogin.jsp?emailAddress=" + encodeParam(m_recipient) + "&meetingId=" + encodeParam(m_meetingID)) + "\">";
	m_message += "<input type=\"submit\" name=\"submit\" value=\"Accept\">";
	m_message += "<input type=\"submit\" name=\"submit\" value=\"Decline\">";
	m_message += "<input type=\"submit\" name=\"submit\" value=\"Go to Meeting\">";
	m_message += "</form>";
    }

    /**
     * Escapes the five HTML-special characters; null becomes "null" through String.valueOf.
     * Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml(String value) {
	String s = String.valueOf(value);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '&': sb.append("&amp;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    /**
     * Form-encodes with UTF-8, so "@" becomes "%40" and a space becomes "+", and null becomes
     * "null". Every Java platform must support UTF-8, so the catch is not expected to run.
     */
    private static String encodeParam(String value) {
	try {
	    return URLEncoder.encode(String.valueOf(value), "UTF-8");
	} catch (UnsupportedEncodingException e) {
	    throw new IllegalStateException(e.getMessage());
	}
    }
    
    
    public String getBcc() {
	return m_bcc;
    }


    public String getCC() {
	return m_cc;
    }


    public boolean getDebug() {
	return m_debug;
    }


    public String getHostServer() {
	return m_hostServer;
    }

    public String getMeetingDate() {
	return m_meetingDate;
    }
    public String getMeetingDescription() {
	return m_meetingDescription;
    }

    public String getMeetingDuration() {
	return m_meetingDuration;
    }

    public String getMeetingID() {
	return m_meetingID;
    }

    public String getMeetingSubject() {
	return m_meetingSubject;
    }

    public String getRecipient() {
	return m_recipient;
    }


    public String getSender() {
	return m_sender;
    }


    public String getSubject() {
	return m_subject;
    }
   
    public String getURL() {
	return m_url;
    }
   
    
    
    /**
     * True for null or "", but a string of spaces counts as set.
     */
    private boolean notSet(String value) {
	if ((value == null) || (value.length() == 0)) {
	    return true;
	}
	return false;
    }



    /**
     * The checks run in this order, so only the first missing field is reported, and nothing is
     * sent.
     */
    public void run() {

	try {
	    if (notSet(m_recipient)) {
		throw new ParameterNotSetException("recipient");
	    }
	    if (notSet(m_sender)) {
		throw new ParameterNotSetException("sender");
	    }
	    if (notSet(m_hostServer)) {
		throw new ParameterNotSetException("host server");
	    }
	} catch (ParameterNotSetException pse) {
	    setErrorMessage(pse.getMessage());
	    return;
	}

	// Only the host is configured, so the port and other SMTP settings fall back to JavaMail
	// defaults.
	Properties props = new Properties();	
	props.put("mail.smtp.host", m_hostServer);

	if (m_debug) {
	    props.put("mail.debug", String.valueOf(m_debug));
	}

	// The null authenticator means no login is attempted; a new session is made for every send.
	Session session = Session.getInstance(props, null);
	session.setDebug(m_debug);

	try {
	    // create a message
	    Message message = new MimeMessage(session);

	    // A malformed sender throws AddressException, a MessagingException, and ends in the
	    // generic failure status.
	    InternetAddress from = new InternetAddress(m_sender);
	    message.setFrom(from);


	    // Non-strict parsing accepts one address or a comma-separated list.
	    Address[] to = InternetAddress.parse(m_recipient, false);                // one or w/commas
	    message.setRecipients(Message.RecipientType.TO, to);

	    if (m_cc != null) {
		Address[] cc = InternetAddress.parse(m_cc, false);                // one or w/commas
		message.setRecipients(Message.RecipientType.CC, cc);
	    }

	    if (m_bcc != null) {
		Address[] bcc = InternetAddress.parse(m_bcc, false);                // one or w/commas
		message.setRecipients(Message.RecipientType.BCC, bcc);
	    }
	    
	    message.setSubject(m_subject);

	    // These two calls must run in this order and after setSubject: setHTML reads m_message,
	    // which formatMessage fills, and reads the subject set above.
	    formatMessage();
	    setHTML(message);

	    message.setHeader("X-Mailer", mailer);
	    message.setSentDate(new Date());


	    // Blocks until the server accepts the message or throws.
	    Transport.send(message);

	} catch (MessagingException e) {
	    Exception ex = e;

	    // Only SendFailedException carries the per-address detail used for the status text.
	    if (ex instanceof SendFailedException) {
		SendFailedException sfex = (SendFailedException)ex;
		Address[] invalid = sfex.getInvalidAddresses();

		// Invalid addresses are joined by single spaces and followed directly by the suffix; if
		// none are reported, the status is only the suffix.
		String error = "";
		if (invalid != null) {
		    for (int i =0; i < invalid.length; i++) {
			if (i > 0) {
			    error += " " + 	invalid[i];
			} else {
			    error += invalid[i];
			}
		    }
		}
		error += "are invalid";
		setErrorMessage(error);
		return;
	    } else {
		// some other kind of messaging exception
		setErrorMessage("the mail server or others may not be working");
		return;
	    }
	} catch (java.io.IOException e) {
	    // Comes from setHTML, which declares IOException.
	    setErrorMessage("IO problem");
	    return;
	}
	// Reached only when Transport.send returned normally.
	setErrorMessage("complete");
    }


    /**
     * Sends on the caller's thread, since it waits for the result anyway, and returns that result.
     */
    public String sendMessage() {
	// The status is reset so that it reflects only this attempt.
	setErrorMessage("");
	run();
	return m_errorMessage;
    }
    
    public void setBcc(String bcc) {
	m_bcc = bcc;
    }


    /**
     * Takes a comma-separated list; null leaves CC off.
     */
    public void setCC(String cc) {
	m_cc = cc;
    }


    public void setDebug(boolean debug) {
	m_debug = debug;
    }
    
    private void setErrorMessage(String error) {
	m_errorMessage = error;
    }

    /**
     * Subject text is escaped, but m_message goes in as is because it is already markup. The
     * "text/html" DataHandler sets the message's content type.
     */
    private void setHTML(Message m) throws MessagingException, IOException {
	StringBuffer fullMessage = new StringBuffer();
	
	// DO THE HEADER
	fullMessage.append("<HTML>\n<HEAD><TITLE>");
	fullMessage.append(escapeHtml(m.getSubject()) + "</TITLE></HEAD>");
	
	// PLACE THE MESSAGE IN THE BODY
	fullMessage.append("<BODY>\n<p><P>");
	fullMessage.append("<h1>" + escapeHtml(m.getSubject()) + "</h1>" + "\n");
	fullMessage.append("<p>" + m_message);
	
	// END THE BODY AND DOCUMENT
	fullMessage.append("\n</body></html>\n");
	
	// SET A DATAHANDLER CONTAINING THE HTML AND AN MIME TYPE
	m.setDataHandler(new DataHandler(fullMessage.toString(),"text/html"));
    }

    public void setHostServer(String hostServer) {
	m_hostServer = hostServer;
    }

    public void setMeetingDate(String meetingDate) {
	m_meetingDate = meetingDate;
    }
    public void setMeetingDescription(String meetingDescription) {
	m_meetingDescription = meetingDescription;
    }
    
    public void setMeetingDuration(String meetingDuration) {
	m_meetingDuration = meetingDuration;
    }
    

    public void setMeetingHost(String meetingHost) {
	m_meetingHost = meetingHost;
    }
    

    public void setMeetingID(String meetingID) {
	m_meetingID = meetingID;
    }

    public void setMeetingSubject(String meetingSubject) {
	m_meetingSubject = meetingSubject;
    }

    public void setRecipient(String recipient) {
	m_recipient = recipient;
    }

    public void setSender(String sender) {
	m_sender = sender;
    }


    public void setSubject(String subject) {
	m_subject = subject;
    }
   
    public void setURL(String url) {
	m_url = url;
    }
   
}
