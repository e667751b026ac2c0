package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.User;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The session server's membership for a test meeting (issue 6 writes the real one): it answers a
 * client's "config" with that user (as the test registered it) and the participants, broadcasts
 * "join" and "leave", and tells its listeners, the session logics.
 */
public class TestSessionManager implements SessionManager, GMS_MessageListener
{
    static final String SESSION = "application/x-sharedletservice-sessionmanager";

    private final Vector<User> participants = new Vector<User>();
    private final Vector<SessionListener> listeners = new Vector<SessionListener>();
    private final Hashtable<String, User> users = new Hashtable<String, User>();
    private GMS_Stream publicStream;
    private GMS_StreamPublisher publisher;

    /** Answers the clients on the session streams of the communication service. */
    public void serve(CommunicationService cs) throws Exception
    {
        publicStream = cs.findStream(SESSION + "/public");
        publisher = publicStream.createPublisher();
        cs.findStream(SESSION + "/private").createSubscriber().setMessageListener(this);
    }

    /** The user who will ask for the config (name and role as the meeting's record gives them). */
    public void expect(User user)
    {
        users.put(user.getUserID().getID(), user);
    }

    public void addSessionListener(SessionListener listener)
    {
        listeners.add(listener);
    }

    public User getMyUser()
    {
        return null;
    }

    public Vector getParticipants()
    {
        return new Vector<User>(participants);
    }

    public synchronized void onMessage(GMS_Message msg)
    {
        try
        {
            String t = (String) msg.getProperty("t");
            User user = users.get(((GMS_TextMessage) msg).getText());
            if (user == null)
                return;
            if ("config".equals(t) && !participants.contains(user))
            {
                Hashtable<String, Object> config = new Hashtable<String, Object>();
                config.put(user.getUserID().getID(), user);
                config.put("?participants", new Vector<User>(participants));
                GMS_UserDestinationSelector to =
                    (GMS_UserDestinationSelector) publisher.createDestinationSelector("GMS_UserDestinationSelector");
                to.setUserID(user.getUserID());
                publisher.sendMessage(message("config", config), publicStream.findDestination(to));
                publisher.broadcast(message("join", user));
                join(user);
            }
            else if ("leave".equals(t) && participants.contains(user))
            {
                publisher.broadcast(message("leave", user));
                leave(user);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private GMS_Message message(String t, Serializable object) throws Exception
    {
        GMS_ObjectMessage m = (GMS_ObjectMessage) publisher.createMessage((short) 0, (short) 3);
        m.setProperty("t", t);
        m.setObject(object);
        return m;
    }

    public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer)
    {
    }

    public void join(User user)
    {
        participants.add(user);
        for (SessionListener l : new Vector<SessionListener>(listeners))
            l.userJoined(new SessionEvent(user));
    }

    public void leave(User user)
    {
        participants.remove(user);
        for (SessionListener l : new Vector<SessionListener>(listeners))
            l.userLeft(new SessionEvent(user));
    }
}
