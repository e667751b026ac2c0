/*
 * Turns a millisecond count held in a string into a display date, picking formatter, locale and
 * encoding by language tag.
 */
package com.zenvotro.vcm.intl;

import java.util.Date;
import java.util.Locale;

public class TimeString {
  public static String getTime(String time) {
    return getTime(time, "nosense");
  }

  public static String getTime(String time, String lang) {
    Date d = new Date(); 
    long milliSeconds=0;
    // Unparsable or null input leaves milliSeconds at 0, and 0 returns an empty string.
    try {
      milliSeconds = new Long(time).longValue();
    } catch (Exception e){};

    if (milliSeconds == 0)
      return "";

    d.setTime(milliSeconds);
    if (lang.equalsIgnoreCase("zh_CN"))
      return ChineseDateFormat.getTime(d);
    else if(lang.equalsIgnoreCase("zh_TW"))
      return ChineseDateFormat.getTime(d, Locale.TAIWAN,"BIG5");
    else
      return DefaultDateFormat.getTime(d);
  }
}
