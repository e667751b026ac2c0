package com.zenvotro.gxo;

/**
 * Base of every exception thrown by the GXO messaging API.
 */
public class GXO_Exception extends Exception {
    public GXO_Exception() {
    }

    public GXO_Exception(String s) {
        super(s);
    }
}
