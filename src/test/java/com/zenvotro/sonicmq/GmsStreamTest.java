/*
 * Runs the GMS stream layer end to end against an embedded test broker. Three members are built
 * once for the whole class, each with its own factory, its own stream on "m1/chat", a subscriber
 * and a publisher. Every test shares them, so their received lists keep growing from test to test,
 * and the assertions only look for entries rather than compare whole lists. The members are built
 * one after another, and each waits until its factory's background setup is done before the next
 * one joins. The tests cover broadcast, addressed sends, request and reply with timeouts, leaving
 * out a sender's own messages, and closing on dispose.
 */
package com.zenvotro.sonicmq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_BytesMessage;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.activemq.ActiveMQConnection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The GMS streams of 011 over the stand-in broker: three users on one meeting stream. */
public class GmsStreamTest
{
    /**
     * Started before any member is built, because each Member constructor reads broker.port.
     */
    static TestBroker broker;
    /**
     * Never disposed, so their listeners stay subscribed from one test to the next.
     */
    static Member alice, bob, carol;

    /** One user: a factory, its stream on "m1/chat", and everything its listener got. */
    static class Member implements GMS_MessageListener
    {
        /**
         * A factory per member gives each user separate connections; disposeClosesTheConnections
         * checks slots 0 and 1 of m_connection.
         */
        final GMS_StreamFactoryImpl factory = new GMS_StreamFactoryImpl();
        /**
         * A thread-safe list, because onMessage adds to it on a delivery thread while the test
         * thread reads it through waitFor.
         */
        final List<String> got = new CopyOnWriteArrayList<String>();
        /**
         * The priority of each request received, in arrival order; the request test reads entry 0
         * as the first ping.
         */
        final List<Long> requestPriorities = new CopyOnWriteArrayList<Long>();
        GMS_Stream stream;
        GMS_StreamPublisher publisher;

        Member(String user) throws Exception
        {
            factory.setProperty("userid", user);
            factory.setProperty("host", "127.0.0.1");
            factory.setProperty("port", String.valueOf(broker.port));
            stream = factory.createStream("m1/chat", null);
            // the factory opens its second connection in the background; the next user waits for it
            assertTrue(TestBroker.await(() -> factory.m_connection[0] != null));
            // The empty block acts as a barrier: it can only be entered once the factory's monitor
            // is free, so the subscriber and publisher below are created only after that setup.
            synchronized (factory)
            {
                // initBus holds this lock until it has set the user's selector
            }
            // From here on, onMessage and onRequest can run on a thread other than the test's.
            stream.createSubscriber().setMessageListener(this);
            publisher = stream.createPublisher();
        }

        public void onMessage(GMS_Message m)
        {
            try
            {
                // Each payload becomes a prefixed string so one list holds all three kinds; a
                // Vector holding "x" is stored as "object:[x]", and the bytes of "raw" as
                // "bytes:raw". Anything that is neither text nor object is cast to a bytes
                // message.
                if (m instanceof GMS_TextMessage)
                    got.add(((GMS_TextMessage) m).getText());
                else if (m instanceof GMS_ObjectMessage)
                    got.add("object:" + ((GMS_ObjectMessage) m).getObject());
                else
                    got.add("bytes:" + new String(((GMS_BytesMessage) m).getBytes(), "UTF-8"));
            }
            catch (Exception e)
            {
                // Errors are recorded instead of thrown, because an exception on the listener
                // thread would not fail the test; it shows only as an expected entry that never
                // appears.
                got.add("error:" + e);
            }
        }

        public void onRequest(GMS_Message request, GMS_MessageReplyer replyer)
        {
            try
            {
                requestPriorities.add(request.getPriority());
                // The 1.5 s sleep is longer than the 300 ms timeout the test gives "slow", so this
                // reply arrives after the requester has given up.
                if (((GMS_TextMessage) request).getText().equals("slow"))
                    Thread.sleep(1500);
                // The reply is built with this member's own publisher, with the same two values
                // text() uses, so it is a text message.
                GMS_TextMessage reply = (GMS_TextMessage) publisher.createMessage((short) 0, (short) 1);
                reply.setText("pong " + ((GMS_TextMessage) request).getText());
                replyer.reply(request, reply);
            }
            catch (Exception e)
            {
                got.add("error:" + e);
            }
        }

        GMS_TextMessage text(String body) throws Exception
        {
            GMS_TextMessage m = (GMS_TextMessage) publisher.createMessage((short) 0, (short) 1);
            m.setText(body);
            return m;
        }

        boolean waitFor(String body) throws InterruptedException
        {
            // Returns false instead of throwing when the body never arrives, so callers wrap it in
            // assertTrue.
            return TestBroker.await(() -> got.contains(body));
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        broker = new TestBroker();
        // The order matters: each constructor returns only after its own factory is set up.
        alice = new Member("alice");
        bob = new Member("bob");
        carol = new Member("carol");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Only the broker is stopped; the members' factories are left open.
        broker.stop();
    }

