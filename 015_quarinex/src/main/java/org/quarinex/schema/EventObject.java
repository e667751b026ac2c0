package org.quarinex.schema;

/**
 * An event node: the ID of its message.
 */
public abstract class EventObject extends TreeObject implements java.io.Serializable {
    private GMSMessageID _gmsMessageID;

    public EventObject() {
        super();
    }

    public GMSMessageID getGMSMessageID() { return this._gmsMessageID; }
    public void setGMSMessageID(GMSMessageID gmsMessageID) { this._gmsMessageID = gmsMessageID; }
}
