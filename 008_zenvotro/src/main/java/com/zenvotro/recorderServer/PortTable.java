/*
 * The ports PlaybackProxy has handed out, keyed by "userID:meetingID": each playback meeting takes
 * a port of its own, counted up from the start port, and is named after it.
 */
package com.zenvotro.recorderServer;

import java.util.Hashtable;

public class PortTable extends Hashtable {

	public static final int DEFAULT_START_PORT = 9000;

	private int m_nextPort;

	public PortTable() {
		this(DEFAULT_START_PORT);
	}

	public PortTable(int startPort) {
		m_nextPort = startPort;
	}

	/** null when the key has no port yet */
	public String getPort(String key) {
		return (String) get(key);
	}

	/** the next port no key holds */
	public synchronized String getNewPort() {
		while (containsValue(String.valueOf(m_nextPort)))
			m_nextPort++;
		return String.valueOf(m_nextPort++);
	}

	public void setPort(String key, String port) {
		put(key, port);
	}
}
