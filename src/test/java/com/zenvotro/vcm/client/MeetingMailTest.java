package com.zenvotro.vcm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.zenvotro.vcm.util.MailServer;
import java.util.Hashtable;
import javax.mail.internet.MimeMessage;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
/** The notices a meeting's host sends from the meeting page, over a fresh directory store. */
public class MeetingMailTest {
    @Rule public GreenMailRule mail = MailServer.rule();

    private static Hashtable meeting;

    @BeforeClass
    public static void store() throws Exception {
        MeetingFixture.store();
        FolderManager.foldersExist = false;
        meeting = MeetingFixture.meeting();
    }

    @Test
    public void a_updateNoticeGoesToEveryInviteeAndTheSummaryToTheHost() throws Exception {
        Hashtable mi = (Hashtable) meeting.clone();
        mi.put("PEMAIL", "ann@meetings.test");
        EmailClient ec = new EmailClient();
        ec.update(mi);
        ec.join(15000);

        MimeMessage[] got = MailServer.await(mail, 3);
        MimeMessage bob = MailServer.to(got, "bob@meetings.test");
        MailServer.to(got, "cy@meetings.test");
        assertEquals("Online meeting update notice posted by ann@meetings.test", bob.getSubject());
        String body = MailServer.body(bob);
        assertTrue(body, body.contains("Budget review") && body.contains("pp"));
        MimeMessage summary = MailServer.to(got, "ann@meetings.test");
        assertTrue(MailServer.body(summary).contains("* cy@meetings.test"));
    }

    @Test
    public void b_cancellationNoticeGoesToTheParticipantsWhoDidNotDecline() throws Exception {
        Hashtable mi = (Hashtable) meeting.clone();
        Hashtable cy = new Hashtable();
        cy.put("USERID", "cy");
        cy.put("PEMAIL", "cy@meetings.test");
        UserClientController cys = new UserClientController();
        cys.setUserinfo(cy);
        cys.decline((String) mi.get("MEETINGID"));
        CancelMeetingClient cmc = new CancelMeetingClient();
        cmc.cancelMeeting(mi);
        cmc.join(15000);

        MimeMessage[] got = MailServer.await(mail, 1);
        MimeMessage bob = MailServer.to(got, "bob@meetings.test");
        assertEquals(1, got.length);
        String body = MailServer.body(bob);
        assertTrue(body, body.contains("Budget review") && body.contains("cancelled"));
    }
}
