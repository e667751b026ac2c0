package com.zenvotro.vcm.client;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Finds the naming context of the EJB server. Its provider comes from the
 * system properties (java.naming.factory.initial, java.naming.provider.url)
 * or a jndi.properties file on the class path.
 */
public class EJBFinder
{
    public static Context getInitialContext() throws NamingException
    {
        return new InitialContext();
    }
}
