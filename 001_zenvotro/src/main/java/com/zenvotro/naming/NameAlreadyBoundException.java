package com.zenvotro.naming;

/**
 * Thrown when binding a name that is already bound.
 */
public class NameAlreadyBoundException extends NamingException
{
    private String m_name;

    public NameAlreadyBoundException(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public String getMessage()
    {
        return "Name already bound: " + m_name;
    }
}
