/*
 * Holds the data of a meeting node on top of CollectionType: three identifying strings and five
 * nested objects. Each is a plain property with no checks and is null until set. MeetingDescriptor
 * maps all eight, so a property added here also needs an addField call there to be mapped.
 */
package org.quarinex.schema;

/**
 * A meeting node: its identity, information, times, state, references and passwords.
 */
public abstract class MeetingObject extends CollectionType implements java.io.Serializable {
    /**
     * The meeting and owner IDs are opaque strings here, and nothing checks their form.
     */
    private String _meetingID;
    private String _ownerID;
    private String _type;
    private Information _information;
    private Times _times;
    private State _state;
    private References _references;
    private Passwords _passwords;

    public MeetingObject() {
        super();
    }

    public String getMeetingID() { return this._meetingID; }
    public void setMeetingID(String meetingID) { this._meetingID = meetingID; }
    public String getOwnerID() { return this._ownerID; }
    public void setOwnerID(String ownerID) { this._ownerID = ownerID; }
    public String getType() { return this._type; }
    public void setType(String type) { this._type = type; }
    public Information getInformation() { return this._information; }
    public void setInformation(Information information) { this._information = information; }
    public Times getTimes() { return this._times; }
    public void setTimes(Times times) { this._times = times; }
    public State getState() { return this._state; }
    public void setState(State state) { this._state = state; }
    public References getReferences() { return this._references; }
    public void setReferences(References references) { this._references = references; }
    /**
     * Returns the held Passwords object itself, so a change to its byte arrays shows in this
     * meeting.
     */
    public Passwords getPasswords() { return this._passwords; }
    public void setPasswords(Passwords passwords) { this._passwords = passwords; }
}
