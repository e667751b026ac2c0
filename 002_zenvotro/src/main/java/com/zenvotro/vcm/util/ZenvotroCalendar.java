/*
 * Holds a FellowCalendar set to a fixed hour offset and formats its fields into display strings.
 * The no-argument constructor leaves fellow null, and every getter forwards to fellow, so
 * setCalendar must run first unless the TimeZone constructor was used. Both constructors fill the
 * zones table, which maps an hour offset written as text to an abbreviation. setCalendar stores
 * that abbreviation in zone for displayTime. getServerTimeInGMT builds its own calendar and leaves
 * the stored state alone.
 */
package com.zenvotro.vcm.util;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Wraps a FellowCalendar and formats its date and time for display. */

public class ZenvotroCalendar {

    private FellowCalendar fellow = null;
    private String zone = null;
    private Hashtable zones = null;
    private TimeZone timeZone = null;
    private int offset = 0;

    /**
     * Instantiates a new calendar and hashtable containing zone ids.
     */
    public ZenvotroCalendar() {
        setHashtable();
    }

    /**
     * Used to get current time for user without setting it
     */
    public ZenvotroCalendar(TimeZone t){
	fellow = new FellowCalendar(t);
	timeZone = t;
        setHashtable();
    }
    
    public String displayDate(){
	return (fellow.getMonth() + " " + fellow.getDay() + ", "
			+ fellow.getYear());    
    }
	
    /**
     * zone is set only by setCalendar; after the TimeZone constructor it is still null and prints
     * as the text null.
     */
    public String displayTime() {
	return (fellow.getDayOfWeek() + " " + fellow.getMonth()
            + " " + fellow.getDay() + " "
            + fellow.getHour() + ":" + fellow.getMinute()
            + " " + fellow.getAM_PM() + " " + zone + " "
            + fellow.getYear());
    }

    /**
     *
     * @returns AM or PM
     */
    public String getAM_PM() {
        return fellow.getAM_PM();
    }

    /**
     *
     * @returns the day of the month
     */
    public String getDay() {
        return fellow.getDay();
    }

    /**
     *
     * @returns the day of the week
     */
    public String getDayOfWeek() {
        return fellow.getDayOfWeek();
    }

    /**
     *
     * @returns the hour formatted for a 12 hour clock
     */
    public String getHour() {
        return fellow.getHour();
    }

    /**
     *
     * @returns date in milliseconds
     */
    public long getMilliseconds() {
        return fellow.getMilliseconds();
    }

    /**
     *
     * @returns the minute
     */
    public String getMinute() {
        return fellow.getMinute();
    }

    /**
     *
     * @returns the month
     */
    public String getMonth() {
	return fellow.getMonth();
    }

    public String getMonthLong() {
	return fellow.getMonthLong();
    }

    /**
     *
     * @returns the zone abbreviation for an hour offset, or "" if unknown
     */
    public String getMyZone(int offset) {
	if(zones == null){
		VCMLogManager.print("hashtable zones is null");
		return "";
	}
	// Lookup is by the offset's decimal text, so -5 becomes the key "-5"; an offset with no entry
	// gives an empty string.
	String of = String.valueOf(offset);
	Object o = zones.get(of);
	if(o != null){
	    return (String) o;
	}
	return "";
    }

    /**
     *
     * @returns the date and time in the form used by Outlook
     */
    public String getOutlookFormat() {
        // Joins year, get12Month, day number, the letter T, 24-hour hour, minute and the literal
        // 00Z with no separators; the fields are read in GMT so the Z suffix holds.
        FellowCalendar gmt = new FellowCalendar(TimeZone.getTimeZone("GMT"));
        gmt.setTime(fellow.getMilliseconds());
        return (gmt.getYear() + gmt.get12Month() + gmt.getDayNumber()
                + "T" + gmt.get24Hour() + gmt.getMinute() + "00Z");
    }

    /**
     *
     * @returns date in milliseconds gmt time
     */

    public long getServerTimeInGMT() {

		Calendar c = Calendar.getInstance();

		// ZONE_OFFSET is the server's raw offset in milliseconds, without daylight saving; the
		// last zone id that shares that raw offset picks the TimeZone.
		int serverZoneOffset = (c.get(Calendar.ZONE_OFFSET));

		String[] ids = TimeZone.getAvailableIDs(serverZoneOffset);

		TimeZone t = TimeZone.getTimeZone(ids[ids.length - 1]);

		FellowCalendar f = new FellowCalendar(t);

    	return f.getMilliseconds();
    }
    /**
     *
     * @returns offset
     */

    public long getTimeZoneOffset() {
        return fellow.get(Calendar.ZONE_OFFSET);
    }

    /**
     *
     * @returns the year
     */
    public String getYear() {
        return fellow.getYear();
    }

    /**
     *
     * @returns the zone abbreviation set by setCalendar
     */
    public String getZone() {
        return zone;
    }

    public int getit(){
	return fellow.getit();
    }

    /**
     * Must do setCalendar before do anything with Calendar
     *
     * @param milliseconds the time to set
     * @param offset the zone offset in hours
     */
    public void setCalendar(long milliseconds, int offset) {
	
	// The offset is in whole hours; for example, -5 becomes -5*60*60*1000 = -18000000 ms, used
	// both to list zone ids and to build the SimpleTimeZone.
	this.offset = offset;

	String[] ids = TimeZone.getAvailableIDs((offset * 60 * 60 * 1000));
	zone = getMyZone(offset);

	// A SimpleTimeZone built from only a raw offset and an id has no daylight-saving rules, so the
	// shown time is a fixed shift from GMT.
	SimpleTimeZone pdt = new SimpleTimeZone(
		(offset * 60 * 60 * 1000), ids[0]);
	fellow = new FellowCalendar(pdt);
	fellow.setTime(milliseconds);
    }

    /**
     *
     * @param milliseconds the time to set, as a number string
     * @param offset the zone offset in hours, as a number string
     */
    public void setCalendar(String milliseconds, String offset) {
	// Both strings must parse as numbers, or NumberFormatException reaches the caller.
	setCalendar(Long.parseLong(milliseconds), Integer.parseInt(offset));
    }

    /**
     * Fills the table of zone abbreviations keyed by hour offset.
     */
    public void setHashtable() {

	// Keys are hour offsets as text, matching the String.valueOf lookup in getMyZone.
	zones = new Hashtable();

		zones.put("0", "GMT");
		zones.put("-7", "PDT");
		zones.put("-4", "EDT");
		zones.put("-5", "CDT");
		zones.put("-6", "MDT");
		zones.put("-8", "ADT");
		zones.put("-11", "MIT");
		zones.put("-3", "BET");
		zones.put("1", "ECT");
		zones.put("2", "EET");
		zones.put("8", "CCT");
		zones.put("9", "JST");
		zones.put("12", "NST");
    }

}
