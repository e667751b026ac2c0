package com.zenvotro.gxo;

/**
 * A message whose body is a sequence of bytes.
 */
public abstract class GMS_BytesMessage extends GMS_Message {
    public abstract void writeByte(byte b) throws GXO_Exception;

    public abstract void writeBytes(byte[] b) throws GXO_Exception;

    public abstract void writeBytes(byte[] b, int offset, int length) throws GXO_Exception;

    public abstract byte[] getBytes() throws GXO_Exception;
}
