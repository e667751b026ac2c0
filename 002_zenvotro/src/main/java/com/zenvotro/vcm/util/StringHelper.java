package com.zenvotro.vcm.util;

public class StringHelper {

// return default value if obj=null (good for getting from serialized hashtable etc)
  public static String  getS(Object obj, String def) {
    if(obj == null) return def;
    return (String) obj;
  }

  /*
   * Removes the first occurrence of a word in a string
   * e.g., StringHelper.remove("Hello World", "Hello") -> " World"
   */
  public static String remove(String str, String word) {
    int i = str.indexOf(word);
    if (i != -1)
      str = str.substring(0, i) + str.substring(i + word.length());
    return str;
  }
}
