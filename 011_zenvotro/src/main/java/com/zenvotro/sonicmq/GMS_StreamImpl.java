/*
 * Represents one named topic on a session and connection handed in by the factory, and creates JMS
 * publishers and subscribers for it. Each instance gets a random stream ID, which publishers stamp
 * on outgoing messages. The default subscriber selector combines a clause on that ID with the user
 * selector read from SonicMQContext at construction time.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_DestinationSelector;
import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GXO_AccessDeniedException;
import com.zenvotro.util.misc.LogManager;

import java.util.Random;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class GMS_StreamImpl implements GMS_Stream {
	/**
	 * Seeded once when the class loads and shared by all streams.
	 */
	private static Random s_random = new Random(System.currentTimeMillis());
	private String m_parentName;
	private String m_name;
	private String m_absoluteName;
	private TopicSession m_session;
	private String m_streamID;
	protected TopicConnection m_topicConnection;
	private GMS_MessageSelector m_defaultSelector;

	public GMS_StreamImpl(
		String parentName,
		String name,
		TopicSession session,
		TopicConnection conn) {
		m_parentName = parentName;
		m_name = name;
		m_session = session;
		m_topicConnection = conn;

		// Joins the names with exactly one slash: parent "" and name "chat" give "/chat", and
		// parent "a/" gives "a/chat".
		if (m_parentName.endsWith("/")) {
			m_absoluteName = m_parentName + m_name;
		} else {
			m_absoluteName = m_parentName + '/' + m_name;
		}

		// The sum wraps on overflow before being rendered in decimal. The random term keeps two
		// streams with the same name on the same thread from sharing an ID in practice.
		m_streamID = Long
			.toString(
				m_absoluteName.hashCode()
					+ Thread.currentThread().hashCode()
					+ s_random.nextLong());

		LogManager.log(10, "Stream", "New Stream ID: " + m_streamID);

		// Create Default selector to avoid re-selecting our own messages
		GMS_BaseMessageSelector sel = new GMS_BaseMessageSelector();
		sel.addNotEqualSelector("GXO_STREAM_ID", m_streamID);
		try {
			// If the merge fails, it is logged and the selector keeps only the stream-ID clause.
			sel.mergeWithSelector(SonicMQContext.s_defaultSelector);
		} catch (Exception ex) {
			LogManager.err("Stream", "Unable to merge selectors: '" + sel + "' and + '" + SonicMQContext.s_defaultSelector);
		}

		m_defaultSelector = sel;
	}

	protected String getStreamID() { return m_streamID; }
	protected GMS_MessageSelector getDefaultMessageSelector()
		{ return m_defaultSelector; }

	/**
	 * No lookup happens: the selector object is returned as is, so it must also implement
	 * GMS_Destination or the cast throws ClassCastException.
	 */
	public GMS_Destination findDestination(GMS_DestinationSelector sel)
		throws GXO_AccessDeniedException {

		return (GMS_Destination) sel;
	}

	public String getName() {
		return m_name;
	}
	/**
	 * noLocal is false, so skipping this stream's own messages rests on the GXO_STREAM_ID clause
	 * of m_defaultSelector.
	 */
	protected javax.jms.TopicSubscriber createSonicMQSubscriber ()
		throws javax.jms.JMSException
	{
		Topic topic = m_session.createTopic(m_absoluteName);

		long t1 = System.currentTimeMillis();
		TopicSubscriber sub =
			m_session.createSubscriber(
				topic,
				m_defaultSelector.toString (),
				false);
		long t2 = System.currentTimeMillis();
		LogManager.log(10, "GMS-Perf", "Create subscriber on "+m_absoluteName+" in "+((t2-t1)/1000.0f)+" secs.");

		return sub;

	}
	/**
	 * Returns null instead of throwing when JMS fails, as createPublisher also does.
	 */
	public GMS_StreamSubscriber createSubscriber() {

		try {
			javax.jms.TopicSubscriber sonicSubscriber = createSonicMQSubscriber ();
			GMS_SubscriberImpl sub =
				new GMS_SubscriberImpl(
					sonicSubscriber,
					m_session,
					m_topicConnection,
					this,
					m_defaultSelector);
			LogManager.log(10,
				"Stream",
				"Creating subscriber on '"
					+ m_absoluteName
					+ "' with : "
					+ m_defaultSelector
					+ " query string");
			return sub;
		} catch (JMSException e) {
			LogManager.err("Stream", "Can not create subscriber", e);
			return null;
		}
	}

	public GMS_StreamPublisher createPublisher() {

		try {
			long t1 = System.currentTimeMillis();
			Topic topic = m_session.createTopic(m_absoluteName);
			long t2 = System.currentTimeMillis();
			// Passing this stream lets the publisher read the stream ID and reach the connection
			// it needs for request/reply.
			GMS_PublisherImpl pub =
				new GMS_PublisherImpl(
					m_session.createPublisher(topic),
					m_session,
					this);
			LogManager.log(10, "GMS-Perf", "Create publisher on "+m_absoluteName+" in "+((t2-t1)/1000.0f)+" secs.");
			LogManager.log(
				10,
				"Stream",
				"Created Publisher on " + m_absoluteName);
			return pub;
		} catch (JMSException e) {
			LogManager.err("Stream", "Can not create publisher", e);
			return null;
		}
	}

	public String toString() {
		return "Stream[" + m_streamID + "] " + m_absoluteName;
	}

}
