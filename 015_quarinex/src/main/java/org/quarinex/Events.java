package org.quarinex;

import org.quarinex.debug.Log;
import org.quarinex.schema.EventObject;
import org.quarinex.schema.GMSMessageID;
import org.quarinex.schema.GMSStream;
import org.quarinex.schema.types.NodeRootingType;
import org.quarinex.schema.types.NodeTypeType;
import org.quarinex.util.InternalNaming;

/**
 * Static API for manipulating Events.
 */
public class Events {

	/**
	 * Sequence number of the next message ID.
	 */
	public static int sequenceNo = 0;

	/**
	 * Constructs a message ID with the next sequence number on the default stream.
	 * @return The new message ID.
	 */
	public static GMSMessageID constructMessageID() {

		GMSMessageID id = new GMSMessageID();
		id.setGMSSequenceNumber(String.valueOf(sequenceNo++));

		GMSStream stream = (GMSStream)InternalNaming.initInternalND(new GMSStream(), 
							"//test");
		id.setGMSStream(stream);
		return id;
	}
	
	/**
	 * Constructs a message ID for the given stream and sequence number.
	 * @param streamName The stream name.
	 * @param seqNo The sequence number of the message.
	 * @return The new message ID.
	 */
	public static GMSMessageID constructMessageID(String streamName, int seqNo) {

		GMSMessageID id = new GMSMessageID();
		id.setGMSSequenceNumber(String.valueOf(seqNo));

		GMSStream stream = (GMSStream)InternalNaming.initInternalND(new GMSStream(), 
							streamName);
		id.setGMSStream(stream);
		return id;
	}

	/**
	 * Constructs an event object with a new message ID. The <i>name</i> of the Event is set to the
	 * sequence number of the message ID.
	 * @param event An empty event object to be initialized.
	 * @return The given event object.
	 * @see #constructMessageID()
	 */
	public static EventObject constructEvent(EventObject event) {
		try {
			GMSMessageID id = constructMessageID();
			org.quarinex.Defaults.initEntity(event, id.getGMSSequenceNumber(), 
										  NodeTypeType.EVENT, NodeRootingType.LEAF);

			event.setGMSMessageID(id);
		} catch (Exception e) {
			Log.error(e.getMessage());
		}
		return event;
	}

	/**
	 * See constructEvent() above, using the given stream name and sequence number.
	 * @see #constructEvent(EventObject)
	 */
	public static EventObject constructEvent(EventObject event, String streamName, int seqNo) {
		try {
			GMSMessageID id = constructMessageID(streamName, seqNo);
			org.quarinex.Defaults.initEntity(event, id.getGMSSequenceNumber(), 
											  NodeTypeType.EVENT, NodeRootingType.LEAF);
			event.setGMSMessageID(id);
		} catch (Exception e) {
			Log.error(e.getMessage());
		}
		return event;
	}
}
