package com.zenvotro.vcm.intl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class returns the formated date time according to the required
 * format.
 */
public class DefaultDateFormat extends ChineseDateFormat {
  /**
   * Default date format. The date appears like:
   * <PRE>Apr 23, 01 11:28 AM</PRE>
   */
  private static String defaultFormat = "MMM d, yy hh:mm a";
  /**
   * Get the readable date string from a date DATE.
   * @param d  date
   * @return   a human readable date string
   */
  public static String getTime(Date d) {
    return getTime(d, defaultFormat);
  }
  /**
   * Get the time string.
   * Usage: DefaultDateFormat.getTime(d, ChineseDateFormat.FULL);
   *
   * @param   d   date
   * @param   style the date format style
   * @return  the date string
   */
  public static String getTime(Date d, int style) {
    DateFormat  df;
    int myStyle = 0;
    if (style == ChineseDateFormat.FULL) {
      myStyle = DateFormat.FULL;
    } else if (style == ChineseDateFormat.LONG) {
      myStyle = DateFormat.LONG;
    } else {
      myStyle = DateFormat.SHORT;
    }
    df = DateFormat.getDateTimeInstance(myStyle, myStyle);
    return df.format(d);
  }

  /**
   * Get the readable date string from a date DATE.
   * This function will also convert the date format.
   * For modifying the date formats of each letter.
   * Please refer to java SimpleDateFormatter API.
   * @param d date
   * @param style the date format
   * @return a readable date strintg
   */
  public static String getTime(Date d, String style) {
    SimpleDateFormat sdt = new SimpleDateFormat(style);
    return sdt.format(d);
  }
}
