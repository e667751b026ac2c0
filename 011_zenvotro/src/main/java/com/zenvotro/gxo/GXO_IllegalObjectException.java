/*
 * Exception that keeps the rejected object so that callers can retrieve it through getBadObject.
 */
package com.zenvotro.gxo;

public class GXO_IllegalObjectException extends GXO_Exception {
    public GXO_IllegalObjectException(Object o) {
        m_badObject = o;
    }

    public Object getBadObject() {
        return m_badObject;
    }

    private Object m_badObject;
}
