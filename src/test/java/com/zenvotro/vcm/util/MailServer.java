package com.zenvotro.vcm.util;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.File;
import javax.mail.internet.MimeMessage;
import org.junit.Assert;

/**
 * GreenMail as the mail server of the mail tests. The senders have no port setting (JavaMail's 25, from their own
 * Properties), so it listens on port 25 of a loopback address of its own, and zenvotro.vcm.mail.server points there.
 */
public class MailServer {
    public static final String HOST = "127.0.0.25";
    public static final String SENDER = "notice@meetings.test";

    /** Sets the mail settings as the sample settings do and returns the server rule. */
    public static GreenMailRule rule() {
        System.setProperty("zenvotro.vcm.mail.server", HOST);
        System.setProperty("zenvotro.vcm.mail.sender", SENDER);
        for (String t : new String[] {"invitation", "update", "reschedule", "cancellation", "confirmation"})
            System.setProperty("zenvotro.vcm.mail." + t + "file", new File("web/WEB-INF/mail/" + t + ".html").getAbsolutePath());
        return new GreenMailRule(new ServerSetup(25, HOST, ServerSetup.PROTOCOL_SMTP));
    }

    /** Waits (bounded) for n mails and returns them. */
    public static MimeMessage[] await(GreenMailRule mail, int n) {
        Assert.assertTrue("mails received in time", mail.waitForIncomingEmail(15000, n));
        return mail.getReceivedMessages();
    }

    /** The one message sent to the address. */
    public static MimeMessage to(MimeMessage[] all, String address) throws Exception {
        for (MimeMessage m : all)
            if (m.getAllRecipients()[0].toString().equals(address)) return m;
        throw new AssertionError("no mail to " + address);
    }

    public static String body(MimeMessage m) {
        return GreenMailUtil.getBody(m);
    }
}
