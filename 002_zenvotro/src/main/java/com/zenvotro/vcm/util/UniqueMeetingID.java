/*
 * Produces IDs by appending a non-negative random long, taken from a shared SecureRandom, to the
 * given prefix.
 */
package com.zenvotro.vcm.util;

import java.security.SecureRandom;
import java.util.Random;

public class UniqueMeetingID {
 private static Random random = new SecureRandom();

 public UniqueMeetingID () {
 }

 static synchronized public String getUniqueMeetingID (String val) {
   long n = random.nextLong() & Long.MAX_VALUE;
   return val + n;
 }
}
