/*
 * Holds a Hashtable and a Properties object, both created empty by the constructor.
 */
package com.zenvotro.vcm.util;

import java.util.Hashtable;
import java.util.Properties;

public class PropertyProvider {
// Constructor
  public PropertyProvider() {
    m_hashTable = new Hashtable();
    properties = new Properties();
  }
// Local data

  private Hashtable m_hashTable;
  private Properties properties;

}
