/*
 * Tells a meeting host, on a separate thread, that an invitee accepted or declined. confirm reads
 * the template, mail server, sender and image base from system properties. It then fills the
 * SendEmail with the recipient, subject and template values and starts the thread, whose run sends
 * the message. A Thread starts only once, so a second successful confirm on the same instance
 * throws IllegalThreadStateException.
 */
package com.zenvotro.vcm.util;

import java.util.Hashtable;

public class ConfirmationEmail extends Thread{

    protected String m_templateFile = null;
    private SendEmail m_mail = new SendEmail();

    /**
     *
     * @returns the mail template file
     */
    public String getTemplateFile()
    {
        return(m_templateFile);
    }

    /**
     * Sets the mail template file; null is ignored.
     */
    public void setTemplateFile( String tfile )
    {
        if( tfile != null )
        {
            m_mail.setFile( tfile );
            m_templateFile = tfile;
        }
    }

    /**
     * Reads HOSTEMAIL, INVITEEEMAIL, COMMAND and TITLE from the table and confirms.
     */
    public void confirm( Hashtable table )
    {
        String he = null;
        String ie = null;
        String cmd = null;
        String title = null;
        Object o = null;

        // A missing key leaves its argument null, and confirm then logs and stops if the host or
        // invitee email is absent; values must be Strings or the cast fails.
        o = table.get("HOSTEMAIL");
        if( o != null )
        {
            he = (String)o;
        }
        o = table.get("INVITEEEMAIL");
        if( o != null )
        {
            ie = (String)o;
        }
        o = table.get("COMMAND");
        if( o != null )
        {
            cmd = (String)o;
        }
        o = table.get("TITLE");
        if( o != null )
        {
            title = (String)o;
        }
        confirm( he, ie, cmd, title );
    }

    /**
     *
     * @param hostEmail
     * @param inviteeEmail
     * @param command
     * @param meetingTitle
     */
    public void confirm( String hostEmail, String inviteeEmail, String command, String meetingTitle)
    {
        // The template is re-read on every call; an unset property is ignored by setTemplateFile,
        // so an earlier template stays in effect.
        setTemplateFile(System.getProperty( "zenvotro.vcm.mail.confirmationfile"));
        if (getTemplateFile() == null) {
            VCMLogManager.print( "No template file for ConfirmationEmail");
        }
        else {
           if ((hostEmail == null) || (hostEmail.length() == 0)) {
               VCMLogManager.print( "Host email is empty for ConfirmationEmail");
           }
           else if ((inviteeEmail == null) || (inviteeEmail.length() == 0)) {
	       VCMLogManager.print( "Invitee email is empty for ConfirmationEmail");
	   }
		else {
        	    m_mail.setHostServer( System.getProperty( "zenvotro.vcm.mail.server"));
		    m_mail.setRecipient( hostEmail);
        	    m_mail.setSender(System.getProperty( "zenvotro.vcm.mail.sender"));
		    m_mail.set( "MEETINGTITLE", meetingTitle);
		    m_mail.set( "INVITEEEMAIL", inviteeEmail);
                    m_mail.setImageBase( System.getProperty( "zenvotro.vcm.mail.imagebase"));
		    // Any command other than ACCEPT, in any letter case, is reported as a decline; a null
		    // command throws NullPointerException.
		    if( command.equalsIgnoreCase("ACCEPT") ) {
                       m_mail.setSubject( "Notification of meeting invitation acceptance");
		       m_mail.set( "COMMAND", "ACCEPTED");
		    } else {
                       m_mail.setSubject( "Notification of meeting invitation decline");
		       m_mail.set( "COMMAND", "DECLINED");
		    }
		    start();
		}
        }
    }
    public void run()
    {
        m_mail.sendMessage();
    }

}
