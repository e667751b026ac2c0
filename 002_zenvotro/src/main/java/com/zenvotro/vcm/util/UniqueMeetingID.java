package com.zenvotro.vcm.util;

import java.util.Calendar;
import java.util.Random;

public class UniqueMeetingID {
 private static Random random = new Random(Calendar.getInstance()
                                            .get(Calendar.MILLISECOND));

 public UniqueMeetingID () {
 }

 static synchronized public String getUniqueMeetingID (String val) {
   long n = Math.abs (random.nextInt());
   return val + (n%99997);
 }
}
