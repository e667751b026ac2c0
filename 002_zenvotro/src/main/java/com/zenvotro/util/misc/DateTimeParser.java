package com.zenvotro.util.misc;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 *
 * Utility to parse strings for date/time. You need to provide a
 * Locale when you construct a DateTimeParser. If not provided US
 * locale will be used.
 */
public class DateTimeParser {

    // 4 Display Styles for date and/or time
    public static final int DT_SHORT  = 0; // Short => 9/23/69
    public static final int DT_MEDIUM = 1; // Medium => Sep 23, 1969
    public static final int DT_LONG   = 2; // Long => September 23, 1969
    public static final int DT_FULL   = 3; // Full => Tuesday, September 23,1969

    // Useful defines to pass into parseToDate()
    public static final int DATE_REQUIRED = 0;
    public static final int DATE_OPTIONAL = 1;
    public static final int TIME_REQUIRED = 0;
    public static final int TIME_OPTIONAL = 1;

    private DateFormat[] dateFormats;
    private DateFormat[][] dateTimeFormats;
    private DateFormat[] timeFormats;
    private Locale locale;

    public DateTimeParser() {
        this.locale = Locale.US;
        initialize();
    }

    public DateTimeParser(Locale l) {
        this.locale = l;
        initialize();
    }

    public DateFormat getDateFormat(int dateStyle) {
        return dateFormats[dateStyle];
    }

    public DateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        return dateTimeFormats[dateStyle][timeStyle];
    }

    public DateFormat getTimeFormat(int timeStyle) {
        return timeFormats[timeStyle];
    }

    private void initialize() {
        dateFormats = new DateFormat[4];
        dateTimeFormats = new DateFormat[4][4];
        timeFormats = new DateFormat[4];

        // Maps each DT_* style index to the matching DateFormat style.
        int [] formatTypes = {DateFormat.SHORT, // DT_SHORT == 0
                              DateFormat.MEDIUM, // DT_MEDIUM == 1
                              DateFormat.LONG, // DT_LONG == 2
                              DateFormat.FULL}; // DT_FULL == 3

        for (int i=DT_SHORT;i<=DT_FULL; i++) {
            dateFormats[i] = DateFormat.getDateInstance(formatTypes[i], locale);
            timeFormats[i] = DateFormat.getTimeInstance(formatTypes[i], locale);
            for (int j=0;j<4;j++) {
                dateTimeFormats[i][j] = DateFormat.getDateTimeInstance
                    (formatTypes[i], formatTypes[j], locale);
            }
        }
    }

    private Date parseAsDateAndTime(String value) throws ParseException {
        // Try everything.
        for (int i=DT_SHORT;i<=DT_FULL; i++) {
            for (int j=DT_SHORT;j<=DT_FULL; j++) {
                try {
                    return dateTimeFormats[i][j].parse(value);
                }
                catch (ParseException e) {
                    // This is ok.
                }
            }
        }

        // At this point, we are pretty much hosed.
        throw new ParseException("Unable to understand date&time format: "+value,0);
    }

    /**
     * Try to parse the date.
     */
    public Date parseAsDateOnly(String value) throws ParseException {
        for (int i=DT_SHORT; i<=DT_FULL; i++) {
            try {
                return dateFormats[i].parse(value);
            }
            catch (ParseException e) {
                // that's ok.
            }
        }
        throw new ParseException("Unable to understand date format: "+value,0);
    }


    public Date parseAsTimeOnly(String value) throws ParseException {
        for (int i=DT_FULL; i>=DT_SHORT; i--) {
            try {
                return timeFormats[i].parse(value);
            }
            catch (ParseException e) {
                // This is ok.
            }
        }
        throw new ParseException("Unable to understand time format: "+value,0);
    }

    public Date parseToDate(String value, boolean dateRequired, boolean timeRequired)
                throws ParseException, IllegalArgumentException {
        if (dateRequired && timeRequired) {
            return parseAsDateAndTime(value);
        }
        if (dateRequired && !timeRequired) {
            try {
                return parseAsDateAndTime(value);
            }
            catch (ParseException e) {
                // Now, try just parsing the date.
                try {
                    return parseAsDateOnly(value);
                }
                catch (ParseException e2) {
                    throw new ParseException ("Unable to understand " +value + 
                        "[Date is required and Time is optional].",0);
                }
            }
        }
        if (!dateRequired && timeRequired) {
            // We first try to parse the time.
            try {
                return parseAsTimeOnly(value);
            }
            catch (ParseException e) {
                // Ok, is still nothing, let's pray the user gives us the date
                try {
                    return parseAsDateAndTime(value);
                }
                catch (ParseException e2) {
                    throw new ParseException ("Unable to understand " +value + 
                        "[Date is optional and Time is required].",0);
                }
            }
        }
	    else {
            throw new IllegalArgumentException("Both date and time can not "
                + "be optional for parsing");
        }
    }

}
