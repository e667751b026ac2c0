/*
 * Sends one plain-text email over SMTP on a background thread. The argument constructors store the
 * fields and call start() as their last step, so run() sends at the same time as the caller's
 * code. With the no-argument constructor, the setters must be called before sendMessage, which
 * starts the thread. run checks the required fields, opens a session on the host server and sends.
 * Failures are printed to standard output from the worker thread, and nothing reports back to the
 * caller.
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

/**
 * Each instance sends at most one message, since a Thread can be started only once.
 */
public class SendTextMessageThread extends Thread {

    private String m_recipient;
    private String m_sender;
    private String m_hostServer;
    private boolean m_debug = false;
    private String m_message;
    private String m_subject = "";


  /**
   * Use with the setters and then sendMessage; nothing starts here.
   */
  public  SendTextMessageThread() {
    
  }



  /**
   *  Use this to send a simple (default subject) text message.
   */
  public  SendTextMessageThread(String recipient, String sender, String hostServer, String message) {
    m_recipient = recipient;
    m_sender = sender;
    m_hostServer = hostServer;
    m_message = message;
    // start() comes after every field assignment, so the new thread sees the complete values.
    this.start();
  }



  public  SendTextMessageThread(String recipient, String sender, String hostServer, boolean debug, String message, String subject) {
    m_recipient = recipient;
    m_sender = sender;
    m_hostServer = hostServer;
    m_debug = debug;
    m_message = message;
    m_subject = subject;
    // The thread is started here, so sendMessage must not also be called on this instance.
    this.start();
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


  private boolean notSet(String value) {
    if ((value == null) || (value.length() == 0)) {
      return true;
    }
    return false;
  }



  /**
   * Runs on the worker thread; a missing field is printed there and the thread ends without
   * sending.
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
      System.out.println("ParameterNotSetException in SendTextMessageThread.java: " );
      pse.printStackTrace();
      return;
    }

    Properties props = new Properties();	
    props.put("mail.smtp.host", m_hostServer);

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

      // The InternetAddress constructor rejects a string with more than one address, so only one
      // recipient is supported.
      InternetAddress [] to = new InternetAddress[1];
      to[0] = new InternetAddress(m_recipient);
			    
      message.setRecipients(Message.RecipientType.TO, to);

      message.setSubject(m_subject);
      message.setSentDate(new Date());
      message.setText(m_message);

      Transport.send(message);
 	
    } catch (MessagingException mex) {
      System.out.println("\n--Exception handling in SendTextMessageThread.java:\n");
      mex.printStackTrace();
      System.out.println();
      Exception ex = mex;
      // Follows getNextException down the chain and prints the three address groups for each
      // SendFailedException. A next exception that is not a MessagingException ends the walk.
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
	if (ex instanceof MessagingException) {
	  ex = ((MessagingException)ex).getNextException();
	} else {
	  ex = null;
	}
      } while (ex != null);
    }

  }

  /**
   * Calling this on an instance already started by an argument constructor throws
   * IllegalThreadStateException.
   */
  public void sendMessage() {
    this.start();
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
