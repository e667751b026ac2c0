/*
 * Listens on the JMS subscriber for GMS_SubscriberImpl and splits incoming traffic by whether a
 * message carries a reply-to destination. Plain messages go to a SonicMQMessageListenerAdapter.
 * Requests are converted and handed to the listener's onRequest together with this object. Its
 * reply method then publishes the answer on the request's reply-to topic through the parent's
 * session. dispose closes the publisher created by the latest reply.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Topic;
import javax.jms.TopicPublisher;

/**
 * Package-only access Receiver class for GXO, sits in front of
 * the SonicMQMessageListenerAdapter in case a request
 * comes into a stream.  Allows an application to receive requests
 * and reply to them.  If the message is not a request, it just
 * passes it to the adapter.
 */
class Receiver implements GMS_MessageReplyer, MessageListener {
	/**
	 * Each reply closes the previous publisher and replaces it with a fresh one, and dispose
	 * closes the one held at that time.
	 */
	private TopicPublisher m_publisher;
	private GMS_MessageListener m_listener;
	private GMS_SubscriberImpl m_parent;
	private MessageListener m_listenerAdapter;

	Receiver(GMS_SubscriberImpl parent, GMS_MessageListener listener) 
	throws JMSException {
		m_parent = parent;
		m_listener = listener;
		m_listenerAdapter = new SonicMQMessageListenerAdapter(listener, parent);
	}

	public void reply(GMS_Message request, GMS_Message reply) throws GXO_Exception {
		try {
			Message javaRequest = GMS_PublisherImpl.convertMessage(request);
			Message javaResponse = GMS_PublisherImpl.convertMessage(reply);
			
			Destination sendTo = javaRequest.getJMSReplyTo();
			
			// The reply-to must be a Topic; any other destination makes this cast throw
			// ClassCastException, which is not caught here.
			if (m_publisher != null) {
				m_publisher.close();
			}
			m_publisher = m_parent.m_session.createPublisher((Topic)sendTo);
			m_publisher.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			// Setting the correlation ID to the request's message ID lets the requester match this
			// reply to its request.
			javaResponse.setJMSCorrelationID(javaRequest.getJMSMessageID());
			
			// A destination of exactly "!" passes the LIKE '%!%' part of a GMS_UserSelector and
			// holds no N exclusion, so subscribers with a user selector still receive the reply.
			javaResponse.setStringProperty(GXO_JMSConstants.GXO_DESTINATION_PROPERTY, GXO_JMSConstants.GXO_DESTINATION_ALL);
			m_publisher.publish(javaResponse);

			LogManager.log(
					10,
					"Receiver",
					"Sent reply [dst=" + GXO_JMSConstants.GXO_DESTINATION_ALL + 
					",correl=" + javaRequest.getJMSMessageID() + "]: " + javaResponse);
		} catch (JMSException e) {
			throw new GXO_JMSException(e);
		}
	}

	public void onMessage(final Message request) {
		try {
			// A message with no reply-to is a plain message; only requests are offered the chance
			// to reply.
			if (request.getJMSReplyTo() == null) {
				if (request instanceof GMS_TextMessage) {
					LogManager.log(10, "Receiver", "Got Message: [" + request.getStringProperty(GXO_JMSConstants.GXO_DESTINATION_PROPERTY) + request);
				}
				m_listenerAdapter.onMessage(request);
			} else {
				if (request instanceof GMS_TextMessage) {
					LogManager.log(10, "Receiver", "Got Request: [" + request.getStringProperty(GXO_JMSConstants.GXO_DESTINATION_PROPERTY) + "] [correlation: " + request.getJMSCorrelationID() + "]" + request);
				}
				m_listener.onRequest(GMS_SubscriberImpl.convertMessage(request), this);
			}
		} catch (Exception e) {
			LogManager.err("Subscriber", "Received unsupported message type", e);
		}
	}

	public void dispose() {
		try
		{
			long time_start = System.currentTimeMillis();		
			m_publisher.close();
			long time_end = System.currentTimeMillis();		
			LogManager.log(9, "StreamPublisher", 
					((time_end - time_start) / 1000.0f) + " sec. to stop publisher in request/reply receiver for stream: "
					+ m_parent.m_parentStream.getName());			
		}
		catch (Exception e2)
		{
			LogManager.err("StreamPublisher", 
				"Unable to dispose of receiver for stream: " + m_parent.m_parentStream.getName(), e2);
		}
	}
}
