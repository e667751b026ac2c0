/*
 * Remote query interface over users, invitations and meetings, keyed by user id, owner id, meeting
 * id or a config string.
 */
package com.zenvotro.vcm.ejb.session;

import com.zenvotro.vcm.util.FellowBasicUserInfo;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBObject;

public interface FellowQueryMe extends EJBObject{

    public Vector getMyIntendedMeetings(String userId)
	throws RemoteException;

    /**
     * Results come back as Vectors, except the user lookups, which return a FellowBasicUserInfo.
     */
    public Vector getInvitations(String userId)
   	throws RemoteException;

    public FellowBasicUserInfo getUserInfoByID(String id)
   	throws RemoteException;

    /**
     * Takes an email address, although the parameter is named id.
     */
    public FellowBasicUserInfo getUserInfoByEmail(String id)
   	throws RemoteException;

    /**
     * accept and decline both take the meeting id first and then the user id.
     */
    public void accept(String meetingid, String userid)
  	throws RemoteException;

    public void decline(String meetingid, String userid)
  	throws RemoteException;

	public Vector getHostedMeetings(String ownerid)
  	throws RemoteException;

   /**
    * Two overloads accept the participants either as a Vector or as a String array.
    */
   public void  addInvitedParticipants(String config,Vector prts)
  	throws RemoteException;
   public void  addInvitedParticipants(String config,String [] prts)
  	throws RemoteException;

	public Vector getAcceptedOnly(String ownerid)
  	throws RemoteException;

  public Vector getAllInvited(String ownerid)
    throws RemoteException;

  /**
   * Takes a Vector of owner ids and returns a Hashtable.
   */
  public Hashtable getPasswordsInHashtable(Vector ownerids)
	  throws RemoteException;

  public Vector getUndeclinedUsers(String config)
	  throws RemoteException;
}
