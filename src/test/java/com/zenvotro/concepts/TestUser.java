package com.zenvotro.concepts;

import com.zenvotro.sonicmq.UserIDImpl;

import java.util.Hashtable;

/** A meeting user as the session server hands it out (first and last name, property role); equal by user id. */
public class TestUser implements User
{
    private final UserID id;
    private final String first;
    private final String last;
    private final Hashtable<String, Object> properties = new Hashtable<String, Object>();

    public TestUser(String id, String first, String last, String role)
    {
        this.id = new UserIDImpl(id);
        this.first = first;
        this.last = last;
        properties.put("role", role);
    }

    public UserID getUserID()
    {
        return id;
    }

    public String getFirstName()
    {
        return first;
    }

    public String getLastName()
    {
        return last;
    }

    public Object getProperty(String key)
    {
        return properties.get(key);
    }

    public boolean equals(Object o)
    {
        return o instanceof User && id.equals(((User) o).getUserID());
    }

    public int hashCode()
    {
        return id.hashCode();
    }

    public String toString()
    {
        return id.getID();
    }
}
