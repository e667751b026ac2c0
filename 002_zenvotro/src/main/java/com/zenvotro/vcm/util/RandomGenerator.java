/*
 * Static source of random longs from one shared SecureRandom; nextStr returns such a value as
 * decimal text, which may be negative.
 */
package com.zenvotro.vcm.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomGenerator
{
  public RandomGenerator()
  {
    
  }

  public static long next()
  {
    return random.nextLong();
  }

  public static String nextStr()
  {
    return Long.toString(random.nextLong());
  }

  private static Random random = new SecureRandom();
}
