/*
 * Drives the drawing history of the whiteboard session server through a raw stream client.
 * Requests, drawings and clears go out on the private stream; updates, clears and relayed drawings
 * come back on the public one. An update is a vector holding two parallel vectors, keys and
 * values, that cover every drawing so far. The listener fills the three lists on the messaging
 * thread, so they are copy-on-write and are read only through TestBroker.await.
 */
package com.zenvotro.whiteboardsharedlet;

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
import com.zenvotro.sonicmq.GMS_StreamFactoryImpl;
import com.zenvotro.sonicmq.UserIDImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import peer.Meeting;

/**
 * The history WhiteboardSessionLogic keeps in the session server, seen by a client speaking the
 * whiteboard's messages on its streams: a request gets the drawings so far, in order, as an
 * update; a clear empties the history; only the first request also clears the boards.
 */
public class WhiteboardHistoryTest
{
    /**
     * One broker and one meeting, with its session server, serve the whole class.
     */
    static TestBroker broker;
    static Meeting meeting;

    @BeforeClass
    public static void start() throws Exception
    {
        broker = new TestBroker();
        // The meeting runs the whiteboard sharedlet named by WhiteboardTest.INFO.
        meeting = new Meeting(broker, WhiteboardTest.INFO);
        meeting.server();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        meeting.stop();
        broker.stop();
        Directory.remove();
    }

    final List<String> cleared = new CopyOnWriteArrayList<String>(); // userid of each clear on the public stream
    final List<String> relayed = new CopyOnWriteArrayList<String>(); // componentid of each drawing relayed
    /**
     * Each entry is an update's payload: the keys vector at index 0 and the values vector at index
     * 1.
     */
    final List<Vector<?>> updates = new CopyOnWriteArrayList<Vector<?>>();

    @Test(timeout = 60000)
    public void requestGetsTheHistoryAndClearEmptiesIt() throws Exception
    {
        GMS_StreamFactoryImpl factory = new GMS_StreamFactoryImpl();
        factory.setProperty("userid", "tester");
        factory.setProperty("host", "127.0.0.1");
        factory.setProperty("port", String.valueOf(broker.port));
        // Subscribes to the public stream, named meeting id / MIME type / public.
        factory.createStream(meeting.id + "/" + WhiteboardTest.MIME + "/public", null).createSubscriber().setMessageListener(new GMS_MessageListener()
        {
            public void onMessage(GMS_Message m)
            {
                try
                {
                    // Messages are sorted by their messagetype property: an update object is kept
                    // whole, a clear is kept by its userid, and anything else counts as a relayed
                    // drawing, kept by its componentid.
                    String type = (String) m.getProperty("messagetype");
                    if (m instanceof GMS_ObjectMessage && type.equals("update"))
                        updates.add((Vector<?>) ((GMS_ObjectMessage) m).getObject());
                    else if (type.equals("clear"))
                        cleared.add((String) m.getProperty("userid"));
                    else
                        relayed.add((String) m.getProperty("componentid"));
                }
                catch (Exception e)
                {
                    // onMessage cannot throw checked exceptions, so any failure is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }

            public void onRequest(GMS_Message request, GMS_MessageReplyer replyer)
            {
            }
        });
        // Requests, drawings and clears all go out on this private stream.
        GMS_StreamPublisher publisher = factory.createStream(meeting.id + "/" + WhiteboardTest.MIME + "/private", null).createPublisher();

        request(publisher, "tester");
        // The first request must bring both an update and a clear.
        assertTrue(TestBroker.await(() -> updates.size() == 1 && cleared.size() == 1));
        // An empty history has both the key vector and the value vector empty.
        assertEquals("an empty history", Arrays.asList(Collections.emptyList(), Collections.emptyList()), updates.get(0));
        assertEquals("the first request clears the boards, tagged with the requester", "tester", cleared.get(0));

        draw(publisher, "rect", "tester_1");
        draw(publisher, "line", "tester_2");
        assertTrue(TestBroker.await(() -> relayed.size() == 2));
        assertEquals(Arrays.asList("tester_1", "tester_2"), relayed);

        // Only one more update is awaited after the two requests, so the update for "late" is not
        // received here.
        request(publisher, "late");  // an update for another user does not reach this one
        request(publisher, "tester");
        assertTrue(TestBroker.await(() -> updates.size() == 2));
        // Keys and values line up by index, so a key's value sits at the same position in the
        // values vector.
        Vector<?> keys = (Vector<?>) updates.get(1).get(0);
        Vector<?> values = (Vector<?>) updates.get(1).get(1);
        // Each stored drawing ends with an EndOfMsg key, so two drawings give two of them.
        assertEquals(2, Collections.frequency(keys, "EndOfMsg"));
        // indexOf finds the first drawing's type and lastIndexOf the second's.
        assertEquals("rect", values.get(keys.indexOf("messagetype")));
        assertEquals("line", values.get(keys.lastIndexOf("messagetype")));
        assertEquals("tester_2", values.get(keys.lastIndexOf("componentid")));

        // As the casts show, message kind 1 is a text message and kind 3, used for requests, is an
        // object message.
        GMS_TextMessage clear = (GMS_TextMessage) publisher.createMessage((short) 0, (short) 1);
        clear.setProperty("messagetype", "clear");
        clear.setProperty("userid", "tester");
        publisher.broadcast(clear);
        request(publisher, "tester");
        assertTrue(TestBroker.await(() -> updates.size() == 3));
        assertEquals("after a clear the history is empty", Arrays.asList(Collections.emptyList(), Collections.emptyList()), updates.get(2));
        // Two clears in all: the one from the first request and the relayed clear; the later
        // requests added none.
        assertEquals("only the first request and the relayed clear", Arrays.asList("tester", "tester"), cleared);
        // Releases the test client's streams.
        factory.dispose();
    }

    static void request(GMS_StreamPublisher publisher, String user) throws Exception
    {
        GMS_ObjectMessage msg = (GMS_ObjectMessage) publisher.createMessage((short) 0, (short) 3);
        msg.setProperty("messagetype", "request");
        // The requester travels as a user object built from the same name in each argument.
        msg.setObject(new UserImpl(new UserIDImpl(user), user, user));
        publisher.broadcast(msg);
    }

    static void draw(GMS_StreamPublisher publisher, String type, String id) throws Exception
    {
        GMS_TextMessage msg = (GMS_TextMessage) publisher.createMessage((short) 0, (short) 1);
        msg.setProperty("messagetype", type);
        msg.setProperty("componentid", id);
        msg.setProperty("userid", "tester");
        // All four coordinates are set to 10; this test looks only at the type and the id.
        for (String p : new String[] { "first_x", "first_y", "second_x", "second_y" })
            msg.setProperty(p, "10");
        publisher.broadcast(msg);
    }
}
