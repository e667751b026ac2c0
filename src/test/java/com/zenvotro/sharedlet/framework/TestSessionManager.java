package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.User;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;

import java.util.Vector;

/**
 * The meeting's membership as the session server's protocol gives it to a program (issue 6 writes
 * the real one): its own user, the participants, and join and leave told to the listeners.
 */
public class TestSessionManager implements SessionManager
{
    private final User myUser;
    private final Vector<User> participants = new Vector<User>();
    private final Vector<SessionListener> listeners = new Vector<SessionListener>();

    public TestSessionManager(User myUser)
    {
        this.myUser = myUser;
    }

    public void addSessionListener(SessionListener listener)
    {
        listeners.add(listener);
    }

    public User getMyUser()
    {
        return myUser;
    }

    public Vector getParticipants()
    {
        return new Vector<User>(participants);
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
