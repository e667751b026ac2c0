/*
 * Adapts a JMS TextMessage to the GMS_TextMessage type. Each accessor forwards to the wrapped
 * message and rethrows any JMSException as GXO_JMSException, so callers deal only with GXO
 * exceptions. The message ID is read in the constructor and reread by getID once sending has set
 * it, while the body, properties, timestamp and priority are read live on every call. The wrapped
 * JMS object is also exposed directly, so a change made through either view shows in the other.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;
import com.zenvotro.gxo.GMS_MessageID;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/**
 * Implements text message specific functionality to each protocol-independent
 * text message object for Granite XO -- the following provides access to the
 * text functionality of the specific protocol across the API, completely
 * hiding it.
 */
public class GMS_TextMessageImpl extends GMS_TextMessage  {
    /**
     * The single wrapped message; every getter and setter here works on this same instance.
     */
    private TextMessage m_message;
    private GMS_MessageID m_id;

    /**
     * Constructor for a message specific to the SonicMQ protocol implementation.
     * <p>
     * It sets up the message ID used to uniquely identify this particular message
     * and allow request/reply
     * 
     * @see javax.jms
     */
    public GMS_TextMessageImpl(TextMessage message) 
    {
        m_message = message;
        try {
            // Caching the ID here means getID cannot fail later; if reading it fails, the ID falls
            // back to the fixed text "error", and every such message then shares that ID.
            m_id = new GMS_MessageIDImpl(message.getJMSMessageID());
        } catch (JMSException e) {
            LogManager.err("ObjectMessage", "Unable to retrieve JMS Message ID", e);
            m_id = new GMS_MessageIDImpl("error");
        }
    }

	/**
	 * Provides access to the data within the message
	 * 
	 * @return content of the text message transmitted across the event bus
	 * @see javax.jms
	 */
	public String getText() throws GXO_Exception {
		try {
			return m_message.getText();
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}
	
	/**
	 * Returns the object as an abstract JMS Message. This is not part of the
	 * granite resource specification and may breach the integrity
	 * of the Granite XO implementation, but it allows the subscriber to get
	 * more specific JMS-specified information from the message itself.
	 * 
	 * @return javax.jms.Message correspondent of this message
	 */
	public Message getJMSMessage() {
		return m_message;
	}

	/**
	 * Sets text to be the body of the text message to be transmitted
	 * over the JMS event bus.
	 * 
	 * @param body String to be sent to any subscribers of the stream
	 * @throws GXO_Exception message may be read only if it was recieved
	 * 
	 * @see GMS_TextMessage#getText
	 */
	public void setText(String body) throws GXO_Exception {
		try {
			// JMS keeps the body of a received message read-only, so this fails until clearBody
			// has been called, and the failure arrives as GXO_JMSException.
			m_message.setText(body);
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}
	
	public Object getProperty(String key) throws GXO_Exception {
		try { 
			// Reads through getStringProperty, so a value stored as another type comes back in
			// string form: the Integer 5 set by setProperty is read back as "5".
			return m_message.getStringProperty(key);
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}

	/**
	 * Returns a Time object specifying the time that this message
	 * was handed to the JMS event bus to send.
	 * <p>
	 * Note that this will not be the time from when the message was
	 * handled to send until it actually arrives since JMS does not
	 * gurantee end-to-end latency for delivery, only an average
	 * delivery rate.
	 * 
	 * @return timestamp of the Message
	 */
	public Time getTimeStamp() throws GXO_Exception {
		try {
			// Wraps the JMS send timestamp, in milliseconds, in a new TimeImpl on each call.
			return new TimeImpl(m_message.getJMSTimestamp());
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}
	
	public void setProperty(String key, Object val) 
	throws GXO_Exception {
		try {
			m_message.setObjectProperty(key, val);
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}
	
	public long getPriority() throws GXO_Exception {
		try {
			// The JMS int priority is widened to long.
			return m_message.getJMSPriority();
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}
	
	public long getBodyType() {
		// A constant; it does not look at the wrapped message.
		return 1L;
	}
	
	public GMS_MessageID getID() {
		try {
			if (m_message.getJMSMessageID() != null)
				return new GMS_MessageIDImpl(m_message.getJMSMessageID());
		} catch (JMSException e) {
			LogManager.err("TextMessage", "Unable to retrieve JMS Message ID", e);
		}
		return m_id;
	}

	/**
	 * Enumeration containing the names of all properties of the Message
	 * 
	 * @return Enumeration containing the names of all properties of the Message
	 * @throws GXO_Exception 
	 **/
	public Enumeration getPropertyNames() throws GXO_Exception {
		try {
			return m_message.getPropertyNames();
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.zenvotro.gxo.GXO_Message#clearBody()
	 */
	public void clearBody() throws GXO_Exception {
		try {
			// Empties the body and, for a received message, makes it writable again so that
			// setText can be used.
			m_message.clearBody();
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.zenvotro.gxo.GXO_Message#getMessageType()
	 */
	public long getMessageType() throws GXO_Exception {
		try {
			// Reads the type from the long property "gxo_message_type"; any JMSException raised by
			// the read comes back as GXO_JMSException.
			return m_message.getLongProperty("gxo_message_type");
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.zenvotro.gxo.GXO_Message#clearProperties()
	 */
	public void clearProperties() throws GXO_Exception {
		try {
			// Removes only properties; header fields such as the message ID and timestamp are
			// kept.
			m_message.clearProperties();
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}
}
