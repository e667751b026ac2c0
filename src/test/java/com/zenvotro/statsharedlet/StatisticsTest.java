package com.zenvotro.statsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvotro.concepts.TestUser;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextImpl;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.framework.TestSessionManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The statistics session logic in the session server: the joins and leaves its session manager
 * tells it, and at the meeting's end the attendance file in the meeting's folder.
 */
public class StatisticsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void joinsAndLeavesGoToTheAttendanceFileWithItsTotals() throws Exception
    {
        Context context = new ContextImpl("", "/", new Hashtable(), ContextManager.getContextManager());
        TestSessionManager sessions = new TestSessionManager();
        context.bind("services/SessionManager", sessions);
        context.bind("session_param/meetingID", "m42");
        String before = System.getProperty("zenvotro.installdir");
        System.setProperty("zenvotro.installdir", folder.getRoot().getPath());
        try
        {
            StatisticsSessionLogic logic = new StatisticsSessionLogic();
            logic.init(context);
            TestUser alice = new TestUser("alice", "Alice", "A", "Host");
            TestUser bob = new TestUser("bob", "Bob", "B", "Participant");
            sessions.join(alice);
            sessions.join(bob);
            sessions.leave(bob);
            sessions.join(bob);
            logic.shutdown(); // alice and bob are still in the meeting
        }
        finally
        {
            if (before == null)
                System.clearProperty("zenvotro.installdir");
            else
                System.setProperty("zenvotro.installdir", before);
        }

        File[] files = new File(folder.getRoot(), "meeting/m42").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("m42-billing-\\d{14}\\.log"));
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals("User ID|Events|Actual Time|Billable Time", lines.get(0));
        assertEquals(4, lines.size());
        long actual = 0, billable = 0;
        for (String row : lines.subList(1, 3))
        {
            String[] cells = row.split("\\|");
            int events = cells[1].split(",").length;
            assertEquals(row, cells[0].equals("bob") ? 4 : 2, events);
            actual += Long.parseLong(cells[2]);
            billable += Long.parseLong(cells[3]);
        }
        assertEquals("each stay bills a minute at least", 3, billable);
        assertEquals("||" + actual + "|" + billable, lines.get(3));
    }
}
