/*
 * Turns each JMS message into a GMS_Message through GMS_SubscriberImpl.convertMessage and hands it
 * to the listener's onMessage. Receiver uses it only for messages without a reply-to.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Passes asynchronous messages received by a subscriber
 * on to their GMS_MessageListener.
 * 
 * Used only to deal with messages that come
 * without any request to respond to on the other side.
 * 
 * Does not respond to requests, only passes messages.
 */
public class SonicMQMessageListenerAdapter implements MessageListener {
	/**
	 * The application listener that receives each converted message.
	 */
	protected GMS_MessageListener m_listener;
	private GMS_SubscriberImpl m_parent;
	
	public SonicMQMessageListenerAdapter(GMS_MessageListener listener, GMS_SubscriberImpl parent) { 
		m_listener = listener;
		m_parent = parent;
	}
	
	/**
	 * Converts the received JMS message into the appropriate
	 * GMS_Message and hands it to the listener
	 * 
	 * @param request			a JMS message that is received by the subscriber
	 * @see GMS_MessageListener
	 * @see javax.jms
	 */
	public void onMessage(Message request) {
		try {
			// GXO exceptions, including an unsupported body type, are logged separately from any
			// other exception the listener throws, and neither kind reaches the JMS provider.
			m_listener.onMessage(GMS_SubscriberImpl.convertMessage(request));
		} catch (GXO_Exception e) {
			LogManager.err("Subscriber", "Received unsupported message type", e);
		} catch (Exception e) {
			LogManager.err("Subscriber", "Error examining received message", e);
		}
	}
}
