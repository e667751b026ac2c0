/*
 * Wraps a JMS topic subscriber so Granite XO code can receive messages without handling JMS types.
 * A caller may set a selector, which is merged with the default selector given at construction.
 * The caller then installs a GMS_MessageListener, which is wrapped in a Receiver: requests go to
 * onRequest, and plain messages pass through an adapter, both converted by the static
 * convertMessage. The session and parent stream are package-visible because Receiver reads them.
 * dispose closes the JMS subscriber and clears the field, so a second call only logs a warning.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GXO_AccessDeniedException;
import com.zenvotro.gxo.GXO_ConflictingSelectorException;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.gxo.GXO_MessageException;
import com.zenvotro.gxo.GXO_MsgBodyUnsupportedException;
import com.zenvotro.util.misc.LogManager;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * Implements the JMS stream subscriber interface and provides access to
 * that functionality for the Granite XO implementation
 */
public class GMS_SubscriberImpl implements GMS_StreamSubscriber {
	/**
	 * The wrapped JMS subscriber; dispose sets it to null after closing it, which is how a
	 * repeated dispose is detected.
	 */
	protected TopicSubscriber m_subscriber;
	/**
	 * Receiver reads this directly to create the publisher that sends replies.
	 */
	protected TopicSession m_session;
	protected TopicConnection m_connection;
	/**
	 * Stays null until setSelector runs, then holds the merged result rather than the caller's
	 * selector alone.
	 */
	protected GMS_MessageSelector m_selector;
	protected GMS_StreamImpl m_parentStream;
	/**
	 * Fixed at construction and may be null, in which case setSelector stores the caller's
	 * selector unchanged.
	 */
	private GMS_MessageSelector m_defaultSelector;
	private GMS_MessageListener m_listener;
	
	/**
	 * Constructor of GMS_SubscriberImpl, references kept to the
	 * selector that was set up at subscription creation time, the
	 * connection and session used to interact with the event bus
	 * and the parent stream
	 * 
	 * @param subscriber			what will do the work of subscribing
	 * @param session				session used by the subscription
	 * @param connection			the connection to the event bus
	 * @param parent				the stream that the subscription is associated with
	 * @param defaultSelector		a selector that is merged with any selector
	 * 								set later on this subscriber
	 */
	public GMS_SubscriberImpl(
		TopicSubscriber subscriber,
		TopicSession session,
		TopicConnection connection,
		GMS_StreamImpl parent,
		GMS_MessageSelector defaultSelector)
	{
		m_subscriber = subscriber;
		m_defaultSelector = defaultSelector;
		m_session = session;
		m_connection = connection;
		m_parentStream = parent;
	}
	
	/**
	 * Converts a JMS-specific message into
	 * JMS-independent GMS_Message flavor.  Checks the
	 * message to detect which type of message we are receiving and
	 * create the appropriate GMS_Message.
	 * 
	 * @param message			JMS message that is received by the subscriber
	 * @see GMS_MessageListener
	 * @see javax.jms
	 */
	public static GMS_Message convertMessage(Message message) throws GXO_Exception {
		// The checks run in this order; any other JMS type, such as a map or stream message, falls
		// through to the unsupported-body exception, and so does a null message.
		if(message instanceof TextMessage) {
			return new GMS_TextMessageImpl((TextMessage)message);
		} else if (message instanceof BytesMessage) {
			return new GMS_BytesMessageImpl((BytesMessage)message);
		} else if (message instanceof ObjectMessage) {
			return new GMS_ObjectMessageImpl((ObjectMessage)message);
		} else {
			throw new GXO_MsgBodyUnsupportedException(message);
		}
	}

	public GMS_MessageSelector createMessageSelector(String selectorName) {
		// Only this exact, case-sensitive name is recognised and any other name yields null; a
		// null name throws NullPointerException.
		if (selectorName.equals("GMS_UserSelector")) {
			return new GMS_UserSelector();
		}
		return null;
	}

	/**
	 * Accepts a selector passed in from the subscriber and combines
	 * it with a default selector.  A conflict between the two is
	 * reported as denied access.
	 */
	 public void setSelector(GMS_MessageSelector selector) throws GXO_Exception {
		try {
			if (m_defaultSelector != null) {
				// If the merge throws a conflict, m_selector keeps its previous value, and the
				// caller sees only access denied because the conflict exception is dropped.
				m_selector = m_defaultSelector.mergeWithSelector(selector);
			} else {
				m_selector = selector;
			}
		} catch (GXO_ConflictingSelectorException e) {
			throw new GXO_AccessDeniedException();
		}
	 }

	/**
	 * The message listener's purpose is to take whatever derived
	 * class of GMS_MessageListener was passed in and set it as the
	 * onMessage listener for the subscriber
	 */
	public void setMessageListener(GMS_MessageListener listener) throws GXO_Exception {
		try {
			// Each call builds a new Receiver around the listener, and it replaces whatever
			// listener the JMS subscriber had before.
			m_subscriber.setMessageListener(new Receiver(this, listener));
		} catch (JMSException e) {
			// The failure is logged with its cause and reported to the caller as a GXO_Exception.
			LogManager.err("Subscriber", "Unable to set message listener", e);
			throw new GXO_AccessDeniedException();
		}
	}
	
	/**
	 * Synchronous receipt of messages is not implemented,
	 * so calling this is unsupported
	 */
	public GMS_Message receiveMessage() throws GXO_MessageException {
		// NoSuchMethodError is an Error rather than the declared GXO_MessageException, so catch
		// blocks written for the declared type will not catch it.
		throw new NoSuchMethodError();
	}
	
	/**
	 * Dispose is called when the subscription is discontinued;
	 * it closes the underlying JMS subscriber
	 */
	public void dispose() {
	  try
	  {
	    if (m_subscriber == null)
	    {
	      LogManager.warn("StreamSubscriber", 
		  "Disposing an already disposed subscriber for stream: " + m_parentStream.getName());
	    }
	    else
	    {
	      long time_start = System.currentTimeMillis();		
	      m_subscriber.close();
	      // The field is cleared only after close returns normally; if close throws, the field
	      // keeps its value and a later dispose tries to close it again.
	      m_subscriber = null;
	      long time_end = System.currentTimeMillis();		
	      // Elapsed milliseconds are shown in seconds, so 250 ms is logged as 0.25 sec.
	      LogManager.log(9, "StreamSubscriber", 
		  ((time_end - time_start) / 1000.0f) + " sec. to stop subscriber for stream: "
		  + m_parentStream.getName());
	    }		
	  }
	  catch (Exception e2)
	  {
	    LogManager.err("StreamSubscriber", 
		"Unable to dispose of subscriber for stream: " + m_parentStream.getName(), e2);
      }
	}
}
