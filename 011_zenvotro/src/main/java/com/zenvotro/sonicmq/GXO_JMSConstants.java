package com.zenvotro.sonicmq;

/**
 * Declares constants used for the transmission of resource objects
 * between publishers and subscribers in SonicMQ
 */
public class GXO_JMSConstants {
	/**
	 * The JMS property name for the Destination of the
	 * message. This is assumed to have a wildcard as its most
	 * generic value (consisting of only that character),
	 * hence providing the address "any" in the case where
	 * we don't want to make any type of multicast send to
	 * specific location or user
	 */
	public static final String GXO_DESTINATION_PROPERTY = "GXO_Destination";
	
	/**
	 * The JMS Property that is used to classify an object or message
	 * based on its type using an integer.
	 */
	public static final String GXO_MESSAGE_TYPE = "GXO_Message_Type";
	
	/**
	 * Destination value addressing the message to everyone.
	 * 
	 * @see GMS_DestinationImpl#setDestinationString(String) 
	 */
	public static final String GXO_DESTINATION_ALL = "!";
	
	/**
	 * Property name used for referencing the ID of the stream
	 * on the event bus that a certain subscription applies to. 
	 */
	public static final String GXO_STREAMID_PROPERTY = "GXO_STREAM_ID";
	
	/**
	 * Property name for the ID of the client as seen by the
	 * bus server.
	 */
	public static final String BUS_CLIENTID_PROPERTY = "GXO_BUS_CLIENTID";
}
