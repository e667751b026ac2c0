/*
 * Checked exception for a required value that is absent. getMessage returns a stored text,
 * "ParameterNotSetException: <name> is missing", rather than the text passed to super.
 */
package com.zenvotro.vcm.util;

public class ParameterNotSetException extends Exception
{
  public ParameterNotSetException()
  {
    super("ParameterNotSetException is thrown");

    m_message = "ParameterNotSetException is thrown";
  }

  public ParameterNotSetException(String message)
  {
    super("ParameterNotSetException thrown: " + message + " is missing\n");
    m_message = "ParameterNotSetException: " + message + " is missing\n"; 
  }

  public String getMessage()
  {
    return m_message;
  }

  private String m_message;

}
