/*
 * Reads and updates the name-to-content entries held in a CustomParameter. getParameters merges
 * them into a Hashtable keyed by name, while getValue and setValue find an entry by a linear scan
 * for an exactly equal name.
 */
package org.quarinex.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.quarinex.schema.CustomParameter;
import org.quarinex.schema.Parametervalue;

public class CustomParameters {

  // adds the custom parameters not yet present in the given table
  public static Hashtable getParameters(Hashtable parameters, CustomParameter objparams) {
    if (objparams != null) {
      if (parameters == null) parameters = new Hashtable();
      Enumeration e = objparams.enumerateParametervalue();
      Parametervalue pv = null;
      while (e.hasMoreElements()) {
        pv = (Parametervalue)e.nextElement();
        // Existing keys win, so a name already in the table, or repeated later in objparams, keeps
        // its first Parametervalue.
        if (!parameters.containsKey(pv.getName())) parameters.put(pv.getName(), pv);
      } // while
    }
    return parameters;
  }

  public static String getValue(CustomParameter parameters, String key) {
    if (parameters != null) {
      Enumeration e = parameters.enumerateParametervalue();
      Parametervalue pv = null;
      while (e.hasMoreElements()) {
        pv = (Parametervalue) e.nextElement();
        // No match or null parameters gives null.
        if (pv.getName().equals(key)) return pv.getContent();
      }
    }
    return null;
  }

  // a null value removes the parameter
  public static void setValue(CustomParameter parameters, String key, String value) {
    if (parameters != null) {
      Enumeration e = parameters.enumerateParametervalue();
      // i counts entries in enumeration order and is the index handed to removeParametervalue.
      int i = 0;
      Parametervalue pv = null;
      while (e.hasMoreElements()) {
        pv = (Parametervalue)e.nextElement();
        if (pv.getName().equals(key)) {
          if (value == null) parameters.removeParametervalue(i);
          else pv.setContent(value);
          return;
        }
        i++;
      }
      // An unknown key with a null value leaves the parameters unchanged.
      if (value != null) {
        pv = new Parametervalue();
        pv.setName(key);
        pv.setContent(value);
        parameters.addParametervalue(pv);
      }
    }
  }

} // class
