package com.zenvotro.naming;

import java.util.Hashtable;

/**
 * Holds the one naming tree of the process; getInitialContext() is its root.
 */
public class ContextManager
{
    private static ContextManager s_manager = new ContextManager();

    private Hashtable m_rootTree = new Hashtable();
    private Context m_rootContext = new ContextImpl("", "/", m_rootTree, this);

    public static ContextManager getContextManager()
    {
        return s_manager;
    }

    public static Context getInitialContext()
    {
        return s_manager.m_rootContext;
    }

    /**
     * The table of the root context; other views of the root, such as a stream collection,
     * share it.
     */
    public Hashtable getRootTree()
    {
        return m_rootTree;
    }
}
