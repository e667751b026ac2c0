package com.zenvotro.gxo;

/**
 * Gets the messages and the requests that arrive on a stream.
 */
public interface GMS_MessageListener {
    void onMessage(GMS_Message message);

    void onRequest(GMS_Message request, GMS_MessageReplyer replyer);
}
