package com.zenvotro.gxo;

/**
 * A named multicast stream: messages published on it reach its subscribers.
 */
public interface GMS_Stream {
    GMS_StreamPublisher createPublisher() throws GXO_AccessDeniedException;

    GMS_StreamSubscriber createSubscriber() throws GXO_AccessDeniedException;

    GMS_Destination findDestination(GMS_DestinationSelector selector) throws GXO_AccessDeniedException;

    String getName();
}
