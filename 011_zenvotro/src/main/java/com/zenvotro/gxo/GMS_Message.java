package com.zenvotro.gxo;

import com.zenvotro.concepts.Time;

import java.util.Enumeration;

import javax.jms.Message;

/**
 * Represents a single multicast message.
 */
public abstract class GMS_Message {
    /***
    * static final variable describing a message type (adminstration)
    */
    public static final short MSGTYPE_ADMINISTRATION = 0;
    /***
    * static final variable describing a message type (minor)
    */
    public static final short MSGTYPE_MINOR = 1;
    /***
    * static final variable describing a message type (major)
    */
    public static final short MSGTYPE_MAJOR = 2;
    /***
    * static final variable describing a message type (ack)
    */
    public static final short MSGTYPE_ACK = 3;

    /***
    * static final variable describing a body type (text)
    */
    public static final short BODYTYPE_TEXT = 1;
    /***
    * static final variable describing a body type (map)
    */
    public static final short BODYTYPE_MAP = 2;
    /***
    * static final variable describing a body type (object)
    */
    public static final short BODYTYPE_OBJECT = 3;
    /***
    * static final variable describing a body type (bytes)
    */
    public static final short BODYTYPE_BYTES = 4;
    /***
    * static final variable describing a body type (xml)
    */
    public static final short BODYTYPE_XML = 5;

    /***
    * static final variable describing a real time priority
    */
    public static final short PRIORITY_REALTIME = 100;
    /***
    * static final variable describing a normal priority
    */
    public static final short PRIORITY_NORMAL = 50;
    /***
    * static final variable describing a low priority type
    */
    public static final short PRIORITY_LOW = 0;

    /***
    * Fetches the type of body used by this message
    *
    * @return the body type returned by the backend
    */
    public abstract long getBodyType();

    /***
    * Fetches the value of a specific property given a key
    *
    * @param key the key which is used
    * @return an object representing the value of the key
    */
    public abstract Object getProperty(String key) throws GXO_Exception;

    public abstract void setProperty(String key,Object value) throws GXO_Exception;

    public abstract Enumeration getPropertyNames() throws GXO_Exception;

    public abstract void clearBody() throws GXO_Exception;

    public abstract void clearProperties() throws GXO_Exception;

    /****
    * Definer for getting the time stamp of this message
    *
    * @return a Time object which defines the time
    */
    public abstract Time getTimeStamp() throws GXO_Exception;

    /****
    * Definer for getting the JMS Message representation.
    *
    * @return the JMS Message reference
    */
    public abstract Message getJMSMessage();

    /****
    * Definer for getting this specific instance of a message's ID.
    *
    * @return the GMS Message ID reference
    */
    public abstract GMS_MessageID getID() throws GXO_Exception;

    public abstract long getMessageType() throws GXO_Exception;

    public void setPriority(long priority) throws GXO_Exception {
        m_priority = priority;
        // Publishing reads the priority back from the JMS message.
        try {
            // Values above the JMS range (0-9) are scaled from this class's 0-PRIORITY_REALTIME range.
            int jmsPriority = (priority > 9) ? (int) (priority * 9 / PRIORITY_REALTIME) : (int) priority;
            getJMSMessage().setJMSPriority(jmsPriority);
        } catch (javax.jms.JMSException e) {
            throw new GXO_Exception(e.toString());
        }
    }

    public long getPriority() throws GXO_Exception {
        return m_priority;
    }

    // Private representation of the message priority
    private long m_priority=0;
}
