package org.quarinex;

/**
 * An error of the directory store that is not a naming error: a missing configuration, a
 * failed marshalling or a failed build of an object.
 */
public class GxException extends Exception {

    public GxException(String msg) {
        super(msg);
    }

    public GxException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
