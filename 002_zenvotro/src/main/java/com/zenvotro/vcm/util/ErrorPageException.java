/*
 * Checked exception whose display message is returned by both getMessage and toString, without the
 * class-name prefix.
 */
package com.zenvotro.vcm.util;

/**
 * ErrorPageException.java -
 * Used to catch some exceptions whose message is to be displayed to the user
 */

public class ErrorPageException extends Exception {

	private String m_message = null;

	public ErrorPageException(String msg) {
		super (msg);
		m_message = msg;
	}
	
	public String getMessage() {
		return m_message;
	}
	
	public String toString() {
		return m_message;
	}

}
