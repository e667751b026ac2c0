/*
 * Base record for a meeting document, holding a name, a visibility flag and a flag saying whether
 * it is a file. The subclasses assign these protected fields directly.
 */
package com.zenvotro.util.misc;

public class MeetingDocument {
    protected String m_name;
    protected boolean m_visible;
    protected boolean m_isFile;

    /**
     * Defaults to a visible file document with no name.
     */
    public MeetingDocument() {
        this(null, true, true);
    }

    public MeetingDocument(String name) {
        this(name, true, true);
    }

    public MeetingDocument(String name, boolean visible) {
        this(name, visible, true);
    }


    public MeetingDocument(String name, boolean visible, boolean isFile) {
        m_name = name;
        m_visible = visible;
        m_isFile = isFile;
    }
    
    public String getName() {
        return m_name;
    }

    public boolean isFile() {
        return m_isFile;
    }
    
    public boolean isVisible() {
        return m_visible;
    }
    
    public void setFile(boolean isFile) {
        m_isFile = isFile;
    }

    public void setName(String name) {
        m_name = name;
    }
    
    public void setVisible(boolean visible) {
        m_visible = visible;
    }

}
