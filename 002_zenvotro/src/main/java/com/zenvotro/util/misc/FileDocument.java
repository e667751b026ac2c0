/*
 * Describes an uploaded or local file within a meeting: it adds a path, size, last-modified time,
 * an upload flag and a prepared flag to the name and visibility kept by MeetingDocument. Every
 * shorter constructor delegates down the chain to the six-argument one, filling in visible true,
 * prepared true and -1 for an unknown size or time. Equality depends only on path, size and
 * last-modified time.
 */
package com.zenvotro.util.misc;

import java.util.Date;

public class FileDocument extends MeetingDocument {

    private String m_path;
    private long   m_lastModified;
    private long   m_size;
    private boolean m_isUploadedSuccessfully;
	/**
	 * Set true here and then overwritten by the full constructor, which every other constructor
	 * reaches.
	 */
	private boolean m_isPrepared = true;
    public FileDocument() {
        this(null,null,true,-1,-1);
    }

    public FileDocument(String fileName,String path) {
        this(fileName,path,true,-1,-1);
    }

    public FileDocument(String fileName,String path, long lastModified) {
        this(fileName,path,true,lastModified,-1);
    }

    public FileDocument(String fileName,String path, long lastModified,
        long size) {
        this(fileName,path,true,lastModified,size);
    }
    
    public FileDocument(String fileName,String path,boolean visible) {
        this(fileName,path,visible,-1,-1);
    }

    public FileDocument(String fileName,String path,boolean visible,
            long lastModified, long size) {
    	this(fileName,path,visible,lastModified,size,true);
    }
    
    /**
     * Marks the document as a file and starts it not uploaded, whatever the arguments are.
     */
    public FileDocument(String fileName,String path,boolean visible,
            long lastModified, long size, boolean isPrepared) {
        m_name = fileName;
        m_path = path;
        m_visible = visible;
        m_lastModified = lastModified;
        m_size = size;
        m_isFile = true;
        m_isUploadedSuccessfully = false;
		m_isPrepared = isPrepared;
    }

    /**
     * Name and visibility are ignored, so two files with different display names but the same
     * path, size and time are equal; a null path only matches another null path.
     */
    public boolean equals(Object obj) {
        if (obj instanceof FileDocument) {
            FileDocument fdoc = (FileDocument) obj;
            return ((m_path == null ? fdoc.getpath() == null : m_path.equals(fdoc.getpath())) &&
                    (m_size == fdoc.getSize()) &&
                    (m_lastModified == fdoc.getLastModified()));
        } else {
            return false;
        }
    }
    
    public long getLastModified() {
        return m_lastModified;
    }
    
    public long getSize() {
        return m_size;
    }
    
    public String getpath() {
        return m_path;
    }
    
    public boolean isPrepared() {
    	return m_isPrepared;
    }
    
    public boolean isUploadedSuccessfully() {
        return m_isUploadedSuccessfully;
    }

    public void setLastModified(long time) {
        m_lastModified = time;
    }
    
    public void setUploadedSuccessfully(boolean b) {
        m_isUploadedSuccessfully = b;
    }
    
    public void setpath(String path) {
        m_path = path;
    }

    public void setsize(long size) {
        m_size = size;
    }
    
    /**
     * With the -1 default for last-modified time, the printed date is one millisecond before the
     * epoch.
     */
    public String toString() {
        return ("[FileDocument: path=" + m_path + ", size="+m_size
                + "bytes, lastmodified=" + new Date(m_lastModified)
                + ", visible=" + m_visible+", is prepared="+ m_isPrepared + "]");
    }

}
