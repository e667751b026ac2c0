/*
 * Holder for a user ID and password, both starting empty rather than null.
 */
package com.zenvotro.vcm.util;

public class PasswordUserIDPair
{
  public String userID;
  public String password;

  public PasswordUserIDPair()
  {
    userID = "";
    password = "";
  }
}
