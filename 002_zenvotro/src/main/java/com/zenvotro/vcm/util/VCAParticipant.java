/*
 * A serializable participant record whose public fields start as empty strings, with the role set
 * to participant.
 */
package com.zenvotro.vcm.util;

import java.io.Serializable;

public class VCAParticipant implements Serializable {
  public String firstName = "";
  public String lastName = "";
  public String userID = "";
  public String phoneNumber = "";
  public String role = "participant"; //either host or participant
}
