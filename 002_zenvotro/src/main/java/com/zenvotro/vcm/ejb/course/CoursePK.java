/*
 * Primary key for a course, held in the public courseid field and filled by setPK from the
 * COURSEID entry of a Hashtable.
 */
package com.zenvotro.vcm.ejb.course;

import java.io.Serializable;
import java.util.Hashtable;

public class CoursePK implements Serializable {

  public String courseid;

  public boolean equals(Object that) {
    if (!(that instanceof CoursePK)) return false;
    CoursePK tmp = (CoursePK)that;
    // Null-safe: two keys that both have a null courseid are equal.
    return this.courseid == null ? tmp.courseid == null
                                 : this.courseid.equals(tmp.courseid);
  }

  public int hashCode() {
    // Needs courseid to be set; a null courseid makes this throw NullPointerException.
    return this.courseid.hashCode();
  }

  public void setPK(Hashtable pk) {
    // A missing COURSEID entry leaves courseid null, and a non-String value throws
    // ClassCastException.
    this.courseid = (String)pk.get("COURSEID");
  }

}
