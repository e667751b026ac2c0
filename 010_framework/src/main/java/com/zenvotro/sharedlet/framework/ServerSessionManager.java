package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.User;
import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sonicmq.UserIDImpl;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.vcm.client.VCAQueryClient;
import com.zenvotro.vcm.util.VCAParticipant;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The session server's side of the session protocol that DefaultSessionManager speaks.
 * Clients send "config", "yes" and "leave" on the private stream with their user id as the text;
 * the server answers "config" with a Hashtable sent to that user only (the user's User, the
 * "?participants" and the meeting's settings, with the meeting's SIP URL of the directory store as
 * audio.sipurl unless they name one), broadcasts "join" and "leave" with the User on the public
 * stream, and asks "alive?" every alive.interval ms, dropping the users that have not
 * answered "yes" for two intervals. Names and roles come from the meeting's record in the
 * directory store.
 */
public class ServerSessionManager implements SessionManager, GMS_MessageListener {

	private static final String SESSION_STREAM_TYPE = "application/x-sharedletservice-sessionmanager";

	private GMS_Stream publicStream;
	private GMS_StreamPublisher publicPublisher;
	private GMS_StreamSubscriber privateSubscriber;

	private Context context;
	private String meetingID;
	/** the meeting whose users and roles the directory store holds: a playback meeting's are the recorded meeting's */
	private String usersMeetingID;
	private VCAQueryClient directory;
	/** the meeting's SIP URL in the directory store (its voice conference), sent as audio.sipurl */
	private String sipURL;

	private Vector participants = new Vector();
	private Hashtable lastAnswers = new Hashtable(); // user id -> Long time of the last "yes"
	private Vector sessionListeners = new Vector();

	private Timer aliveTimer;
	private long aliveInterval = 30000L;

	public void addSessionListener(SessionListener listener) {
		sessionListeners.addElement(listener);
	}

	/** The server takes no part in the meeting as a user. */
	public User getMyUser() {
		return null;
	}

	public Vector getParticipants() {
		return participants;
	}

	public void init() throws Exception {
		context = ContextManager.getInitialContext();
		meetingID = (String) context.lookup("session_param/meetingID");
		usersMeetingID = meetingID;
		try {
			if ("playback".equals(context.lookup("session_param/recorder.mode"))) {
				usersMeetingID = (String) context.lookup("session_param/playback.oldmeetingID");
			}
		} catch (Exception e) {
		}
		try {
			aliveInterval = Long.parseLong((String) context.lookup("session_param/alive.interval"));
		} catch (Exception e) {
			LogManager.log("ServerSessionManager", "No alive.interval, polling every " + aliveInterval + " ms");
		}
		directory = new VCAQueryClient();
		if (usersMeetingID.equals(meetingID)) { // a playback meeting has no conference
			try {
				sipURL = directory.getParticipantForVCA(meetingID).getSipURL();
			} catch (Exception e) {
				LogManager.warn("ServerSessionManager", "No SIP URL for meeting " + meetingID);
			}
		}

		CommunicationService s = (CommunicationService) context.lookup("services/CommunicationService");
		publicStream = s.findStream(SESSION_STREAM_TYPE + "/public");
		GMS_Stream privateStream = s.findStream(SESSION_STREAM_TYPE + "/private");
		publicPublisher = publicStream.createPublisher();
		privateSubscriber = privateStream.createSubscriber();
		privateSubscriber.setMessageListener(this);

		aliveTimer = new Timer("ServerSessionManager alive");
		aliveTimer.schedule(new TimerTask() {
			public void run() {
				checkAlive();
			}
		}, aliveInterval, aliveInterval);
		LogManager.log("ServerSessionManager", "Serving meeting " + meetingID);
	}

	public void shutdown() {
		if (aliveTimer != null) {
			aliveTimer.cancel();
		}
		LogManager.log("ServerSessionManager", "Shutdown Complete");
	}

	public void onMessage(GMS_Message msg) {
		try {
			String type = (String) msg.getProperty("t");
			if (!(msg instanceof GMS_TextMessage) || type == null) {
				return;
			}
			String userId = ((GMS_TextMessage) msg).getText();
			if (type.equals("config")) {
				join(userId);
			} else if (type.equals("yes")) {
				lastAnswers.put(userId, Long.valueOf(System.currentTimeMillis()));
			} else if (type.equals("leave")) {
				leave(userId);
			} else {
				LogManager.warn("ServerSessionManager", "Received unrecognized message " + type);
			}
		} catch (Exception e) {
			LogManager.err("ServerSessionManager", "Unable to handle message " + msg, e);
		}
	}

