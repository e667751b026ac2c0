package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.sonicmq.UserIDImpl;

import java.util.Hashtable;

/** A meeting user as the session server sends it, with its role. */
public class TestUser implements User
{
    private final UserID id;
    private final Hashtable<String, Object> properties = new Hashtable<String, Object>();

    public TestUser(String id, String role)
    {
        this.id = new UserIDImpl(id);
        properties.put("role", role);
    }

    public UserID getUserID() { return id; }
    public String getFirstName() { return id.getID(); }
    public String getLastName() { return "Test"; }
    public Object getProperty(String key) { return properties.get(key); }
    public boolean equals(Object o) { return o instanceof User && id.equals(((User) o).getUserID()); }
    public int hashCode() { return id.hashCode(); }
    public String toString() { return id.getID(); }
}
