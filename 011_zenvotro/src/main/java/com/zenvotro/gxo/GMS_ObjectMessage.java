package com.zenvotro.gxo;

import java.io.Serializable;

/**
 * A message whose body is a serializable object.
 */
public abstract class GMS_ObjectMessage extends GMS_Message {
    public abstract Serializable getObject() throws GXO_Exception;

    public abstract void setObject(Serializable object) throws GXO_Exception;
}