    @Test(timeout = 30000)
    public void broadcastsTextObjectAndBytesToTheOthers() throws Exception
    {
        alice.publisher.broadcast(alice.text("hello"));
        // The second argument picks the message kind; as the casts show, 1 gives text, 3 gives
        // object and 4 gives bytes.
        GMS_ObjectMessage object = (GMS_ObjectMessage) alice.publisher.createMessage((short) 0, (short) 3);
        Vector<String> v = new Vector<String>();
        v.add("x");
        object.setObject(v);
        alice.publisher.broadcast(object);
        GMS_BytesMessage bytes = (GMS_BytesMessage) alice.publisher.createMessage((short) 0, (short) 4);
        bytes.writeBytes("raw".getBytes("UTF-8"));
        alice.publisher.broadcast(bytes);

        // Only the two other members are checked here; whether the sender gets its own messages is
        // tested separately.
        for (Member m : new Member[] { bob, carol })
        {
            assertTrue(m.waitFor("hello"));
            assertTrue(m.waitFor("object:[x]"));
            assertTrue(m.waitFor("bytes:raw"));
        }
    }

    @Test(timeout = 30000)
    public void addressedMessagesReachOnlyTheirUsers() throws Exception
    {
        // a '_' in a user id matches only itself
        Member bUnderscoreB = new Member("b_b");
        // Here the user is set with a UserIDImpl; the request test uses the plain String overload.
        GMS_UserDestinationSelector toBob =
            (GMS_UserDestinationSelector) alice.publisher.createDestinationSelector("GMS_UserDestinationSelector");
        toBob.setUserID(new UserIDImpl("bob"));
        alice.publisher.sendMessage(alice.text("for bob"), alice.stream.findDestination(toBob));

        GMS_MulticastDestinationSelector allButCarol = (GMS_MulticastDestinationSelector)
            alice.publisher.createDestinationSelector("GMS_MulticastDestinationSelector");
        // A multicast to everyone except carol.
        allButCarol.excludeUser(new UserIDImpl("carol"));
        alice.publisher.sendMessage(alice.text("not for carol"), alice.stream.findDestination(allButCarol));
        // A final broadcast works as a marker: the checks on carol run only after she has it, so
        // the two addressed messages sent before it have had their chance to arrive.
        alice.publisher.broadcast(alice.text("end of addressed"));

        assertTrue(bob.waitFor("for bob"));
        assertTrue(bob.waitFor("not for carol"));
        assertTrue(carol.waitFor("end of addressed"));
        assertTrue(!carol.got.contains("for bob") && !carol.got.contains("not for carol"));
        // b_b does get the broadcast, so its subscription is live; the next line shows the message
        // addressed to bob still did not reach it.
        assertTrue(bUnderscoreB.waitFor("end of addressed"));
        assertTrue(!bUnderscoreB.got.contains("for bob"));
    }

    @Test(timeout = 30000)
    public void requestGetsTheReplyOrTimesOut() throws Exception
    {
        GMS_UserDestinationSelector toBob =
            (GMS_UserDestinationSelector) alice.publisher.createDestinationSelector("GMS_UserDestinationSelector");
        toBob.setUserID("bob");
        // Blocks until the reply comes or 10 s pass; a timeout gives null, as the asserts below
        // show.
        GMS_Message reply = alice.publisher.request(alice.text("ping"), alice.stream.findDestination(toBob), 10000);
        assertEquals("pong ping", ((GMS_TextMessage) reply).getText());
        // requests go out at the highest priority
        assertEquals(Long.valueOf(9), bob.requestPriorities.get(0));
        // a reply that comes after its request timed out is not taken for the next request's
        assertNull(alice.publisher.request(alice.text("slow"), alice.stream.findDestination(toBob), 300));
        // Must yield "pong fast", not the late "pong slow" that bob sends only after the 300 ms
        // request above has timed out.
        reply = alice.publisher.request(alice.text("fast"), alice.stream.findDestination(toBob), 10000);
        assertEquals("pong fast", ((GMS_TextMessage) reply).getText());

        GMS_UserDestinationSelector toNobody =
            (GMS_UserDestinationSelector) alice.publisher.createDestinationSelector("GMS_UserDestinationSelector");
        toNobody.setUserID("nobody");
        // No member has the id "nobody", so nothing replies and the call returns null after 500
        // ms.
        assertNull(alice.publisher.request(alice.text("anyone?"), alice.stream.findDestination(toNobody), 500));
    }

    @Test(timeout = 30000)
    public void aUserDoesNotGetItsOwnMessages() throws Exception
    {
        alice.publisher.broadcast(alice.text("mine"));
        assertTrue(bob.waitFor("mine"));
        bob.publisher.broadcast(bob.text("bob after mine"));
        assertTrue(alice.waitFor("bob after mine"));
        // Checked only once alice has bob's later message, so "mine", which was sent earlier, has
        // had time to arrive if it was going to.
        assertTrue(!alice.got.contains("mine"));
    }

    @Test(timeout = 30000)
    public void disposeClosesTheConnections() throws Exception
    {
        // A factory and stream of its own, so the shared members are left untouched.
        GMS_StreamFactoryImpl factory = new GMS_StreamFactoryImpl();
        factory.setProperty("userid", "dave");
        factory.setProperty("host", "127.0.0.1");
        factory.setProperty("port", String.valueOf(broker.port));
        factory.createStream("m1/other", null);
        assertTrue(TestBroker.await(() -> factory.m_connection[0] != null));
        // The same barrier as in Member: dispose runs only after the background setup has released
        // the factory.
        synchronized (factory)
        {
        }
        factory.dispose();
        assertTrue(((ActiveMQConnection) factory.m_connection[0]).isClosed());
        assertTrue(((ActiveMQConnection) factory.m_connection[1]).isClosed());
    }
}
