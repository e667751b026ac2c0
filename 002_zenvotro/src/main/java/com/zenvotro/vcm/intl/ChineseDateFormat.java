package com.zenvotro.vcm.intl;

import com.zenvotro.vcm.util.StringConverter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class returns the formated date time according to the required
 * format.
 *
 */
public class ChineseDateFormat {
  public static final String timeZone = "\u00b1\u00b1\u00be\u00a9\u00ca\u00b1\u00bc\u00e4";
  public static int style = 2;
  /**
   * Default date format. The date appears like:
   * <PRE>yyyy.MM.dd HH:mm</PRE>
   */
  public static String defaultStyle = "yyyy.MM.dd HH:mm";
  public static final int FULL = DateFormat.FULL;
  public static final int LONG = DateFormat.LONG;
  public static final int SHORT = 2;
  private static Locale myLocale = Locale.CHINESE;
  private static String encoding = "GB2312";

  public ChineseDateFormat() {
  } 
  /**
   * Get the default date format.
   * @return format string
   */
  public String getDefaultStyle() {
    return defaultStyle;
  }

  /**
   * Get encoding for the formated date string.
   * @return encoding
   */
  public String getEncoding() {
    return encoding;
  }
  /**
   * Get the date format style.
   * @return style
   */
  public int getStyle() {
    return style;
  }
  /**
   * Get the readable date string from a date DATE.
   * The default format will be used for the date output.
   * @param d  date
   * @return   a human readable date string
   */
  public static String getTime(Date d) {
    return getTime(d, defaultStyle);
  }
  /**
   * Usage: getTime(d, ChineseDateFormat.FULL);
   * @param d date
   * @param style the date format style
   * @return a readable date strintg
   */
  public static String getTime(Date d, int style) {
    DateFormat df;
    int myStyle = 0;
    if (style == ChineseDateFormat.FULL) {
      myStyle = DateFormat.FULL;
    } else if (style == ChineseDateFormat.LONG) {
      myStyle = DateFormat.LONG;
    } else {
      myStyle = DateFormat.SHORT;
    }
    df = DateFormat.getDateTimeInstance(myStyle, myStyle, myLocale);
    
    String time = df.format(d);
    return StringConverter.goodConvert(time, encoding);
  }
  /**
   * Get the readable date string from a date DATE.
   * This function will also convert the date format.
   * For modifying the date formats of each letter.
   * Please refer to java SimpleDateFormatter API.
   * @param d date
   * @param format the date format
   * @return a readable date strintg
   */
  public static String getTime(Date d, String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format,myLocale);
    String time = sdf.format (d);
    return StringConverter.goodConvert(time,  encoding);
  }
  /**
   * Get the time string in the specified format.
   * @param d     date
   * @param format date format
   * @param locale Locale for the time
   * @param encoding encoding for the time string
   * @return      formated date time
   */
  public static String getTime(Date d, String format, 
                               Locale locale, String encoding) {
    SimpleDateFormat sdf = new SimpleDateFormat(format,locale);
    String time = sdf.format (d);
    return StringConverter.goodConvert(time, encoding);
  }

  /**
   * Get the time string in default format.
   * @param d     date
   * @param locale Locale for the time
   * @param encoding encoding for the time string
   * @return      formated date time
   */
  public static String getTime(Date d,
                               Locale locale, String encoding) {
    return getTime( d, defaultStyle, locale, encoding);
  }
 
  /**
   * Set encoding for the chinese date string.
   * @param s new encoding
   */
  public void setEncoding(String s) {
    encoding = s;
  }
  /**
   * Set date style, i.e. ChineseDateFormat.FULL.
   * @param style new style
   */
  public void setStyle(int style) {
    ChineseDateFormat.style = style;
  }
  /**
   * Set the desired format for the date output.
   * @param s new date format
   */
  public void setStyle(String s) {
    defaultStyle = s;
  }
}
