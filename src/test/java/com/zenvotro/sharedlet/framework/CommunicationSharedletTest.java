package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvotro.commsharedlet.AudioControl;
import com.zenvotro.commsharedlet.CommunicationControlView;
import com.zenvotro.commsharedlet.CommunicationSessionLogic;
import com.zenvotro.commsharedlet.CommunicationView;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamFactory;
import com.zenvotro.naming.ContextImpl;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.util.ui.VolumeIndicator;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;

/**
 * The communication sharedlet in the client: text chat through its session logic (run here on the
 * server's connection) and talk through the voice control (the JNI stand-in library).
 */
public class CommunicationSharedletTest extends SharedletClientTest
{
    static final String COMM = "application/x-sharedlet-communication";
    static final String[] SHAREDLETS = { "com.zenvotro.commsharedlet.CommunicationSharedletInfo" };

    /** Starts the chat relay and history of the meeting on the server's connection. */
    void startSessionLogic() throws Exception
    {
        ContextImpl context = new ContextImpl("server", "server", new Hashtable<Object, Object>(), null);
        context.bind("services/CommunicationService", new CommunicationService()
        {
            public GMS_Stream findStream(String name)
            {
                try { return server.stream(name); } catch (Exception e) { return null; }
            }

            public GMS_Stream createStream(String name) { return findStream(name); }

            public GMS_StreamFactory getStreamFactory() { return server.factory; }
        });
        new CommunicationSessionLogic().init(context);
    }

    /** A chat line as another user's Textchat sends it. */
    static void say(Peer peer, String user, String line) throws Exception
    {
        peer.send(COMM + "/private", (short) 0, line, "messagetype", "textchat", "username", user + " Test", "userid", user);
    }

    JTextArea board() throws Exception
    {
        return find((CommunicationView) view(COMM, CommunicationView.class), JTextArea.class, a -> true);
    }

