/*
 * Drives the server side of the auditorium without any client view: the test publishes joins and
 * leaves on the session manager's private stream and auditorium messages on the auditorium's
 * private stream, then checks what the server relays on the public stream. A subscriber created
 * first files each public message into updates when it is a state reply, or into relayed as one
 * "type user content" string; request asks for the state and picks the reply that follows it.
 */
package com.zenvotro.auditoriumsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.sharedlet.framework.Directory;
import com.zenvotro.sharedlet.framework.UserImpl;
import com.zenvotro.sonicmq.UserIDImpl;
import com.zenvotro.sonicmq.GMS_StreamFactoryImpl;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import peer.Meeting;

/**
 * The state AuditoriumSessionLogic keeps in the session server, seen by a client speaking the
 * auditorium's messages: who joined with which role, raised hands, speaking, role changes, and
 * the update a request gets.
 */
public class AuditoriumStateTest
{
    /**
     * Created once for the class in start and shut down in stop, the meeting first so its server
     * goes away before the broker does.
     */
    static TestBroker broker;
    static Meeting meeting;

    @BeforeClass
    public static void start() throws Exception
    {
        broker = new TestBroker();
        meeting = new Meeting(broker, AuditoriumTest.INFO);
        meeting.server();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        meeting.stop();
        broker.stop();
        Directory.remove();
    }

    final List<String> relayed = new CopyOnWriteArrayList<String>(); // "type user content" on the public stream
    /**
     * Both lists are written by the subscriber's listener thread and read by the test thread,
     * which is why they are copy-on-write lists.
     */
    final List<Vector<?>> updates = new CopyOnWriteArrayList<Vector<?>>();
    GMS_StreamPublisher publisher, session;

    @Test(timeout = 60000)
    public void stateFollowsTheMessagesAndARequestGetsIt() throws Exception
    {
        GMS_StreamFactoryImpl factory = new GMS_StreamFactoryImpl();
        factory.setProperty("userid", "tester");
        factory.setProperty("host", "127.0.0.1");
        factory.setProperty("port", String.valueOf(broker.port));
        factory.createStream(meeting.id + "/" + AuditoriumTest.MIME + "/public", null).createSubscriber().setMessageListener(new GMS_MessageListener()
        {
            public void onMessage(GMS_Message m)
            {
                try
                {
                    String type = (String) m.getProperty("messagetype");
                    // State replies arrive as object messages of type update holding a Vector;
                    // every other message type is recorded as text.
                    if (type.equals("update"))
                        updates.add((Vector<?>) ((GMS_ObjectMessage) m).getObject());
                    else
                        relayed.add(type + " " + m.getProperty("userid") + " " + m.getProperty("messagecontent"));
                }
                catch (Exception e)
                {
                    // onMessage cannot throw checked exceptions; a failure here leaves the lists
                    // short, so the waiting assertion fails.
                    throw new RuntimeException(e);
                }
            }

            public void onRequest(GMS_Message request, GMS_MessageReplyer replyer)
            {
            }
        });
        publisher = factory.createStream(meeting.id + "/" + AuditoriumTest.MIME + "/private", null).createPublisher();
        session = factory.createStream(meeting.id + "/application/x-sharedletservice-sessionmanager/private", null).createPublisher();

        // alice and bob join the meeting as their clients do
        session("config", "alice");
        session("config", "bob");
        assertTrue(TestBroker.await(() -> relayed.size() == 2));
        // The first user to join is relayed as host and the second as participant.
        assertEquals("roles go out in lower case", Arrays.asList("join alice host", "join bob participant"), relayed);

        send("Question", "alice", "May I?", null);     // the host raises no hand
        send("Trouble", "ghost", "Who am I?", null);   // nobody of this meeting
        send("Question", "bob", "Which page?", null);
        send("speak", "bob", "t", null);
        // Only two of the four sends are relayed: the host's question and the message from ghost,
        // who never joined, are dropped, so relayed goes from 2 to 4.
        assertTrue(TestBroker.await(() -> relayed.size() == 4));
        assertEquals(Arrays.asList("Question bob Which page?", "speak bob t"), relayed.subList(2, 4));

        Vector<?> state = request();
        assertEquals("ok", map(state, 0).get("alice"));
        assertEquals("Question", map(state, 0).get("bob"));
        assertEquals("Which page?", map(state, 1).get("bob"));
        assertEquals("participant", map(state, 2).get("bob"));
        assertEquals("t", map(state, 3).get("bob"));
        assertEquals(new UserImpl(new UserIDImpl("bob"), "Bob", "Test"), map(state, 4).get("bob"));

        send("clear", "bob", "ok", null);
        send("Trouble", "bob", "No sound", null);
        send("role", "bob", "host", new Vector<String>(Arrays.asList("Whiteboard")));
        // clear, Trouble and role each relay once, raising relayed from 4 to 7; the role message
        // carries the list of controls to give as its object.
        assertTrue(TestBroker.await(() -> relayed.size() == 7));
        session("leave", "bob");
        assertTrue(TestBroker.await(() -> relayed.size() == 8));
        assertEquals("left bob a user left", relayed.get(7));
        state = request();
        // Becoming host reset bob's Trouble hand to ok, and index 5 now holds the controls passed
        // with the role message.
        assertEquals("a new host has no raised hand", "ok", map(state, 0).get("bob"));
        assertEquals("host", map(state, 2).get("bob"));
        assertEquals(Arrays.asList("Whiteboard"), map(state, 5).get("bob"));
        assertTrue("bob left", !map(state, 4).containsKey("bob") && map(state, 4).containsKey("alice"));
        factory.dispose();
    }

    /**
     * The state is positional: as the assertions read it, index 0 maps user id to hand state, 1 to
     * hand text, 2 to role, 3 to speaking flag, 4 to the joined user and 5 to granted controls.
     */
    static Hashtable<?, ?> map(Vector<?> state, int i)
    {
        return (Hashtable<?, ?>) state.get(i);
    }

    void send(String type, String user, String content, Serializable argument) throws Exception
    {
        // Type 3 yields an object message; with no argument the object is a UserImpl built from
        // the user id, e.g. bob gives id, first and last name all bob.
        GMS_ObjectMessage msg = (GMS_ObjectMessage) publisher.createMessage((short) 0, (short) 3);
        msg.setObject(argument == null ? new UserImpl(new UserIDImpl(user), user, user) : argument);
        msg.setProperty("userid", user);
        msg.setProperty("messagetype", type);
        msg.setProperty("messagecontent", content);
        publisher.broadcast(msg);
    }

    /** A client's message to the session server (t: config to join, leave). */
    void session(String t, String user) throws Exception
    {
        // Type 1 yields a text message whose body is the user id and whose t property says what
        // the user does.
        GMS_TextMessage msg = (GMS_TextMessage) session.createMessage((short) 0, (short) 1);
        msg.setProperty("t", t);
        msg.setText(user);
        session.broadcast(msg);
    }

    Vector<?> request() throws Exception
    {
        // Taking the size before sending means the reply returned is the first update that arrives
        // after this request.
        int before = updates.size();
        send("request", "tester", "request for the current state", null);
        assertTrue(TestBroker.await(() -> updates.size() > before));
        return updates.get(before);
    }
}
