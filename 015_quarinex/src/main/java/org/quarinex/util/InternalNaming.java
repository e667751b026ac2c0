/*
 * Splits slash-separated CompositeName strings into their last component and their parent prefix,
 * and copies InternalND and ExternalND content into an existing destination. Nested HelpDirectory
 * and ExternalComputer elements are copied by marshalling them to a string and unmarshalling it,
 * so the destination gets separate objects. A failure during that round trip becomes an
 * IllegalStateException.
 */
package org.quarinex.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;

import javax.naming.CompositeName;
import javax.naming.Name;

import org.quarinex.schema.ExternalComputer;
import org.quarinex.schema.ExternalND;
import org.quarinex.schema.HelpDirectory;
import org.quarinex.schema.InternalND;

public class InternalNaming {

  // returns an initialized InternalND element
  public static InternalND initInternalND (InternalND name, String gxosName) {
    name.setInternalAddress(gxosName);
    return name;
  }

  public static String getObjectName(String name) {
    try {
      // For "a/b/c" the CompositeName has three components and get(2) yields "c"; an empty name is
      // returned as is, and a parse error leaves the input unchanged.
      if ( (!name.equals("")) || (name.indexOf("/")>=0)) {
        Name n = new CompositeName(name);
        name = n.get(n.size()-1);
      }
    }
    catch (Exception e) {} // end of try-catch
    return name;
  }

  public static String getParentName(String name) {
    try {
      if ((name.equals("")) && !(name.indexOf("/")>=0)) name = "";
      else {
        Name n = new CompositeName(name);
        // getPrefix(size-1) drops the last component, so "a/b/c" gives "a/b" and a
        // single-component name gives "".
        name = n.getPrefix(n.size()-1).toString();
      }
    }
    catch (Exception e) {} // end of try-catch
    return name;
  }

  /**
   *  Gives true if the array contains the given name
   */
  public static boolean contains(InternalND[] names, InternalND name) {
    if ((names != null) && (name != null)) {
      // Matching is by internal address alone; the handle and help directories are ignored.
      for (int i = 0; i < names.length; i++)
        if (names[i].getInternalAddress().equals(name.getInternalAddress()))
          return true;
    }
    return false;
  }

  // this method will copy the content of one internalND object to the other
  public static InternalND copy(InternalND nameSource, InternalND nameDest) {
    if ((nameSource != null) && (nameDest != null)) {
      nameDest.setInternalAddress(nameSource.getInternalAddress());
      nameDest.setInternalHandle(nameSource.getInternalHandle());
      // copy help directories
      Enumeration e = nameSource.enumerateHelpDirectory();
      while (e.hasMoreElements()) {
        HelpDirectory hd = (HelpDirectory)e.nextElement();
        StringWriter sw = new StringWriter();
        try {
          hd.marshal(sw);
          HelpDirectory hdnew = HelpDirectory.unmarshal(new StringReader(sw.toString()));
          nameDest.addHelpDirectory(hdnew);
        } catch (Exception ex) {
          throw new IllegalStateException("Could not copy help directory", ex);
        }
      }
      return nameDest;
    }
    return nameDest;
  }

  // this method will copy the content of one externalND object to the other
  public static ExternalND copy(ExternalND nameSource, ExternalND nameDest) {
    if ((nameSource == null) || (nameDest == null))
      return nameDest;
    String[] s = nameSource.getExternalURL();
    if (s != null)
      nameDest.setExternalURL(s.clone());
    s = nameSource.getExternalFile();
    if (s != null)
      nameDest.setExternalFile(s.clone());
    if (nameSource.getExternalComputer() != null) {
      try {
        StringWriter sw = new StringWriter();
        nameSource.getExternalComputer().marshal(sw);
        nameDest.setExternalComputer(ExternalComputer.unmarshal(new StringReader(sw.toString())));
      } catch (Exception e) {
        throw new IllegalStateException("Could not copy external computer", e);
      }
    }
    return nameDest;
  }

} // class
