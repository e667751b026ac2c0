/*
 * Returns each message unchanged and ignores its key; the special markers do nothing.
 */
package com.zenvotro.vcm.intl;

public class Localize {
  public static String getString(String key, String message) {  
    return message;
  }

  public static void special(String key) {
  }
  
  public static void endSpecial() {
  }
}
