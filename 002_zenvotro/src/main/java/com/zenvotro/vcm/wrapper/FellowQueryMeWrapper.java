/*
 * Declares lookups and invitation responses for meeting participants, keyed by email, user ID or
 * meeting ID. Every method declares java.rmi.RemoteException, so any call can fail remotely.
 * Lookups return FellowBasicUserInfo, raw Vectors or a Hashtable, while accept, decline and
 * addInvitedParticipants return nothing.
 */
package com.zenvotro.vcm.wrapper;

import com.zenvotro.vcm.util.FellowBasicUserInfo;

import java.util.Hashtable;
import java.util.Vector;

public interface FellowQueryMeWrapper
{
   public FellowBasicUserInfo	getUserInfoByEmail(String email)throws java.rmi.RemoteException;
   public FellowBasicUserInfo   getUserInfoByID(String userID)throws java.rmi.RemoteException;
   
   public Vector getInvitations(String fellowEmail)throws java.rmi.RemoteException;
   public Vector getMyIntendedMeetings(String userID)throws java.rmi.RemoteException;
   public Vector getHostedMeetings(String hostID)throws java.rmi.RemoteException;
   
   public Vector getAllInvited(String meetingID)throws java.rmi.RemoteException;
   public Vector getAcceptedOnly(String meetingID)throws java.rmi.RemoteException;
   public Vector getUndeclinedUsers(String meetingID)throws java.rmi.RemoteException;
   /**
    * Takes many meeting IDs in one call and returns a raw Hashtable whose key and value types this
    * signature leaves open.
    */
   public Hashtable getPasswordsInHashtable(Vector meetingIDs)throws java.rmi.RemoteException;
   
   public void accept(String meetingID,String userID)throws java.rmi.RemoteException;
   public void decline(String meetingID,String userID)throws java.rmi.RemoteException;
   
   public void addInvitedParticipants(String meetingID,String[] participants)throws java.rmi.RemoteException;
   /**
    * Overload of the array form, for callers that already hold participants in a raw Vector.
    */
   public void addInvitedParticipants(String meetingID,Vector participants)throws java.rmi.RemoteException;
}
