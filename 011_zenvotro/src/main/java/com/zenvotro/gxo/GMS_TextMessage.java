package com.zenvotro.gxo;

/**
 * A message whose body is a String.
 */
public abstract class GMS_TextMessage extends GMS_Message {
    public abstract String getText() throws GXO_Exception;

    public abstract void setText(String body) throws GXO_Exception;
}