    /** Starts the meeting's session server (which hosts the chat logic) in a process of its own, as its script does. */
    Process startSessionServer() throws Exception
    {
        meeting = Directory.meetingHostedBy("alice", "bob");
        File script = new File("010_framework/src/main/sh/sessionserver.sh");
        Process p = new ProcessBuilder("bash", script.getPath(), "-DmeetingID=" + meeting, "-DGMS.port=" + broker.port,
                                       "-Dzenvotro.installdir=" + folder.getRoot().getPath(),
                                       "-Dzenvotro.vcm.db.gxos.file.root=" + System.getProperty("zenvotro.vcm.db.gxos.file.root"),
                                       "-Dzenvotro.vcm.gxos.config.file=" + System.getProperty("zenvotro.vcm.gxos.config.file"))
            .redirectErrorStream(true).start();
        final List<String> out = new CopyOnWriteArrayList<String>();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream())))
            {
                for (String line; (line = r.readLine()) != null;)
                    out.add(line);
            }
            catch (Exception e)
            {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 30000;
        while (out.stream().noneMatch(l -> l.contains("Session server ready")) && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertTrue(out.toString(), out.stream().anyMatch(l -> l.contains("Started " + CommunicationSessionLogic.class.getName())));
        return p;
    }

    @Test(timeout = 90000)
    public void aLineSentReachesTheOthersAndTheirLinesShow() throws Exception
    {
        Process sessionServer = startSessionServer();
        try
        {
            Peer bob = peer("bob");
            List<String> chat = bob.listen(COMM + "/public");
            join("Participant", SHAREDLETS);
            CommunicationView view = (CommunicationView) view(COMM, CommunicationView.class);
            final JTextField input = find(view, JTextField.class, f -> true);
            final JButton send = find(view, JButton.class, b -> "send".equals(b.getActionCommand()));
            onSwing(() -> { input.setText("hello all"); send.doClick(); });
            assertTrue(chat.toString(), await(() -> chat.contains("{messagetype=textchat, userid=alice, username=Alice Test} hello all")));
            assertTrue(board().getText().contains("Alice Test: hello all"));
            assertEquals("", input.getText());
            // Enter sends too
            onSwing(() -> { input.setText("and again"); input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n')); });
            assertTrue(await(() -> chat.contains("{messagetype=textchat, userid=alice, username=Alice Test} and again")));

            say(bob, "bob", "hi alice");
            assertTrue(await(() -> { try { return board().getText().contains("bob Test: hi alice"); } catch (Exception e) { return false; } }));
            assertEquals("the own line shows once", board().getText().indexOf("Alice Test: hello all"),
                         board().getText().lastIndexOf("Alice Test: hello all"));
            assertEquals("relayed once", 1, chat.stream().filter(l -> l.endsWith(" hello all")).count());
        }
        finally
        {
            sessionServer.destroy();
            sessionServer.waitFor();
        }
    }

    @Test(timeout = 60000)
    public void aLateJoinerGetsTheHistory() throws Exception
    {
        startSessionLogic();
        Peer bob = peer("bob");
        say(bob, "bob", "first");
        say(bob, "carol", "second");
        Thread.sleep(300);
        join("Participant", SHAREDLETS);
        assertTrue(board().getText(), await(() -> { try { return board().getText().contains("bob Test: first\ncarol Test: second"); } catch (Exception e) { return false; } }));
    }

    @Test(timeout = 60000)
    public void withoutTheHistoryNoLineOfOthersShows() throws Exception
    {
        // no session logic: the request for the history stays unanswered
        Peer server = server();
        join("Participant", SHAREDLETS);
        server.send(COMM + "/public", (short) 1, "unseen", "messagetype", "textchat", "username", "bob Test", "userid", "bob");
        Thread.sleep(500);
        assertFalse(board().getText().contains("unseen"));
        server.send(COMM + "/public", (short) 0, "", "messagetype", "update");
        server.send(COMM + "/public", (short) 1, "seen", "messagetype", "textchat", "username", "bob Test", "userid", "bob");
        assertTrue(await(() -> { try { return board().getText().contains("bob Test: seen"); } catch (Exception e) { return false; } }));
    }

    @Test(timeout = 90000)
    public void talkChangesTheVoiceControlAndReachesTheAuditoriumAndRecorder() throws Exception
    {
        Process sessionServer = startSessionServer();
        try
        {
            talk();
        }
        finally
        {
            sessionServer.destroy();
            sessionServer.waitFor();
        }
    }

    /** How many times alice's speaking state was heard as the state. */
    static long speaks(List<String> heard, String state)
    {
        return heard.stream().filter(l -> l.startsWith("{messagecontent=" + state + ", messagetype=speak, userid=alice}")).count();
    }

    /** Alice, the Host, talks; bob hears the auditorium's relay of her speaking state and the audio marker. */
    void talk() throws Exception
    {
        // the client's one voice control, as in a process of its own (an earlier test's client here destroyed the shared one)
        AudioControl.m_client = null;
        AudioControl.m_myListener = null;
        Peer bob = peer("bob");
        List<String> auditorium = bob.listen("application/x-sharedlet-auditorium/public");
        List<String> comm = bob.listen(COMM + "/public");
        join("Host", SHAREDLETS, "audio.sipurl=sip:meeting@conference.invalid");
        final CommunicationControlView control = (CommunicationControlView) view(COMM, CommunicationControlView.class);
        assertTrue(auditorium.toString(), await(() -> speaks(auditorium, "f") > 0));
        // the call is placed at start; once connected the audio marker goes to the recorder
        assertTrue(comm.toString(), await(() -> comm.contains("{messagetype=audiomarker} null")));
        assertTrue(await(() -> "Connected".equals(control.getToolTipText())));

        final JCheckBox handsFree = find(control, JCheckBox.class, b -> true);
        final JToggleButton talk = find(control, JToggleButton.class, b -> "broadcast".equals(b.getName()));
        assertTrue(talk.isEnabled());
        onSwing(() -> handsFree.doClick());
        assertTrue(talk.isSelected());
        final VolumeIndicator meter = find(control, VolumeIndicator.class, v -> true);
        assertTrue(await(() -> meter.getValue() > 1));
        assertTrue(await(() -> speaks(auditorium, "t") > 0));
        onSwing(() -> handsFree.doClick());
        assertFalse(talk.isSelected());
        assertTrue(await(() -> meter.getValue() == 0));
        assertTrue(await(() -> speaks(auditorium, "f") > 1));
    }

    @Test(timeout = 60000)
    public void aParticipantCannotTalk() throws Exception
    {
        join("Participant", SHAREDLETS, "audio.sipurl=sip:meeting@conference.invalid");
        CommunicationControlView control = (CommunicationControlView) view(COMM, CommunicationControlView.class);
        assertFalse(find(control, JCheckBox.class, b -> true).isEnabled());
    }
}