	public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer) {
	}

	/**
	 * Answers a config request. A user already in the meeting gets the answer with itself among
	 * the participants (the client then refuses the second login), and no join.
	 */
	private void join(String userId) throws Exception {
		User user = findUser(userId);
		if (user == null) {
			LogManager.err("ServerSessionManager", "User " + userId + " is not found for meeting " + meetingID);
			return;
		}
		boolean already;
		Hashtable config = new Hashtable();
		synchronized (participants) {
			already = participants.contains(user);
			config.put("?participants", new Vector(participants));
			if (!already) {
				participants.addElement(user);
				lastAnswers.put(userId, Long.valueOf(System.currentTimeMillis()));
			}
		}
		config.put(userId, user);
		Enumeration names = context.list("session_param");
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			Object value = context.lookup("session_param/" + key);
			if (!key.equals("user.ID") && !"".equals(value)) {
				config.put(key, value);
			}
		}
		if (!config.containsKey("audio.sipurl") && sipURL != null && sipURL.length() > 0) {
			config.put("audio.sipurl", sipURL);
		}
		GMS_UserDestinationSelector selector = (GMS_UserDestinationSelector)
			publicPublisher.createDestinationSelector("GMS_UserDestinationSelector");
		selector.setUserID(userId);
		sendObject("config", config, publicStream.findDestination(selector));
		if (already) {
			LogManager.warn("ServerSessionManager", userId + " is already in meeting " + meetingID);
			return;
		}
		LogManager.log("ServerSessionManager", "User " + user + " joined");
		sendObject("join", user, null);
		for (Enumeration e = ((Vector) sessionListeners.clone()).elements(); e.hasMoreElements();) {
			((SessionListener) e.nextElement()).userJoined(new SessionEvent(user));
		}
	}

	private void leave(String userId) throws Exception {
		User user = null;
		synchronized (participants) {
			for (Enumeration e = participants.elements(); e.hasMoreElements();) {
				User u = (User) e.nextElement();
				if (u.getUserID().toString().equals(userId)) {
					user = u;
				}
			}
			if (user == null) {
				return;
			}
			participants.removeElement(user);
			lastAnswers.remove(userId);
		}
		LogManager.log("ServerSessionManager", "User " + userId + " left");
		sendObject("leave", user, null);
		for (Enumeration e = ((Vector) sessionListeners.clone()).elements(); e.hasMoreElements();) {
			((SessionListener) e.nextElement()).userLeft(new SessionEvent(user));
		}
	}

	/** Drops the users silent for two intervals, then asks everybody "alive?". */
	private void checkAlive() {
		long now = System.currentTimeMillis();
		Vector silent = new Vector();
		synchronized (participants) {
			for (Enumeration e = participants.elements(); e.hasMoreElements();) {
				String userId = ((User) e.nextElement()).getUserID().toString();
				Long last = (Long) lastAnswers.get(userId);
				if (last == null || now - last.longValue() > 2 * aliveInterval) {
					silent.addElement(userId);
				}
			}
		}
		try {
			for (Enumeration e = silent.elements(); e.hasMoreElements();) {
				String userId = (String) e.nextElement();
				LogManager.warn("ServerSessionManager", userId + " stopped answering, dropped");
				leave(userId);
			}
			synchronized (this) {
				GMS_TextMessage msg = (GMS_TextMessage) publicPublisher.createMessage((short) 0, (short) 1);
				msg.setText("alive?");
				msg.setProperty("time", String.valueOf(now));
				publicPublisher.broadcast(msg);
			}
		} catch (Exception e) {
			LogManager.err("ServerSessionManager", "Unable to send keep alive", e);
		}
	}

	/** Sends an object message of type t, to one destination or (dest null) to everybody. */
	private synchronized void sendObject(String t, Serializable object, GMS_Destination dest) throws Exception {
		GMS_ObjectMessage msg = (GMS_ObjectMessage) publicPublisher.createMessage((short) 0, (short) 3);
		msg.setProperty("t", t);
		msg.setObject(object);
		if (dest == null) {
			publicPublisher.broadcast(msg);
		} else {
			publicPublisher.sendMessage(msg, dest);
		}
	}

	/** The user's name and role (host -> Host, else Participant) from the directory store. */
	private User findUser(String userId) {
		VCAParticipant p = null;
		try {
			p = directory.getThisUserForVCA(usersMeetingID, userId);
		} catch (Exception e) {
			LogManager.err("ServerSessionManager", "Unable to query the directory for " + userId, e);
		}
		if (p == null) {
			return null;
		}
		UserImpl user = new UserImpl(new UserIDImpl(userId), p.firstName, p.lastName);
		user.setProperty("role", "host".equalsIgnoreCase(p.role) ? "Host" : "Participant");
		return user;
	}
}
