/*
 * A point in time given in milliseconds since 1970, as JMS time stamps are.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;

public class TimeImpl implements Time {
	private long m_millis;

	public TimeImpl(long millis) {
		m_millis = millis;
	}

	public String toString() {
		return String.valueOf(new java.util.Date(m_millis));
	}
}
