/*
 * Keeps one static JMS topic connection that both publishes to and listens on a single topic. init
 * connects to m_broker, opens separate publish and subscribe sessions, attaches a
 * TommyMessageListener and starts delivery. sendMessage then reuses the stored session and
 * publisher, so init must succeed first, and setTopic or setBroker only matter if called before
 * init.
 */
package com.zenvotro.vcm.sdk;

import com.zenvotro.util.misc.LogManager;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class TextMessagePubSub
{
    static String m_base = null;
    static String m_meetingDir = "meeting";
    static String m_sep = null;
    static String m_file = "invitee";

	private  static String m_broker = "localhost:443";
	private  static String m_topic = "TommyInUSA";
	private  static TopicSession subSession = null;
	private  static TopicSession pubSession = null;
    private  static TopicConnection connect = null;
    private  static TopicPublisher publisher = null;

	public static void init() {

		 LogManager.log(5, "in TextMessagePubSub",
			 "---- TextMessagePubSub initialize now -----");

		 m_base = System.getProperty("zenvotro.installdir");
		 m_sep = System.getProperty("file.separator");

		 m_meetingDir = "meeting";
		 m_file = "invitee";

		String gmshost = System.getProperty("zenvotro.vcs.gmshost");
		String gmsport = System.getProperty("zenvotro.vcs.gmsport");

		// Both properties must be set to replace the broker. If either is missing, the current
		// m_broker (the default or a setBroker value) is kept.
		if((gmshost != null) && (gmsport != null))
		{
			m_broker = gmshost +":"+gmsport;
		}

        try {

            TopicConnectionFactory factory =
                new progress.message.jclient.TopicConnectionFactory(m_broker);

            connect = factory.createTopicConnection("<username>", "<password>");

            pubSession  = connect.createTopicSession(false,  Session.AUTO_ACKNOWLEDGE);
            subSession  = connect.createTopicSession(false,  Session.AUTO_ACKNOWLEDGE);

        } catch (JMSException jmse1) {
            System.err.println("Error: can not connect to broker - " + m_broker);
            jmse1.printStackTrace();
            // On this path the sessions and publisher stay null, so a later sendMessage fails
            // inside its try and returns false.
            return;
        }

        try {

            Topic topic = subSession.createTopic(m_topic);
            // With noLocal true, messages published over this same connection, including those
            // from sendMessage, are not delivered back to this listener.
            TopicSubscriber subscriber =  subSession.createSubscriber(topic, null, true);

            publisher = pubSession.createPublisher(topic);


            subscriber.setMessageListener(new TommyMessageListener());

            connect.start();

        } catch (JMSException jmse2) {
            jmse2.printStackTrace();
            return;
        }

		 LogManager.log(5, "in TextMessagePubSub",
			 "---- TextMessagePubSub initialize complete -----");

	}

    public static void setTopic(String topic)
    {
		m_topic = topic;
    }

    public static String getTopic()
    {
		return m_topic;
    }


	public static void setBroker(String broker)
    {
		m_broker = broker;
    }

    public static String getBroker()
    {
		return m_broker;
    }

	public static boolean sendMessage(String message) {

        try {

			TextMessage msg = pubSession.createTextMessage();

			msg.setText(message);

			publisher.publish(msg);



			return true;

        } catch (Exception ioe) {
			ioe.printStackTrace();
			return false;
        }

    }

}
