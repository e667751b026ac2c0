package com.zenvotro.gxo;

/*****
 * Represents a type of exception when a type is unsupported.
 */
public class GXO_MsgTypeUnsupportedException extends GXO_MessageException {
    /*****
     * Primary constructor for a message when type is unsupported.
     * @param type the unsupported message type
     */
    public GXO_MsgTypeUnsupportedException(int type) {
        m_type = type;
    }

    /*****
     * Getter method to return the unsupported type.
     *
     * @return a long which contains the unsupported type
     */
    public long getType() {
        return m_type;
    }

    // private representation of the type
    private long m_type;
}
