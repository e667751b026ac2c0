/*
 * Publishes one text message per call on a fresh connection. sendMessage resolves the broker,
 * connects, opens a session and a publisher for m_topic, publishes, and closes the connection on
 * every exit path. The connection objects live in static fields, so the method is synchronized to
 * stop concurrent calls from replacing each other's connection mid-send.
 */
package com.zenvotro.vcm.sdk;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

public class TextMessagePublisher
{
	private  static String m_message = "";
	private  static String m_broker = "localhost:443";
	private  static String m_topic = "TommyInUSA";
	private  static TopicSession pubSession = null;
    private  static TopicConnection connect = null;
    private  static TopicPublisher publisher = null;

    public static void setTopic(String topic)
    {
		m_topic = topic;
    }

    public static String getTopic()
    {
		return m_topic;
    }

    /**
     * Nulling connect after closing makes a repeated call a no-op. Closing the connection also
     * closes its session and publisher.
     */
    private static void closeConnection()
    {
		if (connect != null) {
			try {
				connect.close();
			} catch (JMSException jmse) {
				jmse.printStackTrace();
			}
			connect = null;
		}
    }

	public static synchronized boolean sendMessage(String mesg) {

		m_message  = mesg;

		String gmshost = System.getProperty("zenvotro.vcs.gmshost");
		String gmsport = System.getProperty("zenvotro.vcs.gmsport");

		// The override is re-read on every call, so property changes apply to the next send.
		if((gmshost != null) && (gmsport != null))
		{
			m_broker = gmshost +":"+gmsport;
		}

	    try{
            TopicConnectionFactory factory =
                new progress.message.jclient.TopicConnectionFactory(m_broker);

            connect = factory.createTopicConnection("<username>", "<password>");

            pubSession  = connect.createTopicSession(false,  Session.AUTO_ACKNOWLEDGE);

        } catch (JMSException jmse1) {
            System.err.println("Error: cannot connect to Broker - " + m_broker);
            jmse1.printStackTrace();
            closeConnection();
            return false;
        }

        try {

            Topic topic = pubSession.createTopic(m_topic);

            publisher = pubSession.createPublisher(topic);

            connect.start();

        } catch (JMSException jmse2) {
            jmse2.printStackTrace();
            closeConnection();
            return false;

        }


        try {
			TextMessage msg = pubSession.createTextMessage();

			msg.setText(m_message);

			publisher.publish(msg);


			return true;

        } catch (Exception ioe) {
			ioe.printStackTrace();
			return false;
        } finally {
			closeConnection();
        }

    }

}
