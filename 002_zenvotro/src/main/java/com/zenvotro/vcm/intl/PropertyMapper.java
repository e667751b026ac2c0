/*
 * Brings a slave properties file into line with a master file's key set. map loads both files,
 * copies in each master key the slave lacks with the master's value, drops each slave key the
 * master lacks, and rewrites the slave only when something changed, escaping every entry with
 * escapeProperty. Keys present in both files keep the slave's value.
 */
package com.zenvotro.vcm.intl;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

public class PropertyMapper {

  public static void main(String [] args) {
    if (args.length < 2) {
      System.out.println(
            "Usage:  java com.zenvotro.vcm.intl.PropertyMapper master_property_File slave_property_File\n");
      System.exit(1);
    }

    String master = args[0];
    String slave = args[1];

    map(master, slave);
  }

  public static void map (String master, String slave) {
    Properties mas = new Properties();
    boolean modified=false;

    // If the master cannot be read, map returns before the slave is opened or changed.
    try (FileInputStream mas_in = new FileInputStream(master)) {
      mas.load(mas_in);
    } catch (Exception e1) {
      e1.printStackTrace();
      return;
    }
    Properties sla = new Properties();

    // Prints each slave entry as loaded; if the slave cannot be read, sla keeps what loaded before
    // the failure, and any master keys it lacks are then added.
    try (FileInputStream sla_in = new FileInputStream(slave)) {
      sla.load(sla_in);

      Enumeration e = sla.propertyNames();
      while (e.hasMoreElements()) {
        String k = (String) e.nextElement();
        System.out.println(k +" = "+sla.getProperty(k));
      }
    } catch(Exception e2) {
      e2.printStackTrace();
    }

    Enumeration m_enum = mas.propertyNames();
    // s_enum is taken before the additions; every added key exists in master, so the removal pass
    // would keep it either way.
    Enumeration s_enum = sla.propertyNames();

    for ( ; m_enum.hasMoreElements(); ) {
      String m_key = (String)m_enum.nextElement();
      if (! sla.containsKey(m_key)) {
        String m_value = mas.getProperty(m_key);
        sla.setProperty(m_key, m_value);
        modified = true;
      }
    }

    for ( ; s_enum.hasMoreElements(); ) {
      String s_key = (String)s_enum.nextElement();
      if(!mas.containsKey(s_key)) {
        sla.remove(s_key);
        modified = true;
      }
    }


    if (modified) {
      try {
        FileWriter out = new FileWriter(slave);
        PrintWriter outfile = new PrintWriter(out);
        // The rewritten file holds only key=value lines, in the enumeration order of sla.
        s_enum = sla.propertyNames();
        for ( ; s_enum.hasMoreElements(); ) {
          String key = (String)s_enum.nextElement();
          outfile.println(escapeProperty(key, true) +"="+escapeProperty(sla.getProperty(key), false));
        }
        outfile.close();
      } catch (Exception e5) {
        e5.printStackTrace();
      }
    }


  }

  private static String escapeProperty(String s, boolean isKey) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      switch (ch) {
        case '\\': sb.append("\\\\"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        case '\f': sb.append("\\f"); break;
        case '=': case ':': case '#': case '!':
          sb.append('\\').append(ch); break;
        case ' ':
          if (isKey || i == 0) sb.append('\\');
          sb.append(ch); break;
        default:
          if (ch < 0x20 || ch > 0x7e) sb.append(String.format("\\u%04X", (int) ch));
          else sb.append(ch);
      }
    }
    return sb.toString();
  }
  
}
