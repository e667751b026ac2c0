/*
 * Tests the communication sharedlet's chat and voice control in a client joined to a meeting whose
 * session server runs the sharedlet's session logic. Peers send chat lines on the private stream,
 * as another user's client would, and listen on the public stream, where the relayed lines appear.
 * board reads the view's text area. talk clears AudioControl's static client and listener before
 * joining, and the talk test drives the talk control on the Swing thread while watching the
 * auditorium's relayed states.
 */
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
 * The communication sharedlet in the client: text chat through its session logic in the meeting's
 * session server and talk through the voice control (the JNI stand-in library).
 */
public class CommunicationSharedletTest extends SharedletClientTest
{
    static final String COMM = "application/x-sharedlet-communication";
    /**
     * Only the communication sharedlet is loaded into the client.
     */
    static final String[] SHAREDLETS = { "com.zenvotro.commsharedlet.CommunicationSharedletInfo" };

    /** A chat line as another user's Textchat sends it. */
    static void say(Peer peer, String user, String line) throws Exception
    {
        // The sender's name is the id plus " Test", the same rule Directory uses, so the board
        // shows lines such as "bob Test: hi alice".
        peer.send(COMM + "/private", (short) 0, line, "messagetype", "textchat", "username", user + " Test", "userid", user);
    }

    JTextArea board() throws Exception
    {
        // Looks the view up again on each call, so it can throw before the view exists; callers
        // that poll catch the exception and return false.
        return find((CommunicationView) view(COMM, CommunicationView.class), JTextArea.class, a -> true);
    }

    @Test(timeout = 90000)
    public void aLineSentReachesTheOthersAndTheirLinesShow() throws Exception
    {
        startServer("bob");
        // Chat is relayed only if the server's output shows that the session logic started.
        assertTrue(serverOut.toString(), serverOut.stream().anyMatch(l -> l.contains("Started " + CommunicationSessionLogic.class.getName())));
        Peer bob = peer("bob");
        List<String> chat = bob.listen(COMM + "/public");
        join(SHAREDLETS);
        CommunicationView view = (CommunicationView) view(COMM, CommunicationView.class);
        final JTextField input = find(view, JTextField.class, f -> true);
        final JButton send = find(view, JButton.class, b -> "send".equals(b.getActionCommand()));
        onSwing(() -> { input.setText("hello all"); send.doClick(); });
        // The relayed line carries alice's id and full name; its exact text includes the
        // properties in sorted order.
        assertTrue(chat.toString(), await(() -> chat.contains("{messagetype=textchat, userid=alice, username=Alice Test} hello all")));
        assertTrue(board().getText().contains("Alice Test: hello all"));
        // Sending clears the input field.
        assertEquals("", input.getText());
        // Enter sends too
        onSwing(() -> { input.setText("and again"); input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n')); });
        assertTrue(await(() -> chat.contains("{messagetype=textchat, userid=alice, username=Alice Test} and again")));

        say(bob, "bob", "hi alice");
        assertTrue(await(() -> { try { return board().getText().contains("bob Test: hi alice"); } catch (Exception e) { return false; } }));
        // The first and last index are equal only when the sender's own line appears once on the
        // board, even though it is also relayed back.
        assertEquals("the own line shows once", board().getText().indexOf("Alice Test: hello all"),
                     board().getText().lastIndexOf("Alice Test: hello all"));
        // Only one relayed copy is heard on the public stream.
        assertEquals("relayed once", 1, chat.stream().filter(l -> l.endsWith(" hello all")).count());
    }

    @Test(timeout = 60000)
    public void aLateJoinerGetsTheHistory() throws Exception
    {
        startServer("bob");
        Peer bob = peer("bob");
        say(bob, "bob", "first");
        say(bob, "carol", "second");
        // Lets the session logic record both lines before the join, so they arrive as history.
        Thread.sleep(300);
        join(SHAREDLETS);
        // History shows the lines in the order they were sent, one per line.
        assertTrue(board().getText(), await(() -> { try { return board().getText().contains("bob Test: first\ncarol Test: second"); } catch (Exception e) { return false; } }));
    }

    @Test(timeout = 90000)
    public void talkChangesTheVoiceControlAndReachesTheAuditoriumAndRecorder() throws Exception
    {
        startServer("alice");
        talk();
    }

    /** How many times alice's speaking state was heard as the state. */
    static long speaks(List<String> heard, String state)
    {
        // Counts the lines whose properties begin with the exact speak message for alice with the
        // given content.
        return heard.stream().filter(l -> l.startsWith("{messagecontent=" + state + ", messagetype=speak, userid=alice}")).count();
    }

    /** Alice, the Host, talks; bob hears the auditorium's relay of her speaking state and the audio marker. */
    void talk() throws Exception
    {
        // the client's one voice control, as in a process of its own (an earlier test's client here destroyed the shared one)
        AudioControl.m_client = null;
        // Both statics are cleared, so join builds a new voice control for this client.
        AudioControl.m_myListener = null;
        Peer bob = peer("bob");
        List<String> auditorium = bob.listen("application/x-sharedlet-auditorium/public");
        List<String> comm = bob.listen(COMM + "/public");
        // The sipurl setting gives the voice control an address to call when the client starts.
        join(SHAREDLETS, "audio.sipurl=sip:meeting@conference.invalid");
        final CommunicationControlView control = (CommunicationControlView) view(COMM, CommunicationControlView.class);
        // One speaking state "f" is relayed before any talking.
        assertTrue(auditorium.toString(), await(() -> speaks(auditorium, "f") > 0));
        // the call is placed at start; once connected the audio marker goes to the recorder
        assertTrue(comm.toString(), await(() -> comm.contains("{messagetype=audiomarker} null")));
        assertTrue(await(() -> "Connected".equals(control.getToolTipText())));

        final JCheckBox handsFree = find(control, JCheckBox.class, b -> true);
        final JToggleButton talk = find(control, JToggleButton.class, b -> "broadcast".equals(b.getName()));
        assertTrue(talk.isEnabled());
        // Clicking hands-free selects the talk toggle as well; a second click clears both.
        onSwing(() -> handsFree.doClick());
        assertTrue(talk.isSelected());
        final VolumeIndicator meter = find(control, VolumeIndicator.class, v -> true);
        // While talking, the meter rises above 1; after release it returns to 0.
        assertTrue(await(() -> meter.getValue() > 1));
        assertTrue(await(() -> speaks(auditorium, "t") > 0));
        onSwing(() -> handsFree.doClick());
        assertFalse(talk.isSelected());
        assertTrue(await(() -> meter.getValue() == 0));
        // A second "f" follows the release, so the count goes above 1.
        assertTrue(await(() -> speaks(auditorium, "f") > 1));
    }

    @Test(timeout = 60000)
    public void aParticipantCannotTalk() throws Exception
    {
        startServer("bob");
        join(SHAREDLETS, "audio.sipurl=sip:meeting@conference.invalid");
        CommunicationControlView control = (CommunicationControlView) view(COMM, CommunicationControlView.class);
        // bob hosts, so alice is a Participant and her hands-free box is disabled.
        assertFalse(find(control, JCheckBox.class, b -> true).isEnabled());
    }
}
