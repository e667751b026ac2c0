/*
 * Remote scheduling interface for SIP URLs. All times are passed as long values, lookups return a
 * SIP URL string, and checks return booleans.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.EJBObject;

public interface Scheduler extends EJBObject {

  public Vector getAllSipURLs() throws RemoteException;

  /**
   * Checks one SIP URL against a start and end time plus a second pair, mstart and mend.
   */
  public boolean available(String sipURL,
			   long startTime,
			   long endTime,
			   long mstart,
			   long mend) throws RemoteException;

  public String findAvailableSipURL(long startTime,
				    long endTime,
				    long mstart,
				    long mend)
    throws RemoteException;

  /**
   * Two overloads: one adds explodeTime and dissolveTime bounds, the other takes only start and
   * end.
   */
  public String findFreeSipURL(long startTime,
			       long endTime,
			       long explodeTime,
			       long dissolveTime)
    throws RemoteException;

  public String findFreeSipURL(long startTime,
			       long endTime)
    throws RemoteException;

  public Vector getTimeSlots(long startTime,long endTime)
    throws RemoteException;

  /**
   * Moves a user's booking from the old range to the new one and returns a String.
   */
  public String reschedule(String user,long oldStart,long oldEnd,
			   long newStart,long newEnd,
			   long mstart,long mend)
    throws RemoteException;

  public boolean cancelSchedule(String user,
				long startTime,
				long endTime)
    throws RemoteException;

}
