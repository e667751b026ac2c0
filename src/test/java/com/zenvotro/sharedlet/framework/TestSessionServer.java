package com.zenvotro.sharedlet.framework;

import com.zenvotro.sonicmq.UserIDImpl;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.sonicmq.GMS_StreamFactoryImpl;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session server's side of the session protocol (config answer, join, leave, alive?) and a
 * member of any other meeting stream, as user "server".
 */
public class TestSessionServer implements GMS_MessageListener
{
    static final String SESSION = "application/x-sharedletservice-sessionmanager";

    /** A factory that tells when both its connections are open. */
    static class Factory extends GMS_StreamFactoryImpl
    {
        boolean open()
        {
            return m_connection[0] != null && m_connection[1] != null;
        }
    }

    final Factory factory = new Factory();
    final String meeting;
    /** the role the config answer gives each user */
    final Map<String, String> roles = new ConcurrentHashMap<String, String>();
    final Vector<UserImpl> participants = new Vector<UserImpl>();
    /** "t:user" of every control message from a client */
    final List<String> got = new CopyOnWriteArrayList<String>();
    final Map<String, GMS_Stream> streams = new ConcurrentHashMap<String, GMS_Stream>();
    GMS_StreamPublisher sessionPublisher;
    GMS_Stream sessionPublic;

    TestSessionServer(TestBroker broker, String meeting) throws Exception
    {
        this.meeting = meeting;
        factory.setProperty("userid", "server");
        factory.setProperty("host", "127.0.0.1");
        factory.setProperty("port", String.valueOf(broker.port));
        sessionPublic = stream(SESSION + "/public");
        // the streams made afterwards in this process take the user of the last opened connection
        TestBroker.await(() -> factory.open());
        sessionPublisher = sessionPublic.createPublisher();
        stream(SESSION + "/private").createSubscriber().setMessageListener(this);
    }

    GMS_Stream stream(String name) throws Exception
    {
        GMS_Stream s = streams.get(name);
        if (s == null)
        {
            s = factory.createStream(meeting + "/" + name, null);
            streams.put(name, s);
        }
        return s;
    }

    public void onMessage(GMS_Message msg)
    {
        try
        {
            String t = (String) msg.getProperty("t");
            String user = ((GMS_TextMessage) msg).getText();
            got.add(t + ":" + user);
            if ("config".equals(t))
            {
                Hashtable<String, Object> config = new Hashtable<String, Object>();
                UserImpl u = new UserImpl(new UserIDImpl(user), user, "Test");
                u.setProperty("role", roles.getOrDefault(user, "Participant"));
                config.put(user, u);
                config.put("?participants", new Vector<UserImpl>(participants));
                config.put("loglevel", "7");
                GMS_ObjectMessage answer = (GMS_ObjectMessage) sessionPublisher.createMessage((short) 0, (short) 3);
                answer.setProperty("t", "config");
                answer.setObject(config);
                GMS_UserDestinationSelector to =
                    (GMS_UserDestinationSelector) sessionPublisher.createDestinationSelector("GMS_UserDestinationSelector");
                to.setUserID(user);
                sessionPublisher.sendMessage(answer, sessionPublic.findDestination(to));
            }
        }
        catch (Exception e)
        {
            got.add("error:" + e);
        }
    }

    public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer)
    {
    }

    /** Broadcasts an object message t=type on the session stream. */
    void broadcast(String type, Serializable object) throws Exception
    {
        GMS_ObjectMessage m = (GMS_ObjectMessage) sessionPublisher.createMessage((short) 0, (short) 3);
        m.setProperty("t", type);
        m.setObject(object);
        sessionPublisher.broadcast(m);
    }

    /** Broadcasts a text message with the given properties (name, value, ...) on a stream. */
    void broadcastText(String stream, String text, String... properties) throws Exception
    {
        GMS_StreamPublisher p = stream(stream).createPublisher();
        GMS_TextMessage m = (GMS_TextMessage) p.createMessage((short) 0, (short) 1);
        for (int i = 0; i < properties.length; i += 2)
            m.setProperty(properties[i], properties[i + 1]);
        m.setText(text);
        p.broadcast(m);
    }

    /** Records "c|u|m|text" of each text message on the stream (properties c, u, m). */
    List<String> listen(String name) throws Exception
    {
        final List<String> heard = new CopyOnWriteArrayList<String>();
        stream(name).createSubscriber().setMessageListener(new GMS_MessageListener()
        {
            public void onMessage(GMS_Message m)
            {
                try
                {
                    heard.add(m.getProperty("c") + "|" + m.getProperty("u") + "|" + m.getProperty("m") + "|"
                              + ((GMS_TextMessage) m).getText());
                }
                catch (Exception e)
                {
                    heard.add("error:" + e);
                }
            }

            public void onRequest(GMS_Message m, GMS_MessageReplyer r)
            {
            }
        });
        return heard;
    }

    void dispose()
    {
        factory.dispose();
    }
}
