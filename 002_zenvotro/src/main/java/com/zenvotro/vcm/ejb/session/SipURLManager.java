/*
 * Remote interface for the schedule of one SIP URL, which SipURLManagerHome creates from an id
 * string; each operation takes long times and returns a boolean.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface SipURLManager extends EJBObject {
  public boolean checkSchedule(long startTime,long endTime,long mstart,long mend)
    throws RemoteException;

  public boolean reschedule(long oldStart,long oldEnd,long newStart,long newEnd,
			    long mstart,long mend)
    throws RemoteException;

  public boolean cancelSchedule(long startTime,long endTime)
    throws RemoteException;
}
