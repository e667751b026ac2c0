package com.zenvotro.vcm.util;

/**
 * Holder for a single message.
 */
public class HiddenMessage {
	
private String m_message = null;
/**
 * get the message
 */
public String getMessage() {
	return m_message;
}

/**
 * set the message
 */
public void setMessage(String message) {
	m_message = message;
}

} //end of class
