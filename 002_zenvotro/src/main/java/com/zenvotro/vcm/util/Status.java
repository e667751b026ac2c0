package com.zenvotro.vcm.util;

// A wrapper for a status boolean.

public class Status {
    /**
     * Starts as true until set.
     */
    private boolean m_status = true;   
    public boolean getStatus() {
        return m_status;
    }
    public void setStatus(boolean b) {
        m_status = b;
    }
 }
