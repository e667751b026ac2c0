/*
 * Records a short whiteboard meeting with ZipSaver, then plays it back end to end. Settings naming
 * the broker and the session server script are written for a web app, Tomcat is started, and
 * PlaybackProxy is asked for the meeting page, whose form gives the playback meeting ID. The test
 * waits for the playback server to subscribe on the playback private stream, then joins a client
 * with the playback sharedlet. Bob's listener on the whiteboard stream shows what play, pause,
 * play again and stop let through. Broker, peers, folders and Swing helpers come from
 * SharedletClientTest.
 */
package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.playbacksharedlet.PlaybackControlView;
import com.zenvotro.recorderServer.RecorderMessage;
import com.zenvotro.recorderServer.RecorderServer;
import com.zenvotro.recorderServer.RecordingRulesTest;
import com.zenvotro.recorderServer.ZipSaver;
import com.zenvotro.tomcat.WebServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JList;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.catalina.startup.Tomcat;
import org.junit.After;
import org.junit.Test;

/**
 * Playing a recording back: PlaybackProxy in the web application starts the session server of a
 * playback meeting and forwards to the meeting's page; the meeting client joins it and its
 * playback view gets the chapters; play re-sends the recorded messages on their streams in time,
 * pause holds them back, unpause lets them go on and stop ends them.
 */
public class PlaybackMeetingTest extends SharedletClientTest
{
    /**
     * The stream name is relative to the meeting, since a peer opens it as meeting + "/" + name;
     * the recorded messages carry it too.
     */
    static final String WB = "application/x-sharedlet-whiteboard/public";
    Tomcat tomcat;

    @After
    public void stopWebAndServers() throws Exception
    {
        if (tomcat != null)
            tomcat.stop();
        // This ends every process this JVM started, including the playback server that
        // PlaybackProxy launched through the start-server command.
        SessionServerTest.stopServers();
    }

    /** Records a meeting of two chapters: A, then B 3 s later, and C opening the second 6 s after A. */
    void record(String meetingID, File home) throws Exception
    {
        // Overwrites ZipSaver's private static MIN_DURATION with 300 by reflection before the
        // saver is made. Nothing here restores it, so the new value holds for the rest of the JVM.
        Field min = ZipSaver.class.getDeclaredField("MIN_DURATION");
        min.setAccessible(true);
        min.set(null, 300);
        // Gives the recorder a comm service and naming bindings for the meeting on this broker,
        // with recordings under home. The comm service is shut down once saving ends.
        DefaultCommService comm = RecordingRulesTest.serverContext(meetingID, broker.port, home);
        ZipSaver saver = new ZipSaver(new RecorderServer(ContextManager.getInitialContext()));
        // Alice's publisher is used only to build messages: the strokes are handed straight to the
        // saver and never broadcast.
        GMS_StreamPublisher pub = peer("alice").stream(WB).createPublisher();
        saver.start();
        // A's recordTime is kept so that the AudioMarker written at the end can start the audio at
        // the first message.
        RecorderMessage a = stroke(pub, 2, "A");
        saver.saveMessage(a);
        // The sleeps space the record times: A at 0 s, B at about 3 s and C at about 6 s. Playback
        // later reproduces these gaps.
        Thread.sleep(3000);
        saver.saveMessage(stroke(pub, 1, "B"));
        Thread.sleep(3000);
        saver.saveMessage(stroke(pub, 2, "C"));
        // Leaves half a second after C before stopping, so C lies inside the recording.
        Thread.sleep(500);
        saver.stop();
        comm.shutdown();
        // Drops the recorder's bindings so that the web app and the client start from an empty
        // naming tree.
        ContextManager.getContextManager().getRootTree().clear();
        // The marker goes into the meeting's folder under home, as "Audio start at: " followed by
        // A's record time.
        Files.write(new File(home, meetingID + "/AudioMarker").toPath(), ("Audio start at: " + a.recordTime).getBytes());
    }

    RecorderMessage stroke(GMS_StreamPublisher pub, int type, String text) throws Exception
    {
        GMS_TextMessage m = (GMS_TextMessage) pub.createMessage((short) type, (short) 1);
        m.setProperty("messagetype", "line");
        m.setText(text);
        RecorderMessage rm = new RecorderMessage(WB, m);
        rm.msgId = "ID:" + text;   // a message gets its id when it is sent; this one is not
        return rm;
    }

