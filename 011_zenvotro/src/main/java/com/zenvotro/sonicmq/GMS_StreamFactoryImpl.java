/*
 * Creates streams on a SonicMQ broker, keeping one topic connection and one session for each of
 * two stream kinds: streaming in slot 0 and normal in slot 1. createStream opens the requested
 * kind's connection on demand and starts a background thread that opens the other kind. It then
 * returns a new GMS_StreamImpl bound to that kind's cached session. Opening a connection tries
 * TCP, then falls back to HTTP. It also installs the user-ID selector in SonicMQContext, which
 * every later stream merges into its subscriber selector.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamFactory;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

import progress.message.jclient.TopicConnectionFactory;

public class GMS_StreamFactoryImpl implements GMS_StreamFactory {

	private static final short STREAMING_TYPE = 0;
	private static final short NORMAL_TYPE = 1;

	/**
	 * Indexed by STREAMING_TYPE or NORMAL_TYPE; a null entry means that kind is not open yet.
	 */
	protected TopicSession[] m_topicSession = new TopicSession[2];
	protected TopicConnection[] m_connection = new TopicConnection[2];
	protected GMS_MessageSelector m_defaultSelector;
	private String m_userID;
	private String m_tcpHost;
	private String m_httpHost;
	private String m_tcpPort;
	private String m_httpPort;

	private Vector m_topicSessions = new Vector();

	public String getConnectionID() throws GXO_Exception {
		try {
			// Reads the client ID of the normal connection, so that slot must already be open.
			return m_connection[NORMAL_TYPE].getClientID();
		} catch (JMSException ex) {
			LogManager.err("GMS_StreamFactory", "Unable to get client ID");
			throw new GXO_JMSException(ex);
		}
	}

	/**
	 * "host" and "port" are aliases for the TCP keys, and unknown keys are ignored. A non-String
	 * value is logged and leaves the field unchanged. Values only affect connections opened
	 * afterwards.
	 */
	public void setProperty(String key, Object val) {
		if (key.equals("userid")) {
			try {
				m_userID = (String) val;
			} catch (Exception e) {
				LogManager.err("GMS_StreamFactory", "Unable to set userID", e);
			}
		} else if (key.equals("httpHost")) {
			try {
				m_httpHost = (String) val;
			} catch (Exception e) {
				LogManager.err("GMS_StreamFactory", "Unable to set server host for http", e);
			}
		} else if (key.equals("httpPort")) {
			try {
				m_httpPort = (String) val;
			} catch (Exception e) {
				LogManager.err("GMS_StreamFactory", "Unable to set server port for http", e);
			}
		} else if (key.equals("tcpHost") || key.equals("host")) {
			try {
				m_tcpHost = (String) val;
			} catch (Exception e) {
				LogManager.err("GMS_StreamFactory", "Unable to set server host for tcp", e);
			}
		} else if (key.equals("tcpPort") || key.equals("port")) {
			try {
				m_tcpPort = (String) val;
			} catch (Exception e) {
				LogManager.err("GMS_StreamFactory", "Unable to set server port for tcp", e);
			}
		}
	}

	/**
	 * Synchronized and returns at once for an open slot, so concurrent calls from createStream and
	 * the monitor thread open each kind only once.
	 */
	public synchronized void initBus(int type) throws javax.jms.JMSException {
		if (m_connection[type]!= null) {
			return;
		}

		long t1 = System.currentTimeMillis();

		LogManager.log("GMS_StreamFactory", "Initializing bus:");
		// Set bus properties and location
		String url = "";

		final String tcpPrefix = "tcp://";
		Hashtable testEnv = new Hashtable();
		TopicConnectionFactory tcf = new TopicConnectionFactory(testEnv);

		if (m_tcpHost != null) {
			url = tcpPrefix + m_tcpHost;
			LogManager.log("GMS_StreamFactory", "  - try tcp server: " + m_tcpHost);
		} else {
			url = tcpPrefix + "localhost";
		}
		if (m_tcpPort != null) {
			url += ":" + m_tcpPort;
			LogManager.log("GMS_StreamFactory", "  - try tcp port: " + m_tcpPort);
		}

		tcf.setConnectionURLs(url);

		// first try TCP
		try {
			m_connection[type] = tcf.createTopicConnection();
			m_connection[type].start();
		} catch (javax.jms.JMSException ex) {
			if (m_connection[type] != null) {
				try {
					m_connection[type].close();
				} catch (javax.jms.JMSException closeEx) {
					LogManager.err("GMS_StreamFactory", "Unable to close connection", closeEx);
				}
				m_connection[type] = null;
			}
			LogManager.err("GMS_StreamFactory", "Unable to initialize SonicMQ connection with tcp, now try http");

			// The proxy settings are only checked and logged; they never enter the HTTP URL.
			Properties sysProperties = System.getProperties();
			String proxyHost = sysProperties.getProperty("http.proxyHost");
			String proxyPort = sysProperties.getProperty("http.proxyPort");

			if (proxyHost == null || proxyPort == null) {
				LogManager.err("GMS_StreamFactory", "can not get proxy host and port", ex);
			}

			// Connect to http
			String httpPrefix = "http://";
			// The HTTP attempt needs both httpHost and httpPort; missing either throws, and a
			// failed HTTP connect also propagates.
			if (m_httpHost != null) {
				url = httpPrefix + m_httpHost;
				LogManager.log("GMS_StreamFactory", "  - try http server: " + m_httpHost);

			} else throw new javax.jms.JMSException("Unable to connect to server: No location specified");

			if (m_httpPort != null) {
				url += ":" + m_httpPort;
				LogManager.log("GMS_StreamFactory", "  - try http port: " + m_httpPort);

			} else throw new javax.jms.JMSException("Unable to connect to server: No location specified");

			tcf.setConnectionURLs(url);
			m_connection[type] = tcf.createTopicConnection();
			m_connection[type].start();


		}


		// Every successful open replaces the shared default selector with one built from the
		// current m_userID, shared only once built: a stream made meanwhile on another thread
		// (the monitor thread opens the other kind) would merge an empty selector.
		GMS_UserSelector userSelector = new GMS_UserSelector();
		userSelector.setUserID(new UserIDImpl(m_userID));
		SonicMQContext.s_defaultSelector = m_defaultSelector = userSelector;
		long t2 = System.currentTimeMillis();
		LogManager.log(10, "GMS-Perf", "------ " + ((t2 - t1) / 1000.0) + " sec. to initialize connection");


	}

	private static class ConnectionMonitorThread extends Thread {
		private final GMS_StreamFactoryImpl streamFactory;

		private ConnectionMonitorThread(GMS_StreamFactoryImpl streamFactory) {
			this.streamFactory = streamFactory;
		}

		/**
		 * Opens every slot still null. A failure is logged, and the loop goes on to the next slot.
		 */
		public void run() {
			int i;
			for (i = 0; i < streamFactory.m_connection.length; i++) {
				try {
					if (streamFactory.m_connection[i] == null) {
						streamFactory.initBus(i);
					}
				} catch (javax.jms.JMSException ex) {
					LogManager.err("GMS_StreamFactory", "Unable to initialize SonicMQ connection", ex);
				}
			}
		}
	}

	public GMS_Stream createStream(String streamName, Hashtable props) throws GXO_Exception {

		// create stream type can be "streaming" or "normal"
		String streamType = null;
		if (props != null) {
			streamType = (String) props.get("type");
		}

		if (streamType == null) {
			streamType = "normal";
		}

		int type;

		// Anything but "streaming" in any letter case selects the normal kind, including a missing
		// "type" or null props.
		if (streamType.toLowerCase().equals("streaming") ) {
			type = STREAMING_TYPE;
		} else {
			type = NORMAL_TYPE;
		}

		if (m_topicSession[type] == null) {
			try {

				// Only the first stream of a kind opens its connection and starts the monitor
				// thread. That thread then opens whichever slot is still empty.
				if (m_connection[type] == null) {
					initBus(type);
					// initialize the remaining connections in the background
					new ConnectionMonitorThread(this).start();
				}

				long t1 = System.currentTimeMillis();
				// Cached per kind, so all streams of one kind share this single non-transacted,
				// auto-acknowledge session.
				m_topicSession[type] = m_connection[type].createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
				long t2 = System.currentTimeMillis();
				m_topicSessions.addElement(m_topicSession[type]);
				LogManager.log(10, "GMS-Perf", "-------- " + (float) (t2 - t1) / 1000 + " to create session for " + streamName);
			} catch (javax.jms.JMSException ex) {
				LogManager.err("GMS_StreamFactory", "Unable to initialize SonicMQ connection", ex);
				throw new GXO_JMSException(ex);
			}

		}

		// With the empty parent name, GMS_StreamImpl names the topic "/" + streamName.
		return new GMS_StreamImpl("", streamName, m_topicSession[type], m_connection[type]);
	}

	/**
	 * Pauses the calling thread for 2000 ms, then closes the open connections.
	 */
	public void dispose() {
		try {
			Thread.currentThread().sleep(2000);
		} catch (Exception e) {}
		for (int i = 0; i < m_connection.length; i++) {
			try {
				if (m_connection[i] != null) m_connection[i].close();
			} catch (JMSException e) {
				LogManager.err("GMS_StreamFactory", "Unable to close connection", e);
			}
		}
	}
}
