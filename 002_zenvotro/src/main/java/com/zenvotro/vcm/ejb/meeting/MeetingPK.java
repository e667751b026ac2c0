/*
 * Primary key for a meeting, held in the public meetingid field and filled by setPK from the
 * MEETINGID entry of a Hashtable.
 */
package com.zenvotro.vcm.ejb.meeting;

import java.io.Serializable;
import java.util.Hashtable;

public class MeetingPK implements Serializable {

  public String meetingid;

  public boolean equals(Object that) {
    if (!(that instanceof MeetingPK)) return false;
    MeetingPK tmp = (MeetingPK)that;
    // Null-safe: two keys that both have a null meetingid are equal.
    return meetingid == null ? tmp.meetingid == null
                             : meetingid.equals(tmp.meetingid);
  }

  public int hashCode() {
    // Needs meetingid to be set; a null meetingid makes this throw NullPointerException.
    return meetingid.hashCode();
  }

  public void setPK(Hashtable pk) {
    meetingid = (String)pk.get("MEETINGID");
    // Also prints the new key to standard output every time it is set.
    System.out.println("\n\n PK SET TO ---------------->"+meetingid);
  }
}
