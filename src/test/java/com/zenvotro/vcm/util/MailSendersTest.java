/*
 * Checks two mail senders against GreenMail on the loopback address that MailServer sets up.
 * SendInvitationEmails sends a mail to each invitee pair and reports any address that fails to the
 * host in a separate mail. SendMeetingMessageThread sends one message directly from sendMessage
 * and returns a status string.
 */
package com.zenvotro.vcm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import java.util.Vector;
import javax.mail.internet.MimeMessage;
import org.junit.Rule;
import org.junit.Test;

public class MailSendersTest {
    @Rule public GreenMailRule mail = MailServer.rule();

    /**
     * Builds an invitee from a user ID and an email; the user ID may be null.
     */
    private static EmailUserIDPair pair(String user, String email) {
        EmailUserIDPair p = new EmailUserIDPair();
        p.userID = user;
        p.email = email;
        return p;
    }

    @Test
    public void invitationsGoToEachInviteeAndTheHostHearsOfTheFailedAddress() throws Exception {
        SendInvitationEmails s = new SendInvitationEmails();
        // With null file and sender, the From address must still match MailServer.SENDER, so it
        // comes from the properties the rule set.
        s.setFile(null);
        s.setSender(null);
        s.setEmailSubject("Invitation to Budget review");
        s.setMeetingTitle("Budget review");
        s.setMeetingID("1218-7");
        s.setMeetingHost("Ann Host");
        s.setHostEmail("host@meetings.test");
        s.setMeetingPassword("pw42");
        s.setMeetingTime(Long.valueOf(1800000000000L), Long.valueOf(1800003600000L), Long.valueOf(-8));
        Vector list = new Vector();
        list.add(pair("bob", "bob@meetings.test"));
        // This malformed address has no user ID; the host's failure report must name it.
        list.add(pair(null, "bad@@address"));
        s.send(list);
        s.join(15000);

        MimeMessage[] got = MailServer.await(mail, 2);
        // Exactly two mails arrive, Bob's invitation and the host's report; nothing goes to the
        // bad address.
        assertEquals(2, got.length);
        MimeMessage bob = MailServer.to(got, "bob@meetings.test");
        assertEquals("Invitation to Budget review", bob.getSubject());
        assertEquals(MailServer.SENDER, bob.getFrom()[0].toString());
        String body = MailServer.body(bob);
        assertTrue(body, body.contains("1218-7") && body.contains("pw42") && body.contains("Ann Host"));
        // The greeting uses Bob's email address, even though his user ID is set.
        assertTrue(body, body.contains("Dear bob@meetings.test"));
        MimeMessage report = MailServer.to(got, "host@meetings.test");
        assertEquals("Failed emails", report.getSubject());
        assertTrue(MailServer.body(report).contains("bad@@address"));
    }

    @Test
    public void aMeetingMessageIsSentOnceAndItsResultReturned() throws Exception {
        SendMeetingMessageThread t = new SendMeetingMessageThread();
        t.setRecipient("bob@meetings.test");
        t.setSender(MailServer.SENDER);
        t.setHostServer(MailServer.HOST);
        t.setSubject("Budget review");
        t.setMeetingSubject("Budget review");
        // The send happens inside this call, which returns "complete" when it succeeds.
        assertEquals("complete", t.sendMessage());
        String body = MailServer.body(MailServer.await(mail, 1)[0]);
        // Equal first and last positions mean the invitation phrase is not repeated in the body.
        assertEquals(body, body.indexOf("You are invited"), body.lastIndexOf("You are invited"));
        assertTrue(body, body.trim().endsWith("</html>"));
    }
}
