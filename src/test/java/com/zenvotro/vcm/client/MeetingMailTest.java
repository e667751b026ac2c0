/*
 * Sends mails through the web application in the container and catches them with a GreenMail rule.
 * until polls the mailbox for a mail to a given address, returns everything received so far, and
 * empties the mailbox, so each step sees only its own mails. The tests cover invitations, update,
 * re-scheduling and cancellation notices, and the host's answer notices.
 */
package com.zenvotro.vcm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.zenvotro.vcm.util.MailServer;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.mail.internet.MimeMessage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** The mails the pages send (invitation, notices, confirmations), through the web application in the container. */
public class MeetingMailTest {
    /**
     * The rule gives each test its own mail server.
     */
    @Rule public GreenMailRule mail = MailServer.rule();

    @BeforeClass
    public static void start() throws Exception {
        MailServer.rule();
        // The web application is started once for the class, and guest2 is registered in it.
        WebAppTest.start();
        WebAppTest.register("guest2", "guest2@example.com");
    }

    @AfterClass
    public static void stop() throws Exception {
        WebAppTest.stop();
    }

    /** The mails received until one to the address (the last one sent), then the mailbox is emptied. */
    private MimeMessage[] until(String address) throws Exception {
        // Polls every 100 ms for up to 15 s.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            MimeMessage[] got = mail.getReceivedMessages();
            for (MimeMessage m : got)
                if (m.getAllRecipients()[0].toString().equals(address)) {
                    // The mailbox is emptied before returning, so the next call only sees mails
                    // sent after this one.
                    mail.purgeEmailFromAllMailboxes();
                    return got;
                }
        }
        throw new AssertionError("no mail to " + address);
    }

    private static String form(long start) {
        // Formats the start in the JVM's default time zone, in the form the meeting page reads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start));
    }

    @Test
    public void invitationsHaveASubjectAndNoticesNameHostAndTime() throws Exception {
        WebAppTest.Browser host = new WebAppTest.Browser();
        host.signIn("host1", "secret123");
        long start = WebAppTest.NOW + 86400000L;
        String mid = host.schedule("Budget", "INVITATION", start, "");
        host.post("invite.jsp", "MEETINGID", mid, "EMAILS", "guest1@example.com guest2@example.com nobody@example.com");
        for (MimeMessage m : until("nobody@example.com"))
            assertEquals("Online meeting invitation posted by host1@example.com", m.getSubject());
        String[] edit = {"action", "update", "MEETINGID", mid, "TITLE", "Budget 2", "TOPIC", "t", "TYPE", "INVITATION",
            "START", form(start), "MINUTES", "60", "TIMEZONE", "0", "CAPACITY", "10", "HOSTPASSWORD", "hostpw", "PARTICIPANTPASSWORD", ""};
        host.post("meeting.jsp", edit);
        // The host's own copy comes last, so waiting for it also collects guest1's notice.
        MimeMessage notice = MailServer.to(until("host1@example.com"), "guest1@example.com");
        assertTrue(notice.getSubject().startsWith("Online meeting update notice"));
        String body = MailServer.body(notice);
        assertTrue(body, body.contains("hosted by Firsthost1 Last") && !body.contains("Not provided"));
        // Only START moves, by one hour, which turns the next post into a re-scheduling notice
        // instead of an update.
        WebAppTest.with(edit, "START", form(start + 3600000L));
        host.post("meeting.jsp", edit);
        notice = MailServer.to(until("host1@example.com"), "guest1@example.com");
        assertTrue(notice.getSubject().startsWith("Online meeting re-scheduling notice"));
        host.post("meeting.jsp", "action", "cancel", "MEETINGID", mid);
        MimeMessage[] got = until("host1@example.com");
        for (String guest : new String[] {"guest1@example.com", "guest2@example.com"}) {
            notice = MailServer.to(got, guest);
            assertEquals("Online meeting cancellation notice posted by host1@example.com", notice.getSubject());
            body = MailServer.body(notice);
            assertTrue(body, body.contains("Firsthost1 Last") && !body.contains("Not provided"));
        }
        // The double space in this subject is expected as it is.
        assertEquals("Your meeting Budget 2  was cancelled", MailServer.to(got, "host1@example.com").getSubject());
    }

    @Test
    public void theHostIsToldOfEachAnswer() throws Exception {
        WebAppTest.Browser host = new WebAppTest.Browser();
        host.signIn("host1", "secret123");
        String mid = host.schedule("Answers", "PUBLIC", WebAppTest.NOW + 86400000L, "");
        host.post("invite.jsp", "MEETINGID", mid, "EMAILS", "guest1@example.com");
        until("guest1@example.com");
        WebAppTest.Browser guest = new WebAppTest.Browser();
        guest.signIn("guest1", "secret123");
        guest.get("meetings.jsp?action=accept&MEETINGID=" + mid);
        // Each answer sends exactly one mail to the host, which is read as element 0.
        assertEquals("Notification of meeting invitation acceptance", until("host1@example.com")[0].getSubject());
        guest.get("meetings.jsp?action=decline&MEETINGID=" + mid);
        assertEquals("Notification of meeting invitation decline", until("host1@example.com")[0].getSubject());
    }
}
