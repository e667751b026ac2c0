/*
 * Wraps a JMS topic publisher for one stream: it builds GMS messages backed by JMS text, object or
 * bytes messages, stamps each outgoing message with a destination and the owning stream's ID, and
 * publishes it non-persistently. Request/reply creates a temporary reply topic and subscriber
 * lazily. Both live on a session held statically in SonicMQContext and shared by every publisher.
 * A request then waits for a reply whose correlation ID matches the request's message ID. The
 * parent GMS_StreamImpl supplies the stream ID, the name and the topic connection.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_DestinationSelector;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.gxo.GXO_MsgBodyUnsupportedException;
import com.zenvotro.gxo.GXO_MsgTypeUnsupportedException;
import com.zenvotro.util.misc.LogManager;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class GMS_PublisherImpl implements GMS_StreamPublisher {

	private TopicSession m_session;
	private TopicPublisher m_publisher;
	private GMS_StreamImpl m_parentStream;



	/**
	 * Both stay null until the first request calls setupRequest, and are reused by every later
	 * request from this publisher.
	 */
	private Topic m_requestReplyTopic;
	private TopicSubscriber m_requestReplySubscriber;
	private static final long TTL = Long.MAX_VALUE;




	/**
	 * Only its toString is read, in setupRequest, to decide whether the reply subscriber gets a
	 * selector.
	 */
	private GMS_MessageSelector m_baseSelector = new GMS_BaseMessageSelector();

	public GMS_PublisherImpl(TopicPublisher pub, TopicSession session, GMS_StreamImpl parent) {
		m_publisher = pub;
		m_parentStream = parent;
		try {
			// A failure is only logged. sendMessage and broadcast also pass NON_PERSISTENT
			// explicitly on every publish.
			m_publisher.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
		}
		catch (JMSException e) {
			LogManager.err("Publisher", "Unable to set non persistent mode", e);
		}
		m_session = session;
	}


	private void setupRequest() {
		try {
			// The reply session is static and shared, so only the first publisher to make a
			// request creates it.
			synchronized (GMS_PublisherImpl.class) {
			if (SonicMQContext.m_requestReplySession == null) {
				long t1 = System.currentTimeMillis();
				SonicMQContext.m_requestReplySession = m_parentStream.m_topicConnection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
				long t2 = System.currentTimeMillis();
				LogManager.log(10, "GMS-Perf", "------------- " + ((float)(t2-t1)/1000 +" sec to create reply topic session for "+(Object)m_parentStream.getName()));
			}
			}
			long t1 = System.currentTimeMillis();
			// Each publisher gets its own temporary topic, so replies meant for different
			// publishers do not mix.
			if (m_requestReplyTopic == null) m_requestReplyTopic = SonicMQContext.m_requestReplySession.createTemporaryTopic();
			long t2 = System.currentTimeMillis();
			LogManager.log(10, "GMS-Perf", "-------------- " + ((float)(t2-t1)/1000 +" sec to create reply temp topic for "+(Object)m_parentStream.getName()));
			t1 = t2;
			// An empty selector string means no filter. Otherwise the selector is applied with
			// noLocal true, so messages published on the reply session's own connection are not
			// delivered.
			if (m_baseSelector.toString().length() == 0) {
				m_requestReplySubscriber =
					SonicMQContext.m_requestReplySession.createSubscriber(m_requestReplyTopic);
			}
			else {
				m_requestReplySubscriber =
					SonicMQContext.m_requestReplySession.createSubscriber(
						m_requestReplyTopic,
						m_baseSelector.toString(),
						true);
			}
			t2 = System.currentTimeMillis();
			LogManager.log(10, "GMS-Perf", "----------- " + ((float)(t2-t1)/1000 +" sec to create reply subscriber for "+(Object)m_parentStream.getName()));
		} catch (JMSException e) {
			LogManager.err("GMS_PublisherImpl", "Unable to create request/reply session", e);
		}

	}

	/**
	 * Any name other than the two listed, including a misspelling, yields null.
	 */
	public GMS_DestinationSelector createDestinationSelector(String name) {

 		if (name.equals("GMS_MulticastDestinationSelector")) return new GMS_MulticastDestinationSelector();
 		if (name.equals("GMS_UserDestinationSelector")) return new GMS_UserDestinationSelector();

		return null;
	}

	/**
	 * bodyType picks the JMS kind: 1 is text, 3 is object and 4 is bytes, while 2 and 5 throw.
	 * messageType is stored as a string property; for example, 7 becomes "7".
	 */
	public GMS_Message createMessage(short messageType, short bodyType) throws GXO_Exception {
		GMS_Message gmsMessage = null;
		Message msg = null;

		try {
			switch ((int)bodyType) {
				case 1:
					msg = m_session.createTextMessage();
					gmsMessage = new GMS_TextMessageImpl((TextMessage) msg);
					break;
				case 2:
					throw new GXO_MsgTypeUnsupportedException(messageType);

				case 3:
					msg = m_session.createObjectMessage();
					gmsMessage = new GMS_ObjectMessageImpl((ObjectMessage) msg);
					break;
				case 4:
					msg = m_session.createBytesMessage();
					gmsMessage = new GMS_BytesMessageImpl((BytesMessage)msg);
					break;
				case 5:
					throw new GXO_MsgTypeUnsupportedException(messageType);
			}

			if (gmsMessage != null) {
				gmsMessage.setProperty("gxo_message_type", String.valueOf(messageType));
			}

		}
		catch (javax.jms.JMSException ex) {
			LogManager.err("GMS_Publisher", "Unable to create message", ex);
		}
		// Covers both a JMSException and a bodyType outside 1 to 5, where no case matches and msg
		// stays null.
		if (msg == null) {
			throw new GXO_Exception("Unable to create message");
		}
		return gmsMessage;
	}


	/**
	 * The casts assume body types 1, 3 and 4 use the wrapper classes that createMessage builds.
	 * Every other body type throws GXO_MsgBodyUnsupportedException.
	 */
	public static Message convertMessage(GMS_Message gmsMessage) throws GXO_Exception {
		Message msg;
		switch ((int)gmsMessage.getBodyType ()) {

			case 1:
				msg = ((GMS_TextMessageImpl)gmsMessage).getJMSMessage();
				break;
			case 3:
				msg = ((GMS_ObjectMessageImpl)gmsMessage).getJMSMessage();
				break;
			case 4:
				msg = ((GMS_BytesMessageImpl)gmsMessage).getJMSMessage();
				break;
			default:
				throw new GXO_MsgBodyUnsupportedException(gmsMessage);
		}
		return msg;
	}


	public GMS_Message request(GMS_Message mssg, GMS_Destination dest, long timeout)
		throws GXO_Exception {
		Message obj;
		try {
			Message msg = convertMessage(mssg);
			long t1 = System.currentTimeMillis();


			long tt = 0;
			if (m_requestReplySubscriber == null) setupRequest();
			if (m_requestReplySubscriber == null) throw new GXO_Exception("Unable to create request/reply session");

			// Receivers learn where to reply from JMSReplyTo. sendMessage reads back the priority
			// of 9, the highest JMS priority.
			msg.setJMSReplyTo(m_requestReplyTopic);
			mssg.setPriority(9);
			sendMessage(mssg, dest);
			long t2 = System.currentTimeMillis();
			LogManager.log(10, "GMS-Perf", "-------------- " + ((float)(t2-t1)/1000 +" sec to request message on "+(Object)m_parentStream.getName()));
			t1 = t2;
			// Locks the shared reply session, since every publisher's reply subscriber lives on
			// it.
			synchronized(SonicMQContext.m_requestReplySession) {

				// A 5 ms poll first takes any reply already waiting. If its correlation ID differs
				// from this request's message ID, it is discarded as a reply to an earlier
				// request.
				obj = m_requestReplySubscriber.receive(5);
				Message request = mssg.getJMSMessage();
				if (obj != null && !obj.getJMSCorrelationID().equals(request.getJMSMessageID())) {
					LogManager.warn("GMS_Publisher","Got a message that does not correspond to request.  Assume a late message");
					obj = null;
				}
				// A timeout of 0 blocks without limit. Any other value waits that many
				// milliseconds and may yield null, which makes request return null.
				long deadline = System.currentTimeMillis() + timeout;
				while (obj == null) {
					long left = deadline - System.currentTimeMillis();
					if (timeout != 0 && left <= 0) break;
					if (timeout == 0) obj = m_requestReplySubscriber.receive();
					else obj = m_requestReplySubscriber.receive(left);
					if (obj == null) break;
					if (!request.getJMSMessageID().equals(obj.getJMSCorrelationID())) {
						LogManager.warn("GMS_Publisher","Got a message that does not correspond to request.  Assume a late message");
						obj = null;
					}
				}

			}
			t2 = System.currentTimeMillis();
			LogManager.log(10, "GMS-Perf", "-------------- " + ((float)(t2-t1)/1000 +" sec to receive response on"+(Object)m_parentStream.getName()));
			if (obj != null) {
				LogManager.log(10, "Publisher", "Got response " + "[correl="+obj.getJMSCorrelationID()+"] message: " + obj);

			}
			else {
				LogManager.log(10, "Publisher", "Response timed out on " + obj);

				return null;
			}
			return GMS_SubscriberImpl.convertMessage(obj);
		}
		catch (javax.jms.JMSException ex) {
			throw new GXO_JMSException(ex);
		}
	}

	/**
	 * dest must be a GMS_DestinationImpl. GXO_STREAM_ID carries the parent stream's ID, which that
	 * stream's default subscriber selector filters on. The message is published with its own
	 * priority and a time-to-live of Long.MAX_VALUE, and only body type 1 is logged.
	 */
	public void sendMessage(GMS_Message mssg, GMS_Destination dest) throws GXO_Exception {
 		String dest_str;
 		Message msg = convertMessage(mssg);
		dest_str = ((GMS_DestinationImpl)dest).getDestinationString();
		mssg.setProperty("GXO_Destination", dest_str);

		mssg.setProperty("GXO_STREAM_ID", m_parentStream.getStreamID());


		try {
			m_publisher.publish(msg, DeliveryMode.NON_PERSISTENT, (int)mssg.getPriority(), Long.MAX_VALUE);
			if(mssg.getBodyType() == 1)
			LogManager.log(10, "Publisher", "Sent Message [dst="+dest_str+",streamID="+m_parentStream.getStreamID()+"]: " + mssg);

		}
		catch (javax.jms.JMSException ex) {
			LogManager.err("GMS_Publisher", "Unable to send", ex);
			throw new GXO_Exception();
		}
	}

	public void broadcast(GMS_Message mssg) throws GXO_Exception {
		Message msg = convertMessage(mssg);

		// Same stamping as sendMessage, but the destination property is the fixed value "!".
		mssg.setProperty("GXO_Destination", "!");
		mssg.setProperty("GXO_STREAM_ID", m_parentStream.getStreamID());
		try {
			m_publisher.publish(msg,javax.jms.DeliveryMode.NON_PERSISTENT,(int)mssg.getPriority(), Long.MAX_VALUE);
			if(mssg.getBodyType() == 1)
			LogManager.log(10, "Publisher", "Broadcast message " + mssg + " with destionation "+mssg.getProperty("GXO_Destination")+ " on topic "+m_parentStream.getName());
		}
		catch (javax.jms.JMSException ex) {
			LogManager.err("GMS_Publisher", "Unable to broadcast", ex);
			throw new GXO_JMSException(ex);
		}
	}


	public void dispose() {
		try {
			long t1 =System.currentTimeMillis();
				m_publisher.close();
				if (m_requestReplySubscriber != null) m_requestReplySubscriber.close();
				if (m_requestReplyTopic != null) ((TemporaryTopic) m_requestReplyTopic).delete();
				long t2 =System.currentTimeMillis();

			LogManager.log(9, "StreamPublisher",  ((t2-t1)/1000.0f) + " sec. to stop publisher for stream: "+m_parentStream.getName());
		}
		catch (Exception e) {
			LogManager.err("StreamPublisher", "Unable to dispose of stream: "+m_parentStream.getName(), e);
		}
	}

}
