/*
 * Base checked exception for database errors; the wrapping constructor appends the cause's message
 * in brackets and keeps the cause for getRelation, which returns null after the other
 * constructors.
 */
package com.zenvotro.vcm.exception;

/**
*
* The exception indicating there is an error.
*/


public class DbException extends java.lang.Exception {
  public DbException() {
    this("DB Exception thrown.");
  }
  
  public DbException(String msg) {
    super(msg);
  }
  public DbException(String msg, Exception e) {
    super(msg +"[" + e.getMessage()+ "]");
	this.e = e;
  }

Exception e;

  public Exception getRelation(){
    return e;
  }
}
