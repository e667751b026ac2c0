/*
 * Starts a real session server process in record mode against an in-process test broker and joins
 * its meeting from this JVM through DefaultCommService. Three messages are sent on three sharedlet
 * streams, then the server is ended and what it saved is read back. listening is used before
 * sending on the streams the recorder follows later, so each message is sent only once the
 * recorder is subscribed. The @After hook shuts the comm service, kills the server if it is still
 * running and stops the broker, in that order.
 */
package com.zenvotro.recorderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static broker.TestBroker.await;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.framework.DefaultCommService;
import com.zenvotro.sharedlet.framework.SessionServerTest;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.After;
import org.junit.Test;

/**
 * A meeting's session server started by its script with recorder.mode=record records what the
 * sharedlets send (a whiteboard stroke relayed by the whiteboard's session logic, an address-tool
 * launch, the communication sharedlet's audio marker); when the server ends, the recording is in
 * <recorder.home>/<meetingID>/.
 */
public class RecordMeetingTest
{

    TestBroker broker;
    Process server;
    DefaultCommService comm;

    @After
    public void stop() throws Exception
    {
        // comm stays null if the test failed before connect.
        if (comm != null)
            comm.shutdown();
        if (server != null)
            server.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
        broker.stop();
    }

    /** Waits until the test broker has a subscriber on the topic. */
    static boolean listening(TestBroker broker, String topic) throws InterruptedException
    {
        return await(() -> {
            try
            {
                // The test broker is registered under "zenvotro-" plus its port. Any error, such
                // as a missing broker or destination, counts as not yet listening, so the poll
                // simply tries again until the 30 s limit.
                return !BrokerRegistry.getInstance().lookup("zenvotro-" + broker.port)
                    .getDestination(new ActiveMQTopic(topic)).getConsumers().isEmpty();
            }
            catch (Exception e)
            {
                return false;
            }
        }, 30000);
    }

    /** This JVM as a meeting member, its settings as the client's file gives them. */
    static DefaultCommService connect(TestBroker broker, String meeting, String user) throws Exception
    {
        // The process-wide tree refuses to bind a bound name, so these session_param names must
        // still be free in this JVM.
        Context ctx = ContextManager.getInitialContext();
        ctx.bind("session_param/meetingID", meeting);
        ctx.bind("session_param/user.ID", user);
        ctx.bind("session_param/GMS.host", "127.0.0.1");
        ctx.bind("session_param/GMS.port", String.valueOf(broker.port));
        DefaultCommService comm = new DefaultCommService();
        comm.init();
        ctx.bind("services/CommunicationService", comm);
        return comm;
    }

    static GMS_TextMessage text(GMS_StreamPublisher pub, int type, String messagetype, String body) throws Exception
    {
        // The second argument is always 1. userid is always alice, while messagetype and the text
        // are set only when given.
        GMS_TextMessage m = (GMS_TextMessage) pub.createMessage((short) type, (short) 1);
        if (messagetype != null)
            m.setProperty("messagetype", messagetype);
        m.setProperty("userid", "alice");
        if (body != null)
            m.setText(body);
        return m;
    }

    @Test(timeout = 90000)
    public void meetingRunEndsWithItsRecording() throws Exception
    {
        broker = new TestBroker();
        File home = Files.createTempDirectory("recordings").toFile();
        // Including the broker port keeps the meeting id distinct for each run.
        String id = "rec" + broker.port;   // the script starts one server a meeting on this machine
        server = SessionServerTest.start(new CopyOnWriteArrayList<String>(), "-DmeetingID=" + id, "-DGMS.port=" + broker.port, "-Drecorder.mode=record",
            "-Drecorder.home=" + home.getPath());
        comm = connect(broker, id, "alice");

        // a whiteboard stroke, as WBLogic sends it on the private stream; the session logic relays it
        GMS_StreamPublisher wb = comm.findStream("application/x-sharedlet-whiteboard/private").createPublisher();
        // Type 0 with messagetype line and x1=10 is sent on the private stream; the assertions
        // later find it recorded under the public stream.
        GMS_TextMessage stroke = text(wb, 0, "line", null);
        stroke.setProperty("x1", "10");
        wb.broadcast(stroke);
        // streams a client makes later are announced on Management; the recorder then follows them
        GMS_StreamPublisher address = comm.findStream("application/x-sharedlet-addresstool").createPublisher();
        GMS_StreamPublisher communication = comm.findStream("application/x-sharedlet-communication/public").createPublisher();
        assertTrue(listening(broker, "/" + id + "/application/x-sharedlet-addresstool"));
        assertTrue(listening(broker, "/" + id + "/application/x-sharedlet-communication/public"));
        // The only type-2 message here, and the only stream that the MajorEvents line later lists.
        address.broadcast(text(address, 2, null, "gxo:http%3A%2F%2Fexample.org%2F"));
        communication.broadcast(text(communication, 1, "audiomarker", null));
        File meeting = new File(home, id);
        // The AudioMarker file appears when the recorder handles the audio marker.
        assertTrue("audio marker", await(() -> new File(meeting, "AudioMarker").exists(), 10000));

        // destroy, unlike destroyForcibly in the @After hook, lets the server run its shutdown,
        // which writes events.zip.
        server.destroy();   // the end of the meeting: its shutdown stops the recorder
        assertTrue(server.waitFor(20, TimeUnit.SECONDS));
        Map<String, RecorderMessage> saved = new HashMap<String, RecorderMessage>();
        List<RecorderMessage> all = new ArrayList<RecorderMessage>();
        try (ZipFile zip = new ZipFile(new File(meeting, "events.zip")))
        {
            // All three messages fall into one segment, so the zip has a single entry.
            assertEquals(1, zip.size());
            ZipEntry entry = zip.entries().nextElement();
            ObjectInputStream in = new ObjectInputStream(zip.getInputStream(entry));
            // Exactly three objects are read; saved is keyed by stream name so each can be checked
            // regardless of order.
            for (int i = 0; i < 3; i++)
            {
                RecorderMessage m = (RecorderMessage) in.readObject();
                saved.put(m.streamName, m);
                all.add(m);
            }
            // The segment's entry is named after the recordTime of its first message.
            assertEquals(String.valueOf(all.get(0).recordTime), entry.getName());
        }
        RecorderMessage relayed = saved.get("application/x-sharedlet-whiteboard/public");
        assertEquals("line", relayed.properties.get("messagetype"));
        assertEquals("10", relayed.properties.get("x1"));
        RecorderMessage launch = saved.get("application/x-sharedlet-addresstool");
        assertEquals(2L, launch.msgType);
        assertEquals("gxo:http%3A%2F%2Fexample.org%2F", launch.text);
        RecorderMessage marker = saved.get("application/x-sharedlet-communication/public");
        assertEquals("audiomarker", marker.properties.get("messagetype"));

        List<String> majors = Files.readAllLines(new File(meeting, "MajorEvents").toPath());
        assertEquals(1, majors.size());
        // The event starts at the first recorded message; Duration depends on timing, so only the
        // prefix and suffix are checked.
        assertTrue(majors.get(0), majors.get(0).startsWith("EventID= " + all.get(0).msgId + "; Time= " + all.get(0).recordTime + "; Duration= "));
        assertTrue(majors.get(0), majors.get(0).endsWith("Streams= application/x-sharedlet-addresstool;"));
        // The marker file's first line carries the marker message's recordTime.
        assertEquals("Audio start at: " + marker.recordTime, Files.readAllLines(new File(meeting, "AudioMarker").toPath()).get(0));
    }
}
