/*
 * Represents a URL shared in a meeting; the name field holds the URL and isFile is always false.
 * Two URL documents are equal when their names match, with visibility ignored.
 */
package com.zenvotro.util.misc;

public class URLDocument extends MeetingDocument {

    public URLDocument() {
        this(null,true);
    }

    public URLDocument(boolean visible) {
        this(null,visible);
    }

    public URLDocument(String URLName) {
        this(URLName,true);
    }

    public URLDocument(String URLName, boolean visible) {
        m_name = URLName;
        m_visible = visible;
        m_isFile = false;
    }
    public boolean equals(Object obj) {
        if (obj instanceof URLDocument) {
            String other = ((URLDocument)obj).getName();
            return m_name == null ? other == null : m_name.equals(other);
        }
        else {
            return false;
        }
    }

    public String toString() {
        return ("[URLDocument: url=" +m_name+"]");
    }

}
