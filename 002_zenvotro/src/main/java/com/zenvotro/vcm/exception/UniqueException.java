/*
 * Checked DbException for unique-constraint violations, with a default message when none is given.
 */
package com.zenvotro.vcm.exception;

/**
* UniqueException
*
*/

public class UniqueException extends DbException {
  public UniqueException() {
    this("Vioalation of unique constraint.");
  }
  
  public UniqueException(String msg) {
    super(msg);
  }
}
