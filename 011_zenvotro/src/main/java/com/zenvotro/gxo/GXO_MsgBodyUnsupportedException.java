package com.zenvotro.gxo;

/**
* Represents a type of exception when a message body is unsupported.
*/
public class GXO_MsgBodyUnsupportedException extends GXO_Exception {
    /***
    * Primary constructor of a message body unsupported exception.
    *
    * @param o the unsupported message object
    */
    public GXO_MsgBodyUnsupportedException(Object o) {
        m_message = o;
    }

    /***
    * Definer for getting an object.
    *
    * @return the object which stores the reference
    */
    public Object getObject() {
        return m_message;
    }

    /***
    * Represents the message in a string format.
    *
    * @return a String representation of the message
    */
    public String toString() {
        return m_message.toString();
    }

    // private representation of a message
    private Object m_message;
}
