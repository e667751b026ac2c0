/*
 * Declares meeting operations that carry meeting data in a raw Hashtable. Each reports failure
 * through RemoteException plus the CreateException, FinderException or EJBException it lists.
 */
package com.zenvotro.vcm.wrapper;

import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface MeetingManagerWrapper
{
     public String addMeeting(Hashtable vcmMeetingInfo)throws java.rmi.RemoteException, CreateException;
     public boolean checkHosting(String meetingID, String useremail)throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
     public boolean checkInvitee(String meetingID, String useremail)throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
     /**
      * Declares no FinderException, unlike getMeetingInfo and updateMeeting, and reports its
      * outcome as a boolean.
      */
     public boolean deleteMeeting(Hashtable vcmMeetingInfo)throws java.rmi.RemoteException, javax.ejb.EJBException;
     public Hashtable getMeetingInfo(Hashtable vcmMeetingInfo)throws java.rmi.RemoteException, FinderException;
     public String startMeeting(Hashtable vcmMeetingInfo)throws java.rmi.RemoteException, javax.ejb.EJBException;
     public void updateMeeting(Hashtable vcmMeetingInfo)throws java.rmi.RemoteException, FinderException;

}
