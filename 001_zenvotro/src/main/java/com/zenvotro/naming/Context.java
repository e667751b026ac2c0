package com.zenvotro.naming;

import java.util.Enumeration;

/**
 * A naming context: objects are bound under '/'-separated names, such as
 * "session_param/meetingID", whose leading parts name subcontexts.
 */
public interface Context
{
    /**
     * Returns the object bound under name; throws NameNotFoundException when nothing is.
     */
    public Object lookup(String name) throws NamingException;

    /**
     * Binds obj under name, creating the missing subcontexts on the way; throws when the name
     * is already bound.
     */
    public void bind(String name, Object obj) throws NamingException;

    /**
     * Returns the bare names bound directly in the subcontext called name.
     */
    public Enumeration list(String name) throws NamingException;

    public Context createSubcontext(String name) throws NamingException;
}
