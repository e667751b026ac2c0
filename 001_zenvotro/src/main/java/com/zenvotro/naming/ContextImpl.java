/*
 * Keeps a tree of named objects in nested hash tables: each context maps bare names to objects,
 * and a subcontext is simply a ContextImpl stored in its parent's table. Every public method first
 * splits the name into parts. lookup walks the tables one part at a time. bind and
 * createSubcontext instead call parentOf to reach the context that holds the last part, creating
 * it if needed, then test and insert that part while holding the parent table's lock.
 */
package com.zenvotro.naming;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A context whose bindings are kept in a Hashtable, by bare name; a subcontext is bound like any
 * other object. A '/'-separated name goes down through the subcontexts its leading parts name.
 */
public class ContextImpl implements Context
{
    private String m_name;
    /**
     * Path-like identity returned by toString; a child's id is its parent's id followed by its own
     * name and '/'.
     */
    private String m_uniqueId;
    private Hashtable m_table;
    private ContextManager m_contextManager;

    public ContextImpl(String name, String uniqueId, Hashtable table, ContextManager contextManager)
    {
        m_name = name;
        m_uniqueId = uniqueId;
        m_table = table;
        m_contextManager = contextManager;
    }

    public Object lookup(String name) throws NamingException
    {
        String[] parts = split(name);
        Object found = this;
        // An empty name, or one made only of slashes, has no parts, so the loop is skipped and
        // this context itself is returned.
        for (int i = 0; i < parts.length; i++)
        {
            // A plain object met before the last part means the path cannot go on, so the whole
            // name counts as not found.
            if (!(found instanceof ContextImpl))
                throw new NameNotFoundException(name);
            found = ((ContextImpl) found).m_table.get(parts[i]);
            if (found == null)
                throw new NameNotFoundException(name);
        }
        return found;
    }

    public void bind(String name, Object obj) throws NamingException
    {
        String[] parts = split(name);
        // Zero parts would name this context itself, which already exists.
        if (parts.length == 0)
            throw new NameAlreadyBoundException(name);
        ContextImpl parent = parentOf(name, parts);
        // Holding the parent table's lock makes the test and the put one step, so of two threads
        // binding the same name, one wins and the other gets NameAlreadyBoundException.
        synchronized (parent.m_table)
        {
            if (parent.m_table.containsKey(parts[parts.length - 1]))
                throw new NameAlreadyBoundException(name);
            parent.m_table.put(parts[parts.length - 1], obj);
        }
    }

    public Enumeration list(String name) throws NamingException
    {
        Object context = lookup(name);
        // A name bound to a plain object rather than a context has nothing to list.
        if (!(context instanceof ContextImpl))
            throw new NameNotFoundException(name);
        // Only the bare names one level down are returned; the entries inside subcontexts are not
        // included.
        return ((ContextImpl) context).m_table.keys();
    }

    public Context createSubcontext(String name) throws NamingException
    {
        return createSubcontext(name, new ContextInstanceFactory()
        {
            public ContextImpl newContextInstance(String childName, String uniqueId)
            {
                return new ContextImpl(childName, uniqueId, new Hashtable(), m_contextManager);
            }
        });
    }

    public Context createSubcontext(String name, ContextInstanceFactory factory) throws NamingException
    {
        String[] parts = split(name);
        if (parts.length == 0)
            throw new NameAlreadyBoundException(name);
        ContextImpl parent = parentOf(name, parts);
        String last = parts[parts.length - 1];
        synchronized (parent.m_table)
        {
            if (parent.m_table.containsKey(last))
                throw new NameAlreadyBoundException(name);
            // Example: under the root, whose id is "/", creating "session_param" gives
            // "/session_param/", and then "meetingID" under it gives "/session_param/meetingID/".
            ContextImpl child = factory.newContextInstance(last, parent.m_uniqueId + last + "/");
            parent.m_table.put(last, child);
            return child;
        }
    }

    /**
     * Goes down to the context that holds the last part of name, creating the missing
     * subcontexts through each context's own createSubcontext.
     */
    private ContextImpl parentOf(String name, String[] parts) throws NamingException
    {
        ContextImpl context = this;
        for (int i = 0; i < parts.length - 1; i++)
        {
            Object next;
            // The get and the create run under one lock, so two threads walking the same missing
            // path share a single subcontext; createSubcontext takes the same lock again, which
            // Java allows for the thread already holding it.
            synchronized (context.m_table)
            {
                next = context.m_table.get(parts[i]);
                if (next == null)
                    next = context.createSubcontext(parts[i]);
            }
            // A leading part already bound to a plain object blocks the path, so the name cannot
            // be bound.
            if (!(next instanceof ContextImpl))
                throw new NameAlreadyBoundException(name);
            context = (ContextImpl) next;
        }
        return context;
    }

    private static String[] split(String name)
    {
        // StringTokenizer skips empty tokens, so "/a//b/" and "a/b" both give the parts a and b.
        StringTokenizer tokens = new StringTokenizer(name, "/");
        String[] parts = new String[tokens.countTokens()];
        for (int i = 0; i < parts.length; i++)
            parts[i] = tokens.nextToken();
        return parts;
    }

    public String toString()
    {
        return m_uniqueId;
    }
}
