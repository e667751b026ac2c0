/*
 * Holds a meeting's participant and host passwords as byte arrays. Each array is stored and
 * returned as the same reference, so a caller's later change to it shows here.
 */
package org.quarinex.schema;

/**
 * The participant and host passwords of a meeting.
 */
public class Passwords implements java.io.Serializable {
    private byte[] _participant;
    private byte[] _host;

    public Passwords() {
        super();
    }

    public byte[] getParticipant() { return this._participant; }
    public void setParticipant(byte[] participant) { this._participant = participant; }
    public byte[] getHost() { return this._host; }
    public void setHost(byte[] host) { this._host = host; }
}
