/*
 * Remote business interface for user work: reading user details and access checks from Hashtable
 * parameters, adding and updating users, listing courses and meetings as Vectors, and answering or
 * deleting meeting invitations. It extends both EJBObject and UserManagerWrapper, so a client
 * reaches the container's remote-object methods and the wrapper's methods through one reference.
 */
package com.zenvotro.vcm.ejb.users;

import com.zenvotro.vcm.wrapper.UserManagerWrapper;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;

public interface UserManager extends EJBObject, UserManagerWrapper {
	
	public Hashtable getUserInfo(Hashtable Params)
		throws RemoteException,FinderException;
	public boolean hasEmail(String Email) throws RemoteException,FinderException,EJBException;
	public boolean testW(String User_id) throws RemoteException,EJBException;
	public boolean checkAccess(Hashtable Params) throws RemoteException,FinderException;
	public void addUser(Hashtable hUser) throws RemoteException, CreateException;
	/**
	 * updateUser takes the row values and the user id separately, while updateUserQuickly takes
	 * only the Hashtable; both report failure as CreateException.
	 */
	public void updateUser(Hashtable hUser, String user_id) throws RemoteException, CreateException ;
	public void updateUserQuickly(Hashtable hUser) throws RemoteException, CreateException ;
	public Vector getInviteeList(String meet_id) throws RemoteException,FinderException,EJBException;
	public Vector readCourses() throws RemoteException, FinderException, EJBException;
	public Vector readInstructedCourses(String cuid, String userId) throws RemoteException, FinderException, EJBException;
	public Vector readEnrolledCourses(String cuid, String userId) throws RemoteException, FinderException, EJBException ;
	public Vector readHostedMeetings(String cuid, String userId) throws RemoteException, FinderException, EJBException ;
	public Vector readInvitations(String cuid, String studentId, String meetingId) throws RemoteException, FinderException, EJBException ;
	/**
	 * acceptMeeting, declineMeeting and deleteInvitation each take a meeting id and a key; only
	 * the first two also take a student id.
	 */
	public void acceptMeeting(String meeting_id, String student_id, String key) throws RemoteException, EJBException;
	public void declineMeeting(String meeting_id, String student_id, String key) throws RemoteException, EJBException;
	public void deleteInvitation(String meeting_id, String key) throws RemoteException, EJBException;
        public String getCallme() throws RemoteException;
}
