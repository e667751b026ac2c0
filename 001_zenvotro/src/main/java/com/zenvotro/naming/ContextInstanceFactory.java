package com.zenvotro.naming;

/**
 * Makes the subcontexts of a context, so that a kind of context can have children of its kind.
 */
public interface ContextInstanceFactory
{
    public ContextImpl newContextInstance(String name, String uniqueId);
}
