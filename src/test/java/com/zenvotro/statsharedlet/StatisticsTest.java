/*
 * Drives the statistics session logic through a real server session manager and communication
 * service on an embedded broker. A client factory then publishes join and leave messages on the
 * meeting's private session stream. After each message the test waits until the manager's
 * participant count matches. Shutting down the logic then writes the attendance file, whose rows
 * and totals are parsed and checked.
 */
package com.zenvotro.statsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.framework.DefaultCommService;
import com.zenvotro.sharedlet.framework.Directory;
import com.zenvotro.sharedlet.framework.ServerSessionManager;
import com.zenvotro.sonicmq.GMS_StreamFactoryImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The statistics session logic in the session server: the joins and leaves its session manager
 * (the server's, answering the clients on the stand-in broker) tells it, and at the meeting's end
 * the attendance file in the meeting's folder.
 */
public class StatisticsTest
{
    /**
     * A fresh folder for each test serves as the install directory, so the output folder holds
     * only this run's file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 60000)
    public void joinsAndLeavesGoToTheAttendanceFileWithItsTotals() throws Exception
    {
        TestBroker broker = new TestBroker();
        // The returned id m names both the streams and the output folder; Directory.remove in the
        // finally block undoes this.
        String m = Directory.meetingHostedBy("alice", "bob");
        Context context = ContextManager.getInitialContext();
        context.bind("session_param/meetingID", m);
        // The session parameters the server side reads: the meeting, its own user id "server" and
        // the broker address.
        context.bind("session_param/user.ID", "server");
        context.bind("session_param/GMS.host", "127.0.0.1");
        context.bind("session_param/GMS.port", String.valueOf(broker.port));
        DefaultCommService comm = new DefaultCommService();
        // The communication service is initialised and bound before the session manager is
        // initialised.
        comm.init();
        context.bind("services/CommunicationService", comm);
        ServerSessionManager sessions = new ServerSessionManager();
        context.bind("services/SessionManager", sessions);
        sessions.init();
        // the users' clients on a connection of their own
        GMS_StreamFactoryImpl clients = new GMS_StreamFactoryImpl();
        clients.setProperty("userid", "clients");
        clients.setProperty("host", "127.0.0.1");
        clients.setProperty("port", String.valueOf(broker.port));
        GMS_StreamPublisher session = clients.createStream(m + "/application/x-sharedletservice-sessionmanager/private", null).createPublisher();
        // Kept so the finally block can put the property back, or clear it if it was unset.
        String before = System.getProperty("zenvotro.installdir");
        System.setProperty("zenvotro.installdir", folder.getRoot().getPath());
        try
        {
            StatisticsSessionLogic logic = new StatisticsSessionLogic();
            logic.init(context);
            // Each step holds the message type, the user, and the participant count expected
            // afterwards: alice joins (1), bob joins (2), bob leaves (1), bob rejoins (2).
            String[][] steps = { { "config", "alice", "1" }, { "config", "bob", "2" }, { "leave", "bob", "1" }, { "config", "bob", "2" } };
            for (String[] step : steps)
            {
                GMS_TextMessage msg = (GMS_TextMessage) session.createMessage((short) 0, (short) 1);
                msg.setProperty("t", step[0]);
                msg.setText(step[1]);
                session.broadcast(msg);
                // Waiting after each step keeps the events in this order, because the next message
                // goes out only once the last one has been applied.
                assertTrue(TestBroker.await(() -> sessions.getParticipants().size() == Integer.parseInt(step[2])));
            }
            logic.shutdown(); // alice and bob are still in the meeting
        }
        finally
        {
            // The property is restored first, so later tests see the old install directory even if
            // teardown fails.
            if (before == null)
                System.clearProperty("zenvotro.installdir");
            else
                System.setProperty("zenvotro.installdir", before);
            sessions.shutdown();
            clients.dispose();
            comm.shutdown();
            broker.stop();
            Directory.remove();
        }

        // The expected path is installdir/meeting/m/m-billing-<14 digits>.log.
        File[] files = new File(folder.getRoot(), "meeting/" + m).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches(m + "-billing-\\d{14}\\.log"));
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals("User ID|Events|Actual Time|Billable Time", lines.get(0));
        // A header, one row for each of the two users, and a totals row.
        assertEquals(4, lines.size());
        long actual = 0, billable = 0;
        for (String row : lines.subList(1, 3))
        {
            String[] cells = row.split("\\|");
            // The counts are one event per step for that user plus one more: bob has 3 steps and
            // gets 4, alice has 1 and gets 2.
            int events = cells[1].split(",").length;
            assertEquals(row, cells[0].equals("bob") ? 4 : 2, events);
            actual += Long.parseLong(cells[2]);
            billable += Long.parseLong(cells[3]);
        }
        // Alice has one stay and bob two, each shorter than a minute, so each bills one minute: 1
        // + 1 + 1 = 3.
        assertEquals("each stay bills a minute at least", 3, billable);
        // The totals row leaves the user and event cells empty and sums the two rows' actual and
        // billable times.
        assertEquals("||" + actual + "|" + billable, lines.get(3));
    }
}
