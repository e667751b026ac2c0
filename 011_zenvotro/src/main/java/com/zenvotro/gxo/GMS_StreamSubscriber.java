package com.zenvotro.gxo;

/**
 * Receives the messages of a stream and hands them to a listener.
 */
public interface GMS_StreamSubscriber {
    void setMessageListener(GMS_MessageListener listener) throws GXO_Exception;
}
