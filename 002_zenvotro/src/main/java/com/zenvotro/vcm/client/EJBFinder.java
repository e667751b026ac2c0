package com.zenvotro.vcm.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Finds the naming context of the EJB server that hosts the beans of com.zenvotro.vcm.ejb: by default an
 * OpenEJB container embedded in this JVM, started by the first call. Its settings (the provider
 * java.naming.factory.initial, the data source) come from EJBFinder.properties; a system property of the same
 * name wins. The beans' data source is also bound under its plain name, the one EJBdatabase looks up.
 */
public class EJBFinder {

    public static Context getInitialContext() throws NamingException {
        Properties env = new Properties();
        try (InputStream in = EJBFinder.class.getResourceAsStream("EJBFinder.properties")) {
            env.load(in);
        } catch (IOException e) {
            throw new NamingException(e.getMessage());
        }
        for (String name : env.stringPropertyNames())
            env.setProperty(name, System.getProperty(name, env.getProperty(name)));
        Context ctx = new InitialContext(env);
        try {
            ctx.lookup("myZenvotroDataSource");
        } catch (NameNotFoundException e) {
            ctx.rebind("myZenvotroDataSource", ctx.lookup("openejb:Resource/myZenvotroDataSource"));
        }
        return ctx;
    }
}
