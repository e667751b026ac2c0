/*
 * Sends one plain-text email to a single recipient over SMTP on the caller's thread. The two
 * argument constructors store the fields and send at once. The no-argument constructor sends
 * nothing, so setters and then sendMessage must be called. sendMessage checks the required fields
 * and opens a session on the host server before it sends. A failure is printed to standard output
 * with its stack trace, and nothing is returned or thrown to the caller.
 */
package com.zenvotro.vcm.util;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendTextMessage {

    private String m_recipient;
    private String m_sender;
    private String m_hostServer;
    private boolean m_debug = false;
    private String m_message;
    private String m_subject = "";

    /**
     * Fields stay unset, so sendMessage reports a missing recipient until the setters run.
     */
    public  SendTextMessage() {
    
    }

  /**
   *  Use this to send a simple (default subject) text message.
   */
    public  SendTextMessage(String recipient, String sender, String hostServer, String message) {
	// The subject keeps its empty default and debug stays off.
	m_recipient = recipient;
	m_sender = sender;
	m_hostServer = hostServer;
	m_message = message;

	// Sends during construction, so the constructor returns only after the SMTP exchange ends or
	// fails.
	sendMessage();

    }

    /**
     * Same as the shorter constructor but also sets debug output and the subject before sending.
     */
    public  SendTextMessage(String recipient, String sender, String hostServer, boolean debug, String message, String subject) {
	m_recipient = recipient;
	m_sender = sender;
	m_hostServer = hostServer;
	m_debug = debug;
	m_message = message;
	m_subject = subject;

	sendMessage();
    }


    public boolean getDebug() {
	return m_debug;
    }


    public String getHostServer() {
	return m_hostServer;
    }


    public String getMessage() {
	return m_message;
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
     * Checks fields in order, so only the first missing one is printed, and then it returns
     * without sending.
     */
    public void sendMessage() {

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
	    System.out.println("ParameterNotSetException in SendTextMessage.java: " );
	    pse.printStackTrace();
	    return;
	}

	Properties props = new Properties();	
	props.put("mail.smtp.host", m_hostServer);

	// mail.debug is added only when enabled; session.setDebug below is set either way.
	if (m_debug) {
	    props.put("mail.debug", String.valueOf(m_debug));
	}
	
	Session session = Session.getInstance(props, null);
	session.setDebug(m_debug);

	try {
	    // create a message
	    Message message = new MimeMessage(session);
	
	    InternetAddress from = new InternetAddress(m_sender);
	    message.setFrom(from);

	    // The InternetAddress constructor throws when the string holds more than one address, so
	    // m_recipient must be exactly one.
	    InternetAddress [] to = new InternetAddress[1];
	    to[0] = new InternetAddress(m_recipient);
			    
	    message.setRecipients(Message.RecipientType.TO, to);

	    message.setSubject(m_subject);
	    message.setSentDate(new Date());
	    // Sets the body as text/plain.
	    message.setText(m_message);
	
	    Transport.send(message);
 	
	} catch (MessagingException mex) {
	    System.out.println("\n--Exception handling in SendTextMessage.java:\n");
	    mex.printStackTrace();
	    System.out.println();
	    Exception ex = mex;
	    // Walks the exception chain through getNextException. For each SendFailedException it
	    // prints the invalid, valid-unsent and valid-sent addresses, and the loop ends when the
	    // chain does.
	    do {
		if (ex instanceof SendFailedException) {
		    SendFailedException sfex = (SendFailedException)ex;
		    Address[] invalid = sfex.getInvalidAddresses();
		    if (invalid != null) {
			System.out.println(" ** Invalid Addresses");
		    }
		    if (invalid != null) {
			for (int i = 0; i < invalid.length; i++) { 
			    System.out.println("  " + invalid[i]);
			} 
		    }
		    Address[] validUnsent = sfex.getValidUnsentAddresses();
		    if (validUnsent != null) {
			System.out.println(" ** validUnsent Addresses");
		    }
		    if (validUnsent != null) {
			for (int i = 0; i < validUnsent.length; i++) { 
			    System.out.println("  "+validUnsent[i]);
			} 
		    }
		    Address[] validSent = sfex.getValidSentAddresses();
		    if (validSent != null) {
			System.out.println(" ** validSent Addresses");
		    }
		    if (validSent != null) {
			for (int i = 0; i < validSent.length; i++) { 
			    System.out.println("  "+validSent[i]);
			} 
		    }
		}
		System.out.println();
		// A next exception that is not a MessagingException is printed once and then ends the
		// loop.
		if (ex instanceof MessagingException) {
		    ex = ((MessagingException)ex).getNextException();
		} else {
		    ex = null;
		}
	    } while (ex != null);
	}

    }

   
    public void setDebug(boolean debug) {
	m_debug = debug;
    }
    

    public void setHostServer(String hostServer) {
	m_hostServer = hostServer;
    }


    public void setMessage(String message) {
	m_message = message;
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
   
   

}
