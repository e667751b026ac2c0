/*
 * Drives ZipSaver directly with hand-built RecorderMessages, lowering MIN_DURATION by reflection
 * so a segment can close within the test. It then checks the MajorEvents lines, events.zip and the
 * chapter list Playbacker announces on the public playback stream. One broker, one comm service
 * and one set of session_param bindings for meeting rec1 are set up once for the class, because
 * the naming tree is process-wide and refuses rebinding. count numbers the hand-made message ids
 * across the class.
 */
package com.zenvotro.recorderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.framework.DefaultCommService;

import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The segment and MajorEvents rules: what ZipSaver writes (segments split by a type-2 message
 * after MIN_DURATION, one MajorEvents line each, the AudioMarker wiped by a new recording) and
 * what Playbacker reads back from it and announces as the chapter list.
 */
public class RecordingRulesTest
{
    static TestBroker broker;
    static DefaultCommService comm;
    static File home;
    static int count;

    @BeforeClass
    public static void start() throws Exception
    {
        broker = new TestBroker();
        home = Files.createTempDirectory("recorder").toFile();
        comm = serverContext("rec1", broker.port, home);
        // Bound so the later Playbacker reads the same rec1 folder that the saver writes.
        ContextManager.getInitialContext().bind("session_param/playback.oldmeetingID", "rec1");
    }

    /** The naming tree as the session server sets it for its RecorderServer (not recording): the meeting's
     *  settings and the communication service, which the caller shuts down. */
    public static DefaultCommService serverContext(String meetingID, int port, File home) throws Exception
    {
        Context ctx = ContextManager.getInitialContext();
        ctx.bind("session_param/meetingID", meetingID);
        ctx.bind("session_param/user.ID", "server");
        ctx.bind("session_param/GMS.host", "127.0.0.1");
        ctx.bind("session_param/GMS.port", String.valueOf(port));
        ctx.bind("session_param/recorder.home", home.getPath());
        ctx.bind("session_param/recorder.mode", "none");
        DefaultCommService comm = new DefaultCommService();
        comm.init();
        ctx.bind("services/CommunicationService", comm);
        return comm;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        comm.shutdown();
        broker.stop();
    }

    /**
     * The message gets text naming its stream and messagetype draw; the RecorderMessage built from
     * it supplies the recordTime the assertions use.
     */
    static RecorderMessage message(GMS_StreamPublisher pub, String stream, int type) throws Exception
    {
        GMS_Message m = pub.createMessage((short) type, (short) 1);
        ((GMS_TextMessage) m).setText("line on " + stream);
        m.setProperty("messagetype", "draw");
        RecorderMessage rm = new RecorderMessage(stream, m);
        // Ids run "ID:1", "ID:2" and so on, in the order messages are built.
        rm.msgId = "ID:" + (++count);   // a message gets its id when it is sent; this one is not
        return rm;
    }

