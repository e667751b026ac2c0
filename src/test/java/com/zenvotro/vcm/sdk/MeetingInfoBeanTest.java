/*
 * Checks MeetingInfoBean against meeting folders on disk, each holding a vc.config with start and
 * stop times in milliseconds. The bean sorts the meetings into obsolete and alive IDs, with the
 * alive ones ordered by start. Setting a config inserts the meeting in start order, and removing a
 * meeting also takes its folder away. The broker port is one that was just freed, and the delete
 * command is a shell stub given the meetings folder.
 */
package com.zenvotro.vcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Without a broker the registry stays local (the code logs the failed connection). */
public class MeetingInfoBeanTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One hour in milliseconds; every time below is an offset from now.
     */
    private static final long HOUR = 3600000L;

    private MeetingProperties config(long start, long stop) {
        MeetingProperties p = new MeetingProperties();
        p.setProperty("StartTimeMillis", String.valueOf(start));
        p.setProperty("StopTimeMillis", String.valueOf(stop));
        return p;
    }

    /**
     * Saves the properties as meeting/<id>/vc.config under the temporary root.
     */
    private void write(String id, MeetingProperties p) throws Exception {
        File dir = new File(tmp.getRoot(), "meeting/" + id);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "vc.config"))) { p.store(out, null); }
    }

    @Test
    public void meetingsAreReadSortedByStartSetFoundAndRemovedWithTheirFolder() throws Exception {
        long now = System.currentTimeMillis();
        // This meeting ended 29 days ago, so it is expected among the obsolete IDs and not the
        // alive ones.
        write("old", config(now - 30 * 24 * HOUR, now - 29 * 24 * HOUR));
        // The meetings are written out of start order so that the sorting shows: late starts two
        // hours from now, early starts now.
        write("late", config(now + 2 * HOUR, now + 3 * HOUR));
        write("early", config(now, now + HOUR));
        int closed;
        // Opening and closing a server socket on port 0 yields a port that nothing listens on any
        // more.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        System.setProperty("zenvotro.installdir", tmp.getRoot().getPath());
        System.setProperty("zenvotro.vcs.gmshost", "127.0.0.1");
        System.setProperty("zenvotro.vcs.gmsport", String.valueOf(closed));
        System.setProperty("zenvotro.vcm.vcs.delmeeting",
            "sh " + new File("stubs/meeting/delmeeting.sh").getAbsolutePath() + " " + new File(tmp.getRoot(), "meeting"));

        MeetingInfoBean bean = new MeetingInfoBean();
        assertEquals(Arrays.asList("old"), bean.getObsoleteMeetingIDs());
        assertEquals(Arrays.asList("early", "late"), bean.getAliveMeetingIDs());

        MeetingProperties mid = config(now + HOUR, now + 2 * HOUR);
        bean.setConfig("mid", mid);
        // mid starts one hour from now, between early and late, so it lands in the middle.
        assertEquals(Arrays.asList("early", "mid", "late"), bean.getAliveMeetingIDs());
        // The bean hands back the very object that was set.
        assertSame(mid, bean.getConfig("mid"));
        assertEquals(String.valueOf(now + 2 * HOUR), bean.getConfig("late").getProperty("StartTimeMillis"));

        // The static removal is expected to show in the bean instance created above as well.
        MeetingInfoBean.removeMeeting("late");
        assertEquals(Arrays.asList("early", "mid"), bean.getAliveMeetingIDs());
        assertFalse(new File(tmp.getRoot(), "meeting/late").exists());
    }
}
