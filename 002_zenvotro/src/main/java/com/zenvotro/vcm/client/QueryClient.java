/*
 * Forwards fellow and invitation queries to the FellowQueryMeWrapper obtained once from
 * ServiceBroker. The email variants reduce the returned FellowBasicUserInfo vectors to their email
 * strings through getUserEmails. If obtaining the wrapper fails, the error is only printed and
 * m_client stays null, so calls made afterwards fail with NullPointerException.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.broker.ServiceBroker;
import com.zenvotro.vcm.ejb.session.FellowQueryMeHome;
import com.zenvotro.vcm.util.FellowBasicUserInfo;
import com.zenvotro.vcm.wrapper.FellowQueryMeWrapper;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class QueryClient
{
  private FellowQueryMeHome m_home;
  private FellowQueryMeWrapper m_client;

  public QueryClient(){
    try{
	  m_client=ServiceBroker.getFellowQueryMe();
    }catch(Exception ee){
      ee.printStackTrace();
    }
  }

  
  public void accept(String meetingID,String userID)
    throws RemoteException
{
		m_client.accept(meetingID,userID);
}


  public void addInvitedParticipants(String meetingID,Vector userIDs) 
    throws RemoteException
  {
		m_client.addInvitedParticipants(meetingID,userIDs);
  }

  
  public void decline(String meetingID,String userID)
    throws RemoteException
  {
	m_client.decline(meetingID,userID);
  }


  /**
   * Get only accepted participants' emails
   */
  public Vector getAcceptedOnly(String meetingID) 
    throws RemoteException
  {
	  // The wrapper's elements must be FellowBasicUserInfo; only their emails are returned,
	  // whereas getAcceptedOnlyNew returns the records themselves.
	  Vector v=m_client.getAcceptedOnly(meetingID);
	  return getUserEmails(v);
  }

  /**
   * Get only accepted participants' user info
   */
  public Vector getAcceptedOnlyNew(String meetingID) 
    throws RemoteException
  {
	  return m_client.getAcceptedOnly(meetingID);
  }

  /** Get accepted and not declined participants. So only invited people don't appear. */
  public Vector getAllAccepted(String meetingID) 
    throws RemoteException
{
		// getUndeclinedUsersEmails delegates here, so both methods return the same email list.
		Vector v=m_client.getUndeclinedUsers(meetingID);
		return getUserEmails(v);
}
  


 /** Get all invited participants */
  public Vector getAllInvited(String meetingID) 
    throws RemoteException
  {
	  Vector v=m_client.getAllInvited(meetingID);
	  return getUserEmails(v);
  }

 /** get meetings hosted by me. */
  public Vector getHostedMeetings(String userID) 
    throws RemoteException
{
		return m_client.getHostedMeetings(userID);
}

  public Vector getInvitations(String userID) 
    throws RemoteException
{
		return m_client.getInvitations(userID);
}

  /**
   * get meetings intended to me
   */
  public Vector getMyIntendedMeetings(String userID) 
    throws RemoteException
{
		return m_client.getMyIntendedMeetings(userID);
}

  public String getPassword(String userID)
  throws RemoteException
{
  	// Returns the password field of the FellowBasicUserInfo looked up by ID.
  	FellowBasicUserInfo fellow =  m_client.getUserInfoByID(userID);
  	return fellow.password;
}
  
    public Hashtable getPasswordsInHashtable(Vector v)
        throws RemoteException
    {
       return m_client.getPasswordsInHashtable(v);
    }

  public Vector getUndeclinedUsers(String meetingID) 
    throws RemoteException
{
		return m_client.getUndeclinedUsers(meetingID);
  }

  /** Get emails of accepted and not declined participants. */
  public Vector getUndeclinedUsersEmails(String meetingID) 
    throws RemoteException
{	
		return getAllAccepted(meetingID);
}
	


  /**
   * Keeps input order and casts each element to FellowBasicUserInfo, so any other element type
   * throws ClassCastException. Example: records with emails "a", null and "" give ["a", ""].
   */
  private Vector getUserEmails(Vector v){
		  Enumeration enumeration=v.elements();
		  Vector ve=new Vector();
		  while(enumeration.hasMoreElements()){
			  FellowBasicUserInfo fellow=(FellowBasicUserInfo)enumeration.nextElement();
			if(fellow.email!=null) //users without email are skipped. "" is also ok
				ve.addElement(fellow.email);
		  }
		  return ve;
}

  /**
     * get one user's FellowBasicUserInfo by his email
     */
    public FellowBasicUserInfo getUserInfoByEmail(String email) 
    throws RemoteException
{
	return	m_client.getUserInfoByEmail(email);
}


	/** get one user's FellowBasicUserInfo by userID*/
	public FellowBasicUserInfo getUserInfoByID(String userID)    
   throws RemoteException
 {
		return m_client.getUserInfoByID(userID);
 }
}
