package org.quarinex.gndi.context;

import javax.naming.NamingException;

/**
 * A naming error of the directory store.
 */
public class GxNamingException extends NamingException {

    public GxNamingException() {
        super();
    }

    public GxNamingException(String msg) {
        super(msg);
    }
}
