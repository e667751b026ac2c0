/*
 * Identifies a message by a sequence number, kept as a string, and by the GMSStream it belongs to.
 * EventObject holds one per event node, and both parts are null until set.
 */
package org.quarinex.schema;

/**
 * The ID of a message: its sequence number on its stream.
 */
public class GMSMessageID implements java.io.Serializable {
    private String _gmsSequenceNumber;
    private GMSStream _gmsStream;

    public GMSMessageID() {
        super();
    }

    public String getGMSSequenceNumber() { return this._gmsSequenceNumber; }
    public void setGMSSequenceNumber(String gmsSequenceNumber) { this._gmsSequenceNumber = gmsSequenceNumber; }
    public GMSStream getGMSStream() { return this._gmsStream; }
    public void setGMSStream(GMSStream gmsStream) { this._gmsStream = gmsStream; }
}
