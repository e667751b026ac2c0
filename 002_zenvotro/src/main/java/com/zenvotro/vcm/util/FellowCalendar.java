/*
 * Extends GregorianCalendar with getters that render its current fields as strings: zero-padded
 * numbers, 12- and 24-hour hours, AM/PM, and English month and weekday names taken from fixed
 * arrays indexed by the field values. setTime(long) moves the instant and recomputes the fields,
 * so the getters read the new time.
 */
package com.zenvotro.vcm.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Calendar with helpers returning the date and time fields as display strings.
 */
public class FellowCalendar extends GregorianCalendar {

    // Set up the the array for the
    // month , day being accessed by the calender.get() function.

    private String  month[] =
                    {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    private String monthLong[] =
                    {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is only padding and index 1
     * holds the real Sunday entry.
     */
    private String  day[] =
                    {"Sun", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Indexed directly by the AM_PM field, which is 0 for AM and 1 for PM.
     */
    private String[] AP = {"AM", "PM"};

    public FellowCalendar() {
        super();
    }
    
    public FellowCalendar(TimeZone t) {
        super(t);
    }

    

    /**
     * Month number as two digits
     */
    public String get12Month() {
        // MONTH is zero-based, so March gives 2 + 1 = 3, padded to "03"; December gives "12".
        int m = get(MONTH) + 1;
        if (m < 10) {
            return new StringBuffer("0").append(m).toString();
        }
        else {
            return String.valueOf(m);
        }
    } 
    
    public String get24Hour() {
        // HOUR runs from 0 to 11, so 3 PM gives 3 + 12 = "15", noon gives 0 + 12 = "12", and
        // midnight stays 0 and is padded to "00".
        int h = get(HOUR);
        if (get(AM_PM) == PM) {
            h += 12;
        }
        String hstr = String.valueOf(h);
        if (h < 10) {
            hstr = new StringBuffer("0").append(hstr).toString();
        }
        return hstr;
    } 
    
    public String getAM_PM() {
        return AP[get(AM_PM)];
    }
    public String getDay() {
        return String.valueOf(get(DAY_OF_MONTH));
    } 
    public String getDayNumber() {
        int d = get(DAY_OF_MONTH);
        if (d < 10) {
            return new StringBuffer("0").append(d).toString();
        }
        else {
            return String.valueOf(d);
        }
    } 
    public String getDayOfWeek() {
        return day[get(DAY_OF_WEEK)];
    } 
    
    public String getHour() {
        // 12-hour clock, shows 12 instead of 0
        int h = get(HOUR);
        // Unlike get24Hour there is no padding here, so 9 AM gives "9".
        if (h == 0) {
            h = 12;
        }
        return String.valueOf(h);
    }

    public long getMilliseconds() {
        return getTimeInMillis();
    }

    public String getMinute() {
        String min = String.valueOf(get(MINUTE));
        // Pads single-digit minutes, so 5 becomes "05" while 45 stays "45".
        if (min != null && min.length() == 1) {
            min = new StringBuffer("0").append(min).toString();
        }
        return min;
    }
    public String getMonth() {
        return month[get(MONTH)];
    }
    
    public String getMonthLong() {
        return monthLong[get(MONTH)];
    }
  
    public String getYear() {
        return String.valueOf(get(YEAR));
    } 
    
    public int  getit() {
        return get(DAY_OF_WEEK);
    } 
     
    /**
     * Change the date, according to the milliseconds
     * @param milliseconds
     */
    public void setTime(long milliseconds) {
        setTimeInMillis(milliseconds);
        // complete() recomputes the field values from the new millisecond time, so the getters see
        // the updated date at once.
        complete();
    }
}
