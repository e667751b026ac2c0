/*
 * Holds one object reference that can be set, read, checked for emptiness and cleared, with null
 * standing for an empty clipboard.
 */
package com.zenvotro.whiteboardsharedlet;

/**
 * <b>Component Description : </b>
 *
 * This serves as clipboard for whiteboard user to hold copied and cut objects
 */
public class Clipboard {
    private Object object=null;
    public Clipboard() {
    }

    public void setObject (Object o) {
     object=o;
    }

    public Object getObject() {
     return object;
    }

    public boolean isEmpty() {
     if (object==null) return true;
     return false;
    }

    public void clearClipboard() {
     object=null;
    }
}
