/*
 * Checked DbException whose default message reports a unique-constraint violation; other messages
 * pass straight through.
 */
package com.zenvotro.vcm.exception;

/**
* CreateException
*
*/

public class CreateException extends DbException {
  public CreateException() {
    this("Vioalation of unique constraint.");
  }
  
  public CreateException(String msg) {
    super(msg);
  }
}
