/*
 * Sends invitations through TempSendInvitationEmails to GreenMail and checks that each address
 * gets one. The body must carry the title, the meeting ID and the year of the start time, with no
 * time placeholder left in it.
 */
package com.zenvotro.vcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.zenvotro.vcm.util.MailServer;
import java.util.Vector;
import javax.mail.internet.MimeMessage;
import org.junit.Rule;
import org.junit.Test;

public class TempSendInvitationEmailsTest {
    @Rule public GreenMailRule mail = MailServer.rule();

    /** The directory store hands the times over as Longs. */
    @Test
    public void invitesEveryAddressWithTheMeetingTimeFromLongs() throws Exception {
        TempSendInvitationEmails s = new TempSendInvitationEmails();
        // The mail server, sender and template properties were already set when the rule field was
        // initialised.
        s.setFile("");
        s.setSender("");
        s.setEmailSubject("Invitation");
        s.setMeetingTitle("Weekly call");
        s.setMeetingID("1218-9");
        s.setHostEmail("host@meetings.test");
        s.setMeetingTime(Long.valueOf(1800000000000L), Long.valueOf(1800003600000L), Long.valueOf(-8));
        Vector list = new Vector();
        list.add("dora@meetings.test");
        list.add("ed@meetings.test");
        s.send(list);
        // Joining for up to 15 seconds lets the sending finish before the mailbox is read.
        s.join(15000);

        MimeMessage[] got = MailServer.await(mail, 2);
        MimeMessage dora = MailServer.to(got, "dora@meetings.test");
        // This call is made only for its assertion that the second address received a mail.
        MailServer.to(got, "ed@meetings.test");
        assertEquals("Invitation", dora.getSubject());
        String body = MailServer.body(dora);
        // The year of the millisecond start time, given as a Long, must appear in the body.
        assertTrue(body, body.contains("Weekly call") && body.contains("1218-9") && body.contains("2027"));
        assertFalse(body, body.contains("$$MEETINGTIME$$"));
    }
}
