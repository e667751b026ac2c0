/*
 * Turns separate form fields for a date, a 12-hour time and a zone name into a Timestamp. Each
 * field is parsed as an integer and the hour is moved to a 24-hour value. A Calendar in the
 * default zone is set from them and shifted forward by a few hours for three zone names. Its
 * fields are then copied into the Timestamp with zero seconds and nanoseconds.
 */
package com.zenvotro.vcm.util;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * The ZenvotroTimestamp class provides methods that perform
 * conversions between the Timestamp class and user
 * input.
 */

public class ZenvotroTimestamp {

	/**
	 * Converts user input to a timestamp.
	 * @param year The year
	 * @param month The month (e.g. "6") (Note: Months start at 0)
	 * @param day The day of the month (e.g. "15")
	 * @param hour The hour on a 12 hour clock (e.g. "1")
	 * @param minute The minute (e.g. "59")
	 * @param AM_PM "AM" or "PM"
	 * @param timeZone "PST", "MST" or "CST" shift the time forward by 3, 2 or 1 hours
	 * @return The corresponding timestamp
	 * @exception java.lang.NumberFormatException
	 */
	public static Timestamp get(String year,
															String month,
															String day,
															String hour,
															String minute,
															String AM_PM,
															String timeZone)
									throws NumberFormatException {

		Calendar calendar = Calendar.getInstance();

		int h = Integer.parseInt(hour);

		// 12 AM becomes hour 0 and 12 PM stays 12; other PM hours gain 12, so 3 PM becomes 15.
		if (h == 12) {
			if (AM_PM.equalsIgnoreCase("AM")) {
				h = 0;
			}
		} else {
			if (AM_PM.equalsIgnoreCase("PM")) {
				h = h + 12;
			}
		}

		calendar.set(Integer.parseInt(year),
									Integer.parseInt(month),
									Integer.parseInt(day),
									h,
									Integer.parseInt(minute));
		// Any other zone string, including an empty one, leaves the time unshifted; a null
		// timeZone or AM_PM throws NullPointerException.
		if(timeZone.equalsIgnoreCase("PST")){
			calendar.add(Calendar.HOUR, 3);
		} else if(timeZone.equalsIgnoreCase("MST")){
			calendar.add(Calendar.HOUR, 2);
		} else if(timeZone.equalsIgnoreCase("CST")) {
			calendar.add(Calendar.HOUR, 1);
		}

		return new Timestamp(calendar.get(Calendar.YEAR) - 1900,
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE),
							calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE),
							0,
							0);
	}

}
