/*
 * Builds text from a template file by replacing each $$key$$ marker with the String stored under
 * key in a Hashtable. The table comes from the constructor, from setHashtable, or from createTable
 * followed by addIntoTable, and it must exist before parse or addIntoTable runs. parse scans each
 * line from left to right, replacing markers as it finds them, and appends the line with a
 * trailing newline to the result, which is also kept in m_message.
 */
package com.zenvotro.vcm.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class TommyHtmlParser {
    private Hashtable m_table;

    /* variable used as markers. They have to be in pairs. */
    private final String var = "$$";

    private String m_message = "";


    public TommyHtmlParser() {}

    public TommyHtmlParser (Hashtable t) {
	m_table = t;
    }

    public void addIntoTable (String key, String value) {
	m_table.put(key, value);
    }

    public void createTable () {
	m_table = new Hashtable();
    }

    public String parse(String file) {
      m_message = "";
      BufferedReader reader = null;
      try {
	FileReader rr = new FileReader(file);
	reader = new BufferedReader(rr);
	String line = reader.readLine();
	while (line != null) {
	   StringBuffer buffer = new StringBuffer(line);
	   int n = line.indexOf (var);
	   if (n != -1) {
		 int m = line.indexOf(var, n+2);
		 if (m != -1) {
		   String replaced = line.substring(n+2, m);
		   String replacing = null;
		   // An empty key, as in $$$$, or a key missing from the table leaves the marker text
		   // unchanged in the output.
		   if (replaced.length() != 0) {
		     replacing = (String)m_table.get(replaced);
		   }
		   if (replacing != null) {
         	     buffer = buffer.replace(n, m+2, replacing);
                     line = buffer.toString();
		     // Shifts m by the change in length so that m+2 points just past the inserted text.
		     // For $$A$$ at index 0 replaced by xy, m goes from 3 to 0 and the next search starts
		     // at 2, so replacement text is never searched again.
		     m += (replacing.length() - (m+2-n));
		   }

                   // The loop ends through the breaks, once no further opening or closing marker
                   // is found.
                   while (n<line.length()) {
		     n = line.indexOf(var, m+2);
		     if (n==-1) break;
                     m = line.indexOf (var, n+2);
		     if (m==-1) break;
                     replaced = line.substring(n+2, m);
                     replacing = null;
		     if (replaced.length() != 0) {
		       replacing = (String)m_table.get(replaced);
		     }
		     if (replacing != null) {
                       buffer = buffer.replace(n, m+2, replacing);
                       line = buffer.toString();
		       m += (replacing.length() - (m+2-n));
		     }
                   } //while
                 } //if (m!=-1)
               } //if (n!=-1)
	       m_message += buffer.toString();
	       m_message += "\n";
               line = reader.readLine();
	} //while
      } catch (IOException ioe) {
	// A read failure prints a message, and the lines gathered up to that point are returned.
	System.out.println("Parsing error: "+ioe.getMessage());
      } finally {
	if (reader != null) {
	  try { reader.close(); } catch (IOException e) {}
	}
      }
      return m_message;
    }

    public void setHashtable(Hashtable t) {
	m_table = t;
    }

}
