package com.zenvotro.gxo;

/**
 * Answers a request received by a GMS_MessageListener.
 */
public interface GMS_MessageReplyer {
    void reply(GMS_Message request, GMS_Message reply) throws GXO_Exception;
}
