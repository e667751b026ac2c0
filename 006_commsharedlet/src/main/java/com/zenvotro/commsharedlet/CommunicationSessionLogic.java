/*
 * Runs the chat side of a session. init gets a communication service from the naming context,
 * finds or creates a public and a private stream, and keeps a publisher on the public stream. On
 * the private stream it keeps a subscriber, with this object as listener, and a publisher. Text
 * messages of type "textchat" arriving on the private stream are rebroadcast on the public stream
 * and appended to an in-memory chat log. Object messages of type "request" carrying a User get the
 * whole log sent back to that user alone as an "update" message. onMessage relies on init having
 * set publicPublisher and publicStream.
 */
package com.zenvotro.commsharedlet;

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

public class CommunicationSessionLogic implements SharedletSessionLogic, GMS_MessageListener {
	private GMS_Stream privateStream;
	private GMS_StreamPublisher privatePublisher;
	private GMS_StreamSubscriber privateSubscriber;
	private GMS_Stream publicStream;
	/**
	 * Holds every relayed chat line as "name: text", newline-separated; starting empty lets the
	 * first entry go in without a leading newline.
	 */
	private String chatLog = "";
	private GMS_StreamPublisher publicPublisher;

	public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer) {
	}

	public void init(Context context) {
		try {
			CommunicationService commService;
			commService = (CommunicationService)context.lookup("services/CommunicationService");
			// Get the public stream that contains the chat messages
			publicStream = commService.findStream("application/x-sharedlet-communication/public");
			// If the public stream does not exists, create it.
			if(publicStream == null) {
				// Create only when the lookup found nothing, so sessions that share the service
				// reuse one stream per name.
				publicStream = commService.createStream("application/x-sharedlet-communication/public");
			}
			// Create a publisher for the stream
			publicPublisher = publicStream.createPublisher();

			// Do the same for the private stream
			privateStream = commService.findStream("application/x-sharedlet-communication/private");
			if(privateStream == null) {
				privateStream = commService.createStream("application/x-sharedlet-communication/private");
			}
			// Here we have to create a subscriber instead of a publisher.
			privateSubscriber = privateStream.createSubscriber();
			// Registering this object routes every message on the private stream into onMessage.
			privateSubscriber.setMessageListener(this);

			privatePublisher = privateStream.createPublisher();

		} catch(Exception e) {
			// A failure at any step is only logged; fields assigned after the failing step keep
			// their previous values.
			LogManager.err("Communication SessionLogic", "Unable to get comm service", e);
		}
	}

	public void suspend() {}
	public void resume() {}

	public void shutdown() {}

	public void onMessage(GMS_Message message) {
		try {
			if(message instanceof GMS_TextMessage) {
				GMS_TextMessage txtMsg = (GMS_TextMessage)message;
				String messageType = (String)txtMsg.getProperty("messagetype");
				if(messageType.equals("textchat")) {
					String senderName = (String)txtMsg.getProperty("username");
					String senderID = (String)txtMsg.getProperty("userid");
					String msgText = txtMsg.getText();
					// The text is broadcast first and logged afterwards, so the log follows the
					// order in which messages were relayed.
					broadcastMessage(messageType, msgText, senderName, senderID);
					// Example: with an empty log, "alice" saying "hi" gives "alice: hi"; then
					// "bob" saying "yo" gives "alice: hi\nbob: yo".
					if(chatLog.length() <= 0) {
						chatLog = senderName + ": " + msgText;
					} else {
						chatLog = chatLog+ "\n" + senderName + ": " + msgText;
					}
				}
			} else if(message instanceof GMS_ObjectMessage) {
				GMS_ObjectMessage objMsg = (GMS_ObjectMessage)message;
				String msgType = (String)objMsg.getProperty("messagetype");
				if(msgType.equals("request")) {
					// A request carries the asking User, whose ID picks the reply destination.
					User usr = (User)objMsg.getObject();
					GMS_TextMessage chatMsg = (GMS_TextMessage)publicPublisher.createMessage((short)0, (short)1);
					chatMsg.setProperty("messagetype", "update");
					// The reply holds the whole accumulated log, so a late joiner receives every
					// earlier line in one message.
					chatMsg.setText(chatLog);
					GMS_UserDestinationSelector selector;
					// A user selector narrows the public stream to the destination of the
					// requesting user, so sendMessage goes to that user instead of to everyone.
					selector = (GMS_UserDestinationSelector)publicPublisher.createDestinationSelector("GMS_UserDestinationSelector");
					selector.setUserID(usr.getUserID());
					GMS_Destination dest = publicStream.findDestination(selector);
					publicPublisher.sendMessage(chatMsg, dest);		
				}
			}
		} catch(GXO_Exception e) {
			LogManager.err("CommunicationSessionLogic", "error on message", e);
		}
	}

	/**
	 * Builds a text message with the type, sender name and sender ID as properties and the chat
	 * text as body, then broadcasts it to all public-stream receivers; a GXO_Exception is logged
	 * and not rethrown.
	 */
	public void broadcastMessage(String type, String msgText, String senderName, String senderId) {
		try {
			GMS_TextMessage chatMsg = (GMS_TextMessage)publicPublisher.createMessage((short)1, (short)1);
			chatMsg.setProperty("messagetype", type);
			chatMsg.setProperty("username", senderName);
			chatMsg.setProperty("userid", senderId);
			chatMsg.setText(msgText);
			publicPublisher.broadcast(chatMsg);
		} catch(GXO_Exception e) {
			LogManager.err("Communication", "Unable to broadcast", e);
		}
	}

}
