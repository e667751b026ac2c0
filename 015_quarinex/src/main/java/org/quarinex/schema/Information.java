/*
 * Holds a meeting's capacity, description and title as plain properties. MeetingDescriptor maps it
 * as the Information element and builds a fresh one when reading XML. Capacity is an int and is 0
 * until set.
 */
package org.quarinex.schema;

/**
 * The capacity, description and title of a meeting.
 */
public class Information implements java.io.Serializable {
    private int _capacity;
    private String _description;
    private String _title;

    public Information() {
        super();
    }

    public int getCapacity() { return this._capacity; }
    public void setCapacity(int capacity) { this._capacity = capacity; }
    public String getDescription() { return this._description; }
    public void setDescription(String description) { this._description = description; }
    public String getTitle() { return this._title; }
    public void setTitle(String title) { this._title = title; }
}
