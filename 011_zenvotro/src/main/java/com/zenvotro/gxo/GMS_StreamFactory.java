package com.zenvotro.gxo;

import java.util.Hashtable;

/**
 * Connects to the message bus and creates named streams on it.
 */
public interface GMS_StreamFactory {
    void setProperty(String key, Object value);

    GMS_Stream createStream(String name, Hashtable props) throws GXO_Exception;

    String getConnectionID() throws GXO_Exception;

    void dispose();
}
