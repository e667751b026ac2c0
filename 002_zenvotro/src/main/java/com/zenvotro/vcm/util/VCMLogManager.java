/*
 * Writes messages to standard output; println and print behave the same.
 */
package com.zenvotro.vcm.util;

public class VCMLogManager {

  public static void print(String s) { System.out.println(s);}
  public static void println(String s) {print(s);}
}
