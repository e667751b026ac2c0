package org.quarinex.gndi.context;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * The initial context factory that gxos.conf names: it opens the root of the directory store,
 * writing the root's self object on the first start.
 */
public class GxContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable environment) throws NamingException {
        return new GxContext("", null, environment);
    }
}
