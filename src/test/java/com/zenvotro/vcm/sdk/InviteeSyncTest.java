/*
 * Checks that invitee lists pass between servers through a TestBroker over the sdk's pub/sub
 * classes. start() points the gms host and port, and the install folder, at that broker and a
 * temporary folder through system properties. A message's first line is the meeting id, and each
 * further line is one invitee whose fields are joined by +. The receiving side writes
 * meeting/<id>/invitee under the install folder, and MeetingInvitees reads it back. Delivery is
 * asynchronous, so TestBroker.await polls for the expected list size.
 */
package com.zenvotro.vcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import broker.TestBroker;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Invitee lists shared between web servers over the raw topic of the sdk's pub/sub classes. */
public class InviteeSyncTest
{
    static TestBroker broker;
    static File installDir;

    @BeforeClass
    public static void start() throws Exception
    {
        broker = new TestBroker();
        installDir = Files.createTempDirectory("vcm-invitees").toFile();
        new File(installDir, "meeting").mkdir();
        System.setProperty("zenvotro.vcs.gmshost", "127.0.0.1");
        System.setProperty("zenvotro.vcs.gmsport", String.valueOf(broker.port));
        System.setProperty("zenvotro.installdir", installDir.getPath());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        broker.stop();
    }

    @Test(timeout = 30000)
    public void inviteeListsReachTheOtherServer() throws Exception
    {
        // this web server's listener gets the stand-alone publisher's list
        TextMessagePubSub.init();
        // Two invitees for m7 are sent; the file must end up with two lines.
        assertTrue(TextMessagePublisher.sendMessage("m7\nEMAIL=ann@example.org+NAME=Ann\nEMAIL=bob@example.org+NAME=Bob"));
        File m7 = new File(installDir, "meeting/m7/invitee");
        assertTrue(TestBroker.await(() -> new MeetingInvitees("m7").getList().size() == 2));
        assertEquals(2, Files.readAllLines(m7.toPath()).size());

        // the stand-alone subscriber, started only now, gets this server's list
        TextMessageSubscriber other = new TextMessageSubscriber();
        // join waits at most 10 seconds for the subscriber thread.
        other.start();
        other.join(10000);
        assertTrue(TextMessagePubSub.sendMessage("m8\nEMAIL=cy@example.org+NAME=Cy"));
        assertTrue(TestBroker.await(() -> new MeetingInvitees("m8").getList().size() == 1));
        Vector list = new MeetingInvitees("m8").getList();
        // Each list entry is a Properties object, so the NAME field comes back as Cy.
        assertEquals("Cy", ((java.util.Properties) list.get(0)).getProperty("NAME"));
    }
}
