/*
 * Carries a JMSException inside a GXO_Exception so JMS failures can cross the GXO API; its text
 * comes from the wrapped exception.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GXO_Exception;

import javax.jms.JMSException;

/**
 * Implements a generic exception that is thrown by the GXO API
 * when an internal JMSException is caught.  It has the ability to
 * print out the exception that was reported by the protocol
 * execution so it can be traced back to the source.
 */
public class GXO_JMSException extends GXO_Exception {
	private JMSException m_exception;

	public GXO_JMSException(JMSException origEx) {
		// No message is passed to the superclass, so toString below is the only place the JMS
		// detail shows.
		super();
		m_exception = origEx;
	}
	
	public String toString() {
		return m_exception.toString();
	}
}
