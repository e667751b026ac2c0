/*
 * Keeps one user's join and leave times as a flat list of dates and turns them into billing
 * figures. The constructor records the first join, and each later setEventTime call appends the
 * next event, so even positions hold joins and odd positions hold the leaves after them.
 * getActualTime and getBillableTime walk those pairs, and getBillingInfo joins the id, every event
 * time and both totals into one column-separated row.
 */
package com.zenvotro.statsharedlet;

import java.util.ArrayList;
import java.util.Date;

/**
 * Helper class to record user attendance info.
 */
class AttendanceRecord {
    protected String m_id;
    /**
     * Dates that alternate between join and leave, starting with a join; the totals below pair
     * entry i with entry i + 1.
     */
    protected ArrayList joinLog;
    public static final char EVENT_SEPARATOR = ',';

    AttendanceRecord(String id) {
        m_id = id;
        joinLog = new ArrayList();
        joinLog.add(new Date(System.currentTimeMillis()));
    }

    protected void setEventTime() {
        joinLog.add(new Date(System.currentTimeMillis()));
    }

    protected long getActualTime() {
        long actualTime = 0;
        // times in milliseconds
        for(int i = 0; i < joinLog.size(); i += 2) {
            long startTime = ((Date)joinLog.get(i)).getTime();
            long endTime = ((Date)joinLog.get(i + 1)).getTime();
            actualTime += (endTime - startTime);
        }
        return actualTime / 1000;
    }

    protected long getBillableTime() {
        long billableTime = 0;
        // times in milliseconds
        for(int i = 0; i < joinLog.size(); i += 2) {
            long startTime = ((Date)joinLog.get(i)).getTime();
            long endTime = ((Date)joinLog.get(i + 1)).getTime();
            long actualDuration = (endTime - startTime);
            // Each interval bills one minute plus its whole minutes, so 90500 ms gives 1 + 1 = 2,
            // while getActualTime counts the same pair as 90 seconds.
            billableTime += 1 + (actualDuration / 60000);
        }

        return billableTime;
    }

    protected String getBillingInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append(m_id);
        sb.append(StatisticsSessionLogic.COLUMN_SEPARATOR);

        int logSize = joinLog.size();
        for(int i = 0; i < logSize; i++) {
            sb.append(((Date)joinLog.get(i)).toString());
            if(i < (logSize - 1)) sb.append(EVENT_SEPARATOR);
        }
        sb.append(StatisticsSessionLogic.COLUMN_SEPARATOR);

        sb.append(getActualTime());
        sb.append(StatisticsSessionLogic.COLUMN_SEPARATOR);

        sb.append(getBillableTime());
        return sb.toString();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("User: " + m_id + "\n");

        // print entries
        for(int i = 0; i < joinLog.size(); i++) {
            sb.append("  " + ((Date)joinLog.get(i)).toString() + "\n");
        }
        sb.append("Actual Time: " + getActualTime() + "\n");
        sb.append("Billable Time: " + getBillableTime());
        return sb.toString();
    }
}
