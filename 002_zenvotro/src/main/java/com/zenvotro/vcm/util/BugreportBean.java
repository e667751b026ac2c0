/*
 * Collects a bug report's fields through setters and appends each report as one line to a per-day
 * text file. reportBug waits on a class-wide in-use flag and writes only when both email and
 * description are set. It then clears every field and the flag, so one bean can be filled and
 * reported again. Setters ignore null and keep any earlier value.
 */
package com.zenvotro.vcm.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

public class BugreportBean {

    private String m_email = null;
    private String m_browser = null;
    private String m_type = null;
    private String m_version = null;
    private String m_location = null;
    private String m_repeatable = null;
    private String m_description = null;

    private static volatile boolean m_FileInUse = false;

    /**
     *
     * @returns a String of the browser type.
     */
    public String getBrowser() {
        return m_browser;
    }

    public String getDescription() {
        return m_description;
    }

    public String getEmail() {
        return m_email;
    }

    public String getLocation() {
        return m_location;
    }

    public String getRepeatable() {
        return m_repeatable;
    }

    public String getType() {
        return m_type;
    }

    public String getVersion() {
        return m_version;
    }

    /**
     * Appends the current report to the day's bug file and clears the fields.
     *
     * @param directory prefix of the bug file path
     */
    public void reportBug(String directory) {

        // Polls every 100 ms while another call holds the static flag that all instances share.
        synchronized (BugreportBean.class) {
        while (m_FileInUse) {
            try {
                Thread.currentThread().sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        m_FileInUse = true;
        }
        // Without an email or a description nothing is written, but the fields are still cleared
        // below.
        if (m_email != null && m_description != null) {

            // Carriage returns and line feeds become spaces so that a description can't break the
            // one-record-per-line layout.
            m_description = m_description.replace('\r', ' ');
            m_description = m_description.replace('\n', ' ');

            // write record to log

            Calendar date = Calendar.getInstance();

            // The name is directory plus month-day-year, with the month made 1-based; for example,
            // Calendar month 2 and date 5 give 3-5-<year>_bugs.txt. directory is a raw prefix, so
            // it needs its own trailing separator.
            File bugs = new File(directory + (date.get(Calendar.MONTH) + 1)
            + "-" + date.get(Calendar.DATE) + "-" + date.get(Calendar.YEAR)
            + "_bugs.txt");

            try {

            RandomAccessFile output = new RandomAccessFile(bugs, "rw");

            //seek to end of file
            output.seek(output.length());

            // The record is <hour:minute>, then version, type, location, description, email,
            // browser and repeatable, each preceded by char 255, ending in a carriage return;
            // writeBytes keeps only each character's low byte.
            output.writeBytes("<"
                + date.get(Calendar.HOUR_OF_DAY)
                + ":" + date.get(Calendar.MINUTE) + ">" + (char) 255 + m_version + (char) 255 + m_type
                + (char) 255 + m_location + (char) 255 + m_description + (char) 255 + m_email
                + (char) 255 + m_browser + (char) 255 + m_repeatable + "\r");

            output.close();

            } catch (Exception e) {
	        	e.printStackTrace();
            }

        }
        // This clearing runs even when writing failed, because the exception is caught above.
        m_email = null;
        m_browser = null;
        m_type = null;
        m_version = null;
        m_location = null;
        m_repeatable = null;
        m_description = null;
        m_FileInUse = false;
    }

    public void setBrowser(String newValue) {
        if (newValue != null) {
         m_browser = newValue;
        }
    }

    public void setDescription(String newValue) {
        if (newValue != null) {
            m_description = newValue;
        }
    }

    public void setEmail(String newValue) {
        if (newValue != null) {
            m_email = newValue;
        }
    }

    public void setLocation(String newValue) {
        if (newValue != null) {
            m_location = newValue;
        }
    }

    public void setRepeatable(String newValue) {
        if (newValue != null) {
            m_repeatable = newValue;
        }
    }

    public void setType(String newValue) {
        if (newValue != null) {
            m_type = newValue;
        }
    }

    public void setVersion(String newValue) {
        if (newValue != null) {
            m_version = newValue;
        }
    }
}
