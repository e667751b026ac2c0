package com.zenvotro.vcm.exception;

/**
*  This FinderException indicates that there is no records found
* 
*/
public class FinderException extends DbException {
  public FinderException() {
    this("Unable to find any record.");
  }
  
  public FinderException(String msg)
  {
    super(msg);
  }
}
