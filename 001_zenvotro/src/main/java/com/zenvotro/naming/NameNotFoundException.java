package com.zenvotro.naming;

/**
 * Thrown when nothing is bound under a name.
 */
public class NameNotFoundException extends NamingException
{
    private String m_name;

    public NameNotFoundException(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public String getMessage()
    {
        return "Name not found: " + m_name;
    }
}
