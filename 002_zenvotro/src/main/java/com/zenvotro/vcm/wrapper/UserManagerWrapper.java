/*
 * Declares user account, access, invitation and course operations for a remote service. Methods
 * take either a raw Hashtable of user fields or plain String keys such as an email, and return raw
 * Vectors, Hashtables, booleans or Strings. Every method declares RemoteException. Methods that
 * add or update users also list CreateException, and several lookups list FinderException and
 * EJBException.
 */
package com.zenvotro.vcm.wrapper;

import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface UserManagerWrapper
{
    /**
     * Takes a password along with the user ID, unlike accept and decline in FellowQueryMeWrapper,
     * which take only the meeting and user IDs.
     */
    public void acceptMeeting(String meetingID, String userID, String password)throws java.rmi.RemoteException, javax.ejb.EJBException;
    public void addUser(Hashtable basicUserInfo)throws java.rmi.RemoteException, CreateException;
    public boolean checkAccess(Hashtable vcmUserInfo)throws java.rmi.RemoteException, FinderException;
    public void declineMeeting(String meetingID, String userID,String password)throws java.rmi.RemoteException, javax.ejb.EJBException;
    public void deleteInvitation(String meetingID, String useremail)throws java.rmi.RemoteException, javax.ejb.EJBException;
    /**
     * Takes no arguments and declares only RemoteException.
     */
    public String getCallme()throws java.rmi.RemoteException;
    public Vector getInviteeList(String useremail)throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
    public Hashtable getUserInfo(Hashtable vcmUserInfo)throws java.rmi.RemoteException, FinderException;
    public boolean hasEmail(String useremail)throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
    public Vector readCourses()throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
    public Vector readEnrolledCourses(String courseNumber, String courseSection)throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
    public Vector readHostedMeetings(String useremail, String type)throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
    public Vector readInstructedCourses(String courseNumber, String courseSection)throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
    public Vector readInvitations(String useremail, String nick, String password)throws java.rmi.RemoteException, FinderException, javax.ejb.EJBException;
    public boolean testW(String applicationID)throws java.rmi.RemoteException, javax.ejb.EJBException;
    /**
     * Takes the previous email separately from the Hashtable of new fields, while
     * updateUserQuickly takes the Hashtable alone.
     */
    public void updateUser(Hashtable basicUserInfo, String oldEmail)throws java.rmi.RemoteException, CreateException;
    public void updateUserQuickly(Hashtable basicUserInfo)throws java.rmi.RemoteException, CreateException;
}
