/*
 * Holds a meeting's web URL and SIP URL as plain strings, neither parsed nor checked.
 * MeetingDescriptor maps the object as References.
 */
package org.quarinex.schema;

/**
 * The URL and SIP URL of a meeting.
 */
public class References implements java.io.Serializable {
    private String _url;
    private String _sipurl;

    public References() {
        super();
    }

    public String getURL() { return this._url; }
    public void setURL(String url) { this._url = url; }
    public String getSIPURL() { return this._sipurl; }
    public void setSIPURL(String sipurl) { this._sipurl = sipurl; }
}