    @Test(timeout = 90000)
    public void segmentsAndChaptersRoundTrip() throws Exception
    {
        // The static field is set to 300 for the rest of the JVM, just below the 400 ms sleep that
        // follows.
        Field min = ZipSaver.class.getDeclaredField("MIN_DURATION");
        min.setAccessible(true);
        min.set(null, 300);
        String wb = "application/x-sharedlet-whiteboard/public";
        String chat = "application/x-sharedlet-communication/public";
        String sd = "application/x-sharedlet-sd/State";
        new File(home, "rec1").mkdirs();
        // An old marker is planted so the test can see start() remove it.
        Files.write(new File(home, "rec1/AudioMarker").toPath(), "Audio start at: 1".getBytes());

        RecorderServer server = new RecorderServer(ContextManager.getInitialContext());
        GMS_StreamPublisher pub = comm.findStream(wb).createPublisher();
        ZipSaver saver = new ZipSaver(server);
        saver.start();
        assertTrue("a new recording drops the old audio marker", !new File(home, "rec1/AudioMarker").exists());
        RecorderMessage first = message(pub, wb, 1);
        saver.saveMessage(first);
        // A type-2 message inside the first 300 ms is listed in the segment's Streams but does not
        // split it.
        saver.saveMessage(message(pub, sd, 2));          // within the segment: listed, no new segment
        Thread.sleep(400);
        saver.saveMessage(message(pub, chat, 1));        // type 1 never opens a segment
        RecorderMessage second = message(pub, sd, 2);    // type 2 after MIN_DURATION opens one
        // Arriving after the sleep, more than 300 ms from the first message, this type-2 message
        // begins segment two.
        saver.saveMessage(second);
        saver.saveMessage(message(pub, wb, 2));
        // The marker is set 50 ms after the first message's time; Playbacker reports that as
        // audio_offset 50.
        Files.write(new File(home, "rec1/AudioMarker").toPath(), ("Audio start at: " + (first.recordTime + 50)).getBytes());
        Thread.sleep(100);
        saver.stop();

        List<String> lines = Files.readAllLines(new File(home, "rec1/MajorEvents").toPath());
        assertEquals(2, lines.size());
        // Duration is the gap between the two segment starts, e.g. 1000 and 1420 give 420. Title
        // and Description are blank, and Streams lists only sd, the stream that sent type 2 in
        // this segment.
        assertEquals("EventID= " + first.msgId + "; Time= " + first.recordTime + "; Duration= "
            + (second.recordTime - first.recordTime) + "; Title=  ; Description=  ; Streams= " + sd + ";", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).startsWith("EventID= " + second.msgId + "; Time= " + second.recordTime + "; Duration= "));
        // The last segment lists sd then wb and names the stream that opened it in Begin.
        assertTrue(lines.get(1), lines.get(1).endsWith("; Streams= " + sd + ";" + wb + "; Begin= " + sd));
        assertTrue("the temp segments are gone", !new File(home, "rec1/temp").exists());

        ZipFile zip = new ZipFile(new File(home, "rec1/events.zip"));
        assertEquals(2, zip.size());
        // Each segment's entry is named by its first message's recordTime, so segment two's entry
        // is found by second's time.
        ObjectInputStream in = new ObjectInputStream(zip.getInputStream(zip.getEntry("" + second.recordTime)));
        RecorderMessage back = (RecorderMessage) in.readObject();
        assertEquals(second.msgId, back.msgId);
        assertEquals(sd, back.streamName);
        assertEquals(2L, back.msgType);
        assertEquals("line on " + sd, back.text);
        assertEquals("draw", back.properties.get("messagetype"));
        assertEquals(wb, ((RecorderMessage) in.readObject()).streamName);
        zip.close();

        // Playbacker reads the chapters back and answers a query with them
        final List<GMS_Message> got = new CopyOnWriteArrayList<GMS_Message>();
        // The subscription exists before Playbacker is created, so its answer to the query cannot
        // be missed.
        comm.findStream("application/x-sharedlet-playback/public").createSubscriber().setMessageListener(new GMS_MessageListener()
        {
            public void onMessage(GMS_Message m) { got.add(m); }
            public void onRequest(GMS_Message m, GMS_MessageReplyer r) { }
        });
        new Playbacker(server);
        GMS_StreamPublisher control = comm.findStream("application/x-sharedlet-playback/private").createPublisher();
        GMS_Message query = control.createMessage((short) 1, (short) 1);
        query.setProperty("command", "query");
        control.broadcast(query);
        assertTrue(TestBroker.await(() -> got.size() > 0));
        GMS_Message events = got.get(0);
        assertEquals("majorevents", events.getProperty("command"));
        // Two chapters, one per MajorEvents line, indexed from 0; the second chapter's title comes
        // back as 2.
        assertEquals("2", events.getProperty("count"));
        assertEquals(first.msgId, events.getProperty("eventid0"));
        assertEquals("" + first.recordTime, events.getProperty("time0"));
        assertEquals("" + (second.recordTime - first.recordTime), events.getProperty("duration0"));
        assertEquals(second.msgId, events.getProperty("eventid1"));
        assertEquals("2", events.getProperty("title1"));
        assertEquals("50", events.getProperty("audio_offset"));
        // No third chapter is announced.
        assertNull(events.getProperty("eventid2"));
    }
}