    static void write(File f, String text) throws Exception
    {
        // Parent folders are created first because the settings file may go under directories that
        // do not exist yet.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    @Test(timeout = 120000)
    public void proxyStartsThePlaybackMeetingAndTheClientPlaysItsChapters() throws Exception
    {
        String recorded = Directory.meetingHostedBy("alice");
        File root = folder.newFolder("root");
        File home = new File(root, "recordings");
        record(recorded, home);

        // the web application with PlaybackProxy, its settings (the broker's port among them) in the web app's
        // property file, which the session server command is handed as the sample settings hand it
        File web = new File(root, "web");
        // The project's web.xml is copied into a fresh web root; the request below goes to
        // /PlaybackProxy on this app.
        Files.createDirectories(new File(web, "WEB-INF").toPath());
        Files.copy(new File("web/WEB-INF/web.xml").toPath(), new File(web, "WEB-INF/web.xml").toPath());
        File settings = new File(root, "zenvotro.properties");
        // The start-server command runs sessionserver.sh with the recordings folder and this same
        // property file. The start port is the broker's port, so the server it starts meets the
        // test on this broker. vchome lies under the web root.
        write(settings, "zenvotro.installdir=" + root + "\n"
            + "zenvotro.vcm.gxos.config.file=" + System.getProperty("zenvotro.vcm.gxos.config.file") + "\n"
            + "zenvotro.vcm.db.gxos.file.root=" + System.getProperty("zenvotro.vcm.db.gxos.file.root") + "\n"
            + "zenvotro.vcm.docs.folders=none\n"
            + "zenvotro.vcs.gmshost=127.0.0.1\nzenvotro.vcs.gmsport=" + broker.port + "\n"
            + "zenvotro.vcs.recorder.startserver=bash " + new File("010_framework/src/main/sh/sessionserver.sh").getAbsolutePath()
            + " -Drecorder.home=" + home + " -Dzenvotro.propertyfile=" + settings.toURI() + "\n"
            + "zenvotro.vcs.recorder.startport=" + broker.port + "\n"   // one server a meeting name on this machine
            + "zenvotro.vcs.recorder.vchome=" + new File(web, "meeting") + "\n"
            + "zenvotro.vcs.recorder.vcwebhome=http://127.0.0.1/meeting/\n"
            + "zenvotro.vcs.recorder.audiowebhome=http://127.0.0.1/audio/\n"
            + "zenvotro.vcs.recorder.playbackserver=http://127.0.0.1/\n");
        // Set before Tomcat starts, so the web app reads this property file.
        System.setProperty("zenvotro.propertyfile", settings.toURI().toString());
        // Port 0 lets the system pick a free port; the port actually used is read back from the
        // connector.
        tomcat = WebServer.start("127.0.0.1", 0, web.getPath());
        HttpResponse<String> page = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:"
            + tomcat.getConnector().getLocalPort() + "/PlaybackProxy?meetingID=" + recorded + "&userID=alice&gmsHost=127.0.0.1"))
            .build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, page.statusCode());
        // The page's form names the new playback meeting: "playback" followed by digits, for
        // example "playback123".
        Matcher id = Pattern.compile("name=\"meetingID\" value=\"(playback\\d+)\"").matcher(page.body());
        assertTrue(page.body(), id.find());
        assertTrue(page.body().contains("name=\"user.ID\" value=\"alice\""));
        assertTrue(page.body().contains("name=\"GMS.port\" value=\"" + broker.port + "\""));
        // The inherited meeting field is set before peer() and join(), so the peer's streams and
        // the client's settings use the playback meeting, not the recorded one.
        meeting = id.group(1);

        // the user opens the page once the playback server listens
        assertTrue(await(() -> {
            try
            {
                // The playback server counts as listening once the broker registered as
                // "zenvotro-<port>" has a consumer on the playback private topic. A failed lookup,
                // such as a broker or destination that is not there yet, makes this poll return
                // false, and polling goes on.
                return !BrokerRegistry.getInstance().lookup("zenvotro-" + broker.port)
                    .getDestination(new ActiveMQTopic("/" + meeting + "/application/x-sharedlet-playback/private")).getConsumers().isEmpty();
            }
            catch (Exception e)
            {
                return false;
            }
        }));
        // Bob listens before the client joins, so nothing the playback sends is missed. Each entry
        // is a message as describe renders it.
        List<String> board = peer("bob").listen(WB);
        File wav = folder.newFile("meeting.wav");
        // 800000 frames at 8000 per second of 8-bit mono make 100 s of audio, longer than the 6.5
        // s recording.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800000]), new AudioFormat(8000, 8, 1, true, false), 800000),
                          AudioFileFormat.Type.WAVE, wav);
        // Alice joins with the playback sharedlet only, and her audio source is the WAV file.
        join(new String[] { "com.zenvotro.playbacksharedlet.PlaybackSharedletInfo" },
             "audio.realAudioSource=" + wav.getPath());
        PlaybackControlView view = (PlaybackControlView) view("application/x-sharedlet-playback", PlaybackControlView.class);
        // The first JList found in the view is the chapter list; two chapters are expected, from A
        // and from C.
        JList<?> chapters = find(view, JList.class, l -> true);
        assertTrue("chapters", await(() -> chapters.getModel().getSize() == 2));

        // Selecting the first chapter and pressing play happen together on the Swing thread, so
        // play starts from chapter one.
        onSwing(() -> { chapters.setSelectedIndex(0); button(view, "play").doClick(); });
        assertTrue(board.toString(), await(() -> board.size() >= 2));
        // Playback first sends a clear, then the recorded A, both under the user ID
        // SystemRecorder.
        assertEquals("{messagetype=clear, userid=SystemRecorder} null", board.get(0));
        assertEquals("{messagetype=line, userid=SystemRecorder} A", board.get(1));
        assertTrue(await(() -> button(view, "pause").isEnabled()));
        // Pause is pressed only once it is enabled, that is after playing has really begun.
        onSwing(() -> button(view, "pause").doClick());
        // 3.5 s is longer than the 3 s gap from A to B, so B would have arrived by now had pause
        // not held it.
        Thread.sleep(3500);
        assertEquals("B waits while paused", 2, board.size());
        // Pressing play again resumes from the held point, so B arrives next as the third message.
        onSwing(() -> button(view, "play").doClick());
        assertTrue(await(() -> board.size() == 3));
        assertEquals("{messagetype=line, userid=SystemRecorder} B", board.get(2));
        onSwing(() -> button(view, "stop").doClick());
        // 4.5 s is longer than the 3 s gap from B to C, so C's absence shows that stop ended
        // playback.
        Thread.sleep(4500);
        assertEquals("C never comes after stop", 3, board.size());
    }

    static JButton button(PlaybackControlView view, String command)
    {
        // Buttons are told apart by their action command, such as "play", "pause" or "stop", not
        // by their labels.
        return find(view, JButton.class, b -> command.equals(b.getActionCommand()));
    }
}
