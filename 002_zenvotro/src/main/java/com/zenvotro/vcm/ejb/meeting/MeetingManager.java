/*
 * Remote interface of a meeting-management session component. Meeting data travels as a Hashtable,
 * while the two checks take a meeting id and an owner id.
 */
package com.zenvotro.vcm.ejb.meeting;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;

/**
 *
 * The remote interface to access the MeetingManager bean.
 */

public interface MeetingManager extends EJBObject {

  /**
   * Returns a String and reports creation failure as CreateException.
   */
  public String addMeeting(Hashtable meetingInfo)
    throws RemoteException,CreateException;

  public void  updateMeeting(Hashtable meetingInfo)
    throws RemoteException,FinderException;

  public boolean deleteMeeting(Hashtable meetingInfo)
    throws RemoteException,EJBException;

  public Hashtable getMeetingInfo(Hashtable meetingInfo)
    throws RemoteException,FinderException;

  /**
   * Takes the same Hashtable form as the other operations and returns a String.
   */
  public String startMeeting(Hashtable meetingInfo)
    throws  RemoteException,EJBException;

  /**
   * Both checks take a meeting id and an owner id and answer with a boolean.
   */
  public boolean checkHosting(String mid, String ownerid)
    throws RemoteException,FinderException, EJBException;
  public boolean checkInvitee(String mid, String ownerid)
    throws RemoteException,FinderException, EJBException;
}
