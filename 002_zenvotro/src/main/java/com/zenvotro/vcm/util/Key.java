package com.zenvotro.vcm.util;

import java.util.Calendar;
import java.util.Random;

/**
 * Generate a unique number for the user to use 
 */
public class Key {

	private static Random random = new Random((Calendar.getInstance()).get(Calendar.MILLISECOND));
/**
 * get a semi-unique number methods.
 */
public static synchronized int generateUniqueNumber() {
	long n = Math.abs(random.nextInt());
	n = n % 99997;
	return (int) n;
}
}
