/*
 * Serves one user's view. After userinfo is set by setUserinfo or refreshUserInfo, methods read
 * its USERID and PEMAIL to accept, decline and delete invitations and to list courses, meetings
 * and address book entries through the UserManagerWrapper. Lists are kept in fields, some shared
 * between methods, and several read methods turn a FinderException into a null result.
 * deleteInvitation reports failures through failinfo. isInitiated tells whether userinfo is
 * present, which the methods that read it require.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.broker.UserManagerBroker;
import com.zenvotro.vcm.ejb.session.AddressBook;
import com.zenvotro.vcm.ejb.session.AddressBookHome;
import com.zenvotro.vcm.wrapper.UserManagerWrapper;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.Context;
import javax.naming.NamingException;

public class UserClientController
{
    private UserManagerWrapper userMgr;
    private AddressBook adrBook;
    private Hashtable userinfo;

    /**
     * Filled by both getEnrolledCourses and getInvitedMeetings, so each call overwrites the list
     * from the other.
     */
    private Vector myInvitations;
    private Vector myCourses;
    /**
     * Shared in the same way by getHostedMeetings and getInstructedCourses.
     */
    private Vector myHostings;
    /**
     * Cached after the first successful fetch; getAddressBook fetches again only while it is null.
     */
    private Vector myAddressBook;

    private Hashtable failinfo=null;//used for placing error info' to be read by the user

    public UserClientController()
    throws RemoteException,CreateException,NamingException
    {
        System.out.println("Client> NEW UserClientController");
	userMgr=UserManagerBroker.getUserManager();
        System.out.println("userMgr = "+ userMgr.toString());
    }

    public void accept(String mid)
    throws RemoteException
    {
        // Throws NullPointerException if userinfo has not been set.
        userMgr.acceptMeeting(mid,(String)userinfo.get("USERID"), (String)userinfo.get("PEMAIL"));
    }
    
    public void decline(String mid)
    throws RemoteException
    {
        userMgr.declineMeeting(mid,(String)userinfo.get("USERID"), (String)userinfo.get("PEMAIL"));
    }
    
    /**
     * Deletes one Invitation, returns true if it has successfully'
     * done.
     */
    public boolean deleteInvitation(String mid)
    throws RemoteException
    {
        System.out.println("Client> deleteInvitation");
        failinfo=new Hashtable();
        try {
            userMgr.deleteInvitation(mid,(String)userinfo.get("PEMAIL"));
            return true;
        }
        catch (Exception e) {
            failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
            e.printStackTrace();
            return false;
            
        }
    }  


        
    /**
     * lookup the AddressBook bean.
     */
    private void findAddressBook(){
	try {
	    // The AddressBook bean is created once and reused, while the entry list is refetched each
	    // time this runs. An exception leaves myAddressBook unchanged, so a null value makes the
	    // next getAddressBook retry.
	    if(adrBook==null) {
	    	Context ctx = EJBFinder.getInitialContext();
	    	AddressBookHome adrBookHome =  
			(AddressBookHome)ctx.lookup("AddressBook");
	    	adrBook =  adrBookHome.create();
	    }
	    //get all address book entries for this user
	    myAddressBook = adrBook.getAddressBook((String)userinfo.get("USERID"));
	}
        catch (Exception e) {e.printStackTrace();}
    }


    public Vector getAddressBook()
    throws RemoteException
    {
        System.out.println("Client> getAddressBook@UserClientController");
	if(myAddressBook==null) findAddressBook();
        return myAddressBook;
    }
    
    public Vector getCourses()
    throws RemoteException
    {
        System.out.println("Client> getCourses@UserClientController");

        // On a FinderException, myCourses keeps the list from the previous call instead of
        // becoming null.
        try {
	    myCourses = userMgr.readCourses();
        } catch(FinderException fe) {
        	fe.printStackTrace();
        }
        return myCourses;
    }


    /**
     * Get the courses I am enrolled in.
     */
    public Vector getEnrolledCourses(String frame)
    throws RemoteException
    {
         System.out.println("Client> getEnrolledCourses@UserClientController");

        try {
	    myInvitations = userMgr.readEnrolledCourses((String)userinfo.get("USERID"),frame);
        } catch(FinderException fe) {
        	fe.printStackTrace();
        	myInvitations = null;
        }
        return myInvitations;
    }

    /**
     *Get the meetings I host
     */    
    public Vector getHostedMeetings(String frame)
    throws RemoteException
    {       
	try {
	    myHostings = userMgr.readHostedMeetings((String)userinfo.get("USERID"),frame);
        } catch(FinderException fe) {
        	fe.printStackTrace();
        	myHostings = null;
        }
        return myHostings;
    }


    /**
     *Get the courses that I teach. 
     */
    public Vector getInstructedCourses(String frame)
            throws RemoteException
    {
        try {
            myHostings = userMgr.readInstructedCourses((String)userinfo.get("USERID"),frame);
        } catch(FinderException fe) {
            fe.printStackTrace();
            myHostings = null;
        }
        return myHostings;
    }

    
    /**
     * get meetings I am invited to.
     */
    public Vector getInvitedMeetings(String frame)
    throws RemoteException
    {
	    System.out.println("Client> getInvitedMeetings@UserClientController");
	    try {
	        myInvitations = userMgr.readInvitations((String)userinfo.get("USERID"),(String)userinfo.get("PEMAIL"),frame);
	        } 
            catch(FinderException fe) {
            	fe.printStackTrace();
            	myInvitations = null;
        	}
        return myInvitations;
    }


     public Vector getInviteeList(String meetingId)
    throws RemoteException
    {
        System.out.println("Client> getInviteeList@UserClientController");

        try {
            return  userMgr.getInviteeList(meetingId);
            } 
        catch(FinderException fe) {
            fe.printStackTrace();
            return null;
        }
        
    }

    /**
     * got value of _ui that is adjusted to reflect owner's id.
     */
    public Hashtable getOwnerInfo(Hashtable _ui)
    {
        try {
            // Overwrites USERID in the caller's map with OWNERID before the lookup, so _ui is
            // changed even if the lookup fails; a failure returns an empty Hashtable.
            _ui.put("USERID",_ui.get("OWNERID"));
            System.out.println("SET USERID "+_ui);
            return userMgr.getUserInfo(_ui);
        } catch(RemoteException re) {
            re.printStackTrace();
        } catch(FinderException fe) {
            fe.printStackTrace();
        }
        return new Hashtable();
    }

    /**
     *Get public meetings
     */    
    public Vector getPublicMeetings(String frame)
    throws RemoteException
    {	

	    System.out.println("Client> getPublicMeetings@UserClientController");
	    
	    return null;//not yet
       
       
    }


    /**
     * Gets the user information
     */
    public Hashtable getUserinfo()
    {
        return userinfo;
    }

    public boolean isInitiated()
    {
        if(userinfo==null) return false;
        return true;
    }


    /** 
     * does not give error.
     */
    public void refreshUserInfo(Hashtable _ui)
    {
        try {
             // On failure the previous userinfo is kept, so isInitiated may still report true.
             userinfo=userMgr.getUserInfo(_ui);
        } catch(RemoteException re) {
            re.printStackTrace();
        } catch(FinderException fe) {
            fe.printStackTrace();
        }
    }

    /**
     * Sets the user info for this user. 
     * CAUTION: this does not signify login. just initial info. 
     */
    public void setUserinfo(Hashtable _ui)
    {
        // Stores the map as given, without any lookup.
        userinfo = _ui;
    }
}
