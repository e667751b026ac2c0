/*
 * Starts a RecorderServer in playback mode for meeting live1 inside this JVM. RecorderLogic then
 * switches it to record, a whiteboard stroke is sent, and RecorderLogic switches it back to
 * playback; mode and files are checked after each switch. Recording shows as a MajorEvents file
 * plus one segment under temp, and playback as events.zip with temp removed. After that, a query
 * on the private playback stream gets a majorevents answer. playback.oldmeetingID equals the live
 * meeting id, so the recording just made is the one played back.
 */
package com.zenvotro.recorderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.recorder.RecorderLogic;
import com.zenvotro.sharedlet.framework.DefaultCommService;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;

/** RecorderLogic's record() and playback() switch a running recorder server of a meeting. */
public class SwitchByInstructionTest
{
    TestBroker broker;
    DefaultCommService comm;

    @After
    public void stop() throws Exception
    {
        comm.shutdown();
        broker.stop();
    }

    @Test(timeout = 90000)
    public void recordThenPlayback() throws Exception
    {
        broker = new TestBroker();
        File home = Files.createTempDirectory("recorder").toFile();
        Context ctx = ContextManager.getInitialContext();
        ctx.bind("session_param/meetingID", "live1");
        ctx.bind("session_param/user.ID", "server");
        ctx.bind("session_param/GMS.host", "127.0.0.1");
        ctx.bind("session_param/GMS.port", String.valueOf(broker.port));
        ctx.bind("session_param/recorder.home", home.getPath());
        ctx.bind("session_param/recorder.mode", "playback");
        ctx.bind("session_param/playback.oldmeetingID", "live1");
        comm = new DefaultCommService();
        comm.init();
        ctx.bind("services/CommunicationService", comm);
        String wb = "application/x-sharedlet-whiteboard/public";
        GMS_StreamPublisher strokes = comm.findStream(wb).createPublisher();
        RecorderServer server = new RecorderServer();
        // Binding every session_param name before init lets the server start from this context;
        // the mode is read back right away.
        server.init(ctx);
        assertEquals("playback", server.getMode());

        RecorderLogic logic = new RecorderLogic();
        // RecorderLogic is not handed the server; the switch is seen only through files and the
        // server's mode, so the test waits on them.
        logic.record();
        File meeting = new File(home, "live1");
        assertTrue("the recorder starts", TestBroker.await(() -> new File(meeting, "MajorEvents").exists()));
        assertEquals("record", server.getMode());
        GMS_Message stroke = strokes.createMessage((short) 2, (short) 1);
        stroke.setProperty("messagetype", "line");
        ((GMS_TextMessage) stroke).setText("0,0,10,10");
        strokes.broadcast(stroke);
        assertTrue("the stroke is recorded", TestBroker.await(() -> {
            File[] segments = new File(meeting, "temp").listFiles();
            // One segment file longer than 100 bytes is taken as holding the stroke.
            return segments != null && segments.length == 1 && segments[0].length() > 100;
        }));

        // playback stops the recorder (which writes events.zip) and plays this recording
        final List<GMS_Message> got = new CopyOnWriteArrayList<GMS_Message>();
        // The subscriber is set before the switch so Playbacker's answer is caught.
        comm.findStream("application/x-sharedlet-playback/public").createSubscriber().setMessageListener(new GMS_MessageListener()
        {
            public void onMessage(GMS_Message m) { got.add(m); }
            public void onRequest(GMS_Message m, GMS_MessageReplyer r) { }
        });
        logic.playback();
        // Both conditions must hold: the zip is written and the temp segments are removed.
        assertTrue("the recording ends", TestBroker.await(() -> new File(meeting, "events.zip").exists() && !new File(meeting, "temp").exists()));
        assertEquals("playback", server.getMode());
        try (ZipFile zip = new ZipFile(new File(meeting, "events.zip")))
        {
            // The first object of the first entry is the stroke sent while recording.
            ObjectInputStream in = new ObjectInputStream(zip.getInputStream(zip.entries().nextElement()));
            RecorderMessage saved = (RecorderMessage) in.readObject();
            assertEquals(wb, saved.streamName);
            assertEquals("0,0,10,10", saved.text);
            assertEquals("line", saved.properties.get("messagetype"));
        }
        GMS_StreamPublisher control = comm.findStream("application/x-sharedlet-playback/private").createPublisher();
        GMS_Message query = control.createMessage((short) 1, (short) 1);
        query.setProperty("command", "query");
        control.broadcast(query);
        assertTrue(TestBroker.await(() -> got.size() > 0));
        assertEquals("majorevents", got.get(0).getProperty("command"));
        // The server is shut down here, and the comm service and broker in the @After hook.
        server.shutdown();
    }
}
