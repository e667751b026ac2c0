/*
 * Naming exception signalling a manager that was already initialized, with an optional message.
 */
package org.quarinex.gndi.context;

public class GxManagerAlreadyInitializedException extends GxNamingException {

    public GxManagerAlreadyInitializedException() {
        super();
    }


    public GxManagerAlreadyInitializedException(String msg) {

        super(msg);
    }

}
