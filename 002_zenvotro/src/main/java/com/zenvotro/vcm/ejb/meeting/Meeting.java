package com.zenvotro.vcm.ejb.meeting;

import com.zenvotro.vcm.ejb.ZenvotroEJBObject;

import java.rmi.RemoteException;

public interface Meeting extends ZenvotroEJBObject {

  /**
   * Start the meeting.
   */
  public void start() throws RemoteException;

  /**
   * Check to see if we should start the meeting.
   */

  public boolean acquireStartToken() throws RemoteException;

  /**
   * Release the start token we just acquired.
   */

  public void releaseStartToken() throws RemoteException;

}
