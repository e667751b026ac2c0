/*
 * Package-wide static holders for the user ID, the default selector and the request/reply session;
 * all start null, and nothing in this class sets them.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageSelector;

import javax.jms.TopicSession;

/**
 * Holds shared static state for the SonicMQ implementation.
 */
public class SonicMQContext {
	protected static String s_userID = null;
	protected static GMS_MessageSelector s_defaultSelector = null;
	protected static TopicSession m_requestReplySession = null;
}
