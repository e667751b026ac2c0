/*
 * Holds the same meeting data as VCAInfo, but without a host and without being Serializable: a
 * participant Vector, a separately stored user count and a SIP URL that starts empty.
 */
package com.zenvotro.vcm.util;

import java.util.Vector;

public class VCAObject {

  private int m_numUsers;  //number of users
  private String m_sipURL = ""; //sipURL for this meeting
  private Vector m_participant = new Vector();

  public void addUser (String firstName, String lastName, String userID, String phoneNumber) {
    // Defaults the role to participant.
    addUser(firstName, lastName, userID, phoneNumber, "participant");
  }

  public void addUser (String firstName, String lastName, String userID, String phoneNumber, String role) {
     VCAParticipant p = new VCAParticipant();
     p.firstName = firstName;
     p.lastName = lastName;
     p.userID = userID;
     p.phoneNumber = phoneNumber;
     p.role = role;
     m_participant.addElement(p);
  }

  public int getNumUsers() {
     return m_numUsers;
  }

  public String getSipURL() {
     return m_sipURL;
  }

  /**
   * Returns the live list rather than a copy.
   */
  public Vector getUsers() {
     return m_participant;
  }

  public void setNumUsers(int num) {
     m_numUsers = num;
  }

  public void setSipURL(String url) {
     m_sipURL = url;
  }

}
