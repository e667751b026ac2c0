/*
 * Serializable holder of a course's public fields with no behaviour, so callers read and write the
 * fields directly; times, duration and zone are longs, while price, capacity and the rest are
 * strings.
 */
package com.zenvotro.vcm.util;

import java.io.Serializable;

public class CourseShadow implements Serializable {

    public String g_title;
    public String g_topic;
    public String g_courseId;
    public String g_URL;
    public long g_startTime;
    public long g_stopTime;
    public long g_duration;
    public long g_timeZone;
    public String g_attendanceTime;
    public String g_registration;
    public String g_hostName;
    public String g_Status;
    public String g_type;
    public String g_price;
    public String g_capacity;

}
