package com.zenvotro.gxo;

/**
 * Creates messages and sends them on a stream, to everybody, to a destination, or as a request
 * that waits for a reply.
 */
public interface GMS_StreamPublisher {
    GMS_Message createMessage(short messageType, short bodyType) throws GXO_Exception;

    void broadcast(GMS_Message message) throws GXO_Exception;

    void sendMessage(GMS_Message message, GMS_Destination destination) throws GXO_Exception;

    GMS_Message request(GMS_Message message, GMS_Destination destination, long timeout) throws GXO_Exception;

    GMS_DestinationSelector createDestinationSelector(String name);
}
