/*
 * Server-side whiteboard session logic that relays drawing messages between participants and keeps
 * their history. init finds or creates a public and a private stream by name, publishes on the
 * public one, and registers this object as listener on the private one. Text messages arriving
 * there are kept in an ordered history, which a "clear" empties, and are re-broadcast on the
 * public stream. An object message of type "request" carries a User, who is sent the flattened
 * history addressed only to them. init must run first, because onMessage relies on publisher and
 * publicStream set there.
 */
package com.zenvotro.whiteboardsharedlet;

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
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;
import java.util.Vector;

public class WhiteboardSessionLogic implements SharedletSessionLogic,
        GMS_MessageListener {

	/**
	 * Used for publishing and also to resolve a destination for a single user when answering a
	 * request.
	 */
	private GMS_Stream publicStream;

	private GMS_StreamPublisher publisher;
	private GMS_StreamSubscriber privateSubscriber;

	private CommunicationService communicationService;
	/**
	 * Holds the text messages received since the last "clear", in arrival order; createResponse
	 * reads it.
	 */
	private Vector messages = new Vector();
	/**
	 * Starts true and is set false by broadcastClear, so the clear that follows an update is sent
	 * at most once per instance.
	 */
	private boolean clearOnRequest = true;

	/**
	 * Any failure is only logged, so fields assigned before the failing step keep their values and
	 * the rest stay null.
	 */
	public void init(Context context) {
		try {
			CommunicationService communicationService = (CommunicationService) context
					.lookup("services/CommunicationService");
			publicStream = communicationService
					.findStream("application/x-sharedlet-whiteboard/public");
			if (publicStream == null) {
				publicStream = communicationService
						.createStream("application/x-sharedlet-whiteboard/public");
			}
			publisher = publicStream.createPublisher();

			GMS_Stream privateStream = communicationService
					.findStream("application/x-sharedlet-whiteboard/private");
			if (privateStream == null) {
				privateStream = communicationService
						.createStream("application/x-sharedlet-whiteboard/private");
			}
			// The listener is attached only after publisher exists, since onMessage publishes
			// through it.
			privateSubscriber = privateStream.createSubscriber();
			privateSubscriber.setMessageListener(this);
		} catch (Exception e) {
			LogManager.err("WhiteboardSharedlet",
					"Unable to get comm service", e);
		}
	}

	public void suspend() {

	}

	public void resume() {

	}

	public void shutdown() {

	}

	public void onRequest(GMS_Message request, GMS_MessageReplyer replyer) {

	}

	public void onMessage(GMS_Message msg) {
		try {
			if (msg instanceof GMS_TextMessage) {
				GMS_TextMessage textmsg = (GMS_TextMessage) msg;
				// A "clear" is not stored; it empties the history. Every other type is appended,
				// and both cases are then forwarded on the public stream.
				if (((String) msg.getProperty("messagetype")).equals("clear"))
					messages.removeAllElements();
				else
					messages.addElement(textmsg);
				broadcastMessage(textmsg);
			}
			if (msg instanceof GMS_ObjectMessage) {
				GMS_ObjectMessage objmsg = (GMS_ObjectMessage) msg;
				// Unlike the exact match used for text messages, this type check ignores case.
				if (((String) objmsg.getProperty("messagetype")).equalsIgnoreCase(
						"request")) {
					User user = (User) objmsg.getObject();
					// Building the selector from the requesting user's ID turns the update into a
					// reply to that user only, not a broadcast.
					GMS_UserDestinationSelector selector = (GMS_UserDestinationSelector) publisher
							.createDestinationSelector("GMS_UserDestinationSelector");
					selector.setUserID(user.getUserID());
					GMS_Destination destination = publicStream
							.findDestination(selector);
					GMS_ObjectMessage message = (GMS_ObjectMessage) publisher
							.createMessage((short) 0, (short) 3);
					message.setProperty("messagetype", "update");
					message.setObject(createResponse());
					publisher.sendMessage(message, destination);
					if (clearOnRequest) {
						broadcastClear(user);
					}
				}
			}
		} catch (GXO_Exception e) {
			LogManager.err("WhiteboardSharedletSessionLogic",
					"error on message", e);
		}
	}

	/**
	 * Flattens the history into two parallel vectors of keys and values, adding "EndOfMsg" to both
	 * after each message. Two messages with properties {messagetype, x} and {messagetype} give
	 * keys [messagetype, x, EndOfMsg, messagetype, EndOfMsg]. An empty history gives two empty
	 * vectors; after an exception the partial lists are still returned.
	 */
	public Vector createResponse() {
		Vector response = new Vector();
		Vector keys = new Vector();
		Vector values = new Vector();
		try {
			for (int i = 0; i < messages.size(); ++i) {
				GMS_TextMessage msg = (GMS_TextMessage) messages.elementAt(i);
				Enumeration propertyNames = msg.getPropertyNames();
				while (propertyNames.hasMoreElements()) {
					String key = (String) propertyNames.nextElement();
					keys.addElement(key);
					values.addElement(msg.getProperty(key));
				}
				keys.addElement("EndOfMsg");
				values.addElement("EndOfMsg");
			}
		} catch (GXO_Exception e) {
			LogManager.err("WhiteboardSharedletSessionLogic",
					"error on createResponse", e);
		}
		response.addElement(keys);
		response.addElement(values);
		return response;
	}

	private void broadcastClear(User user) {
		try {
			// The flag is cleared before sending, so a failed broadcast is not tried again.
			clearOnRequest = false;
			GMS_TextMessage msg = (GMS_TextMessage) publisher.createMessage(
					(short) 2, (short) 1);
			msg.setProperty("messagetype", "clear");
			// The clear is broadcast to everyone but tagged with the requesting user's ID.
			msg
					.setProperty("userid",
							user.getUserID().getID());
			publisher.broadcast(msg);
		} catch (GXO_Exception e) {
			LogManager.err("Whiteboard Session Logic Server",
					"Unable to broadcast", e);
		}
	}

	/**
	 * Copies every property except gxo_message_type onto a new message, whose first createMessage
	 * argument depends on whether the type is "clear".
	 */
	public void broadcastMessage(GMS_TextMessage msg) {
		try {
			GMS_TextMessage sendmsg = null;
			if (((String) msg.getProperty("messagetype")).equals("clear")) {
				sendmsg = (GMS_TextMessage) publisher.createMessage(
						(short) 2, (short) 1);
			} else {
				sendmsg = (GMS_TextMessage) publisher.createMessage(
						(short) 1, (short) 1);
			}
			Enumeration enumprops = msg.getPropertyNames();
			while (enumprops.hasMoreElements()) {
				String key = (String) enumprops.nextElement();
				if (!key.equals("gxo_message_type"))
					sendmsg.setProperty(key, msg.getProperty(key));
			}
			// broadcast message
			publisher.broadcast(sendmsg);
		} catch (GXO_Exception e) {
			LogManager.err("Whiteboard Session Logic Server",
					"Unable to broadcast", e);
		}
	} // end broadcastMessage()
}
