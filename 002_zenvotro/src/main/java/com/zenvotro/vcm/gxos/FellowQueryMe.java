package com.zenvotro.vcm.gxos;

import com.zenvotro.vcm.gxos.meeting.MeetingManager;
import com.zenvotro.vcm.gxos.users.UserManager;
import com.zenvotro.vcm.util.FellowBasicUserInfo;
import com.zenvotro.vcm.util.So;
import com.zenvotro.vcm.wrapper.FellowQueryMeWrapper;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.naming.Binding;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.quarinex.Users;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.schema.LinkNode;
import org.quarinex.schema.User;
import org.quarinex.schema.UserObject;

/**
 * Provides operations to query information
 * pertaining to only user in the system. 
 */   

public class FellowQueryMe extends GXOSFinder 
                                implements FellowQueryMeWrapper {


    UserManager userMgr = null;
	
	/**
	 * Constructor
	 */
	public FellowQueryMe() {
		super("VCM");
		So.p(this,"@FellowQueryMe constructor");
		
		
		userMgr = new UserManager();
	}

	
	
	/**
	 * Accept the meeting for the email user
	*/
	  public void accept(String meetingID, String pemail) throws RemoteException {
		userMgr.acceptMeeting(meetingID, null, pemail);
	  }
	
	
	/**
	 * Add a vector of user emails to the participant list of 
	 * the meeting identified by the meetingID.
	*/
	 public void addInvitedParticipants(String meetingID,  Vector pemails) throws RemoteException {		
		So.p(this,"@addInvitedParticipants vector");
			 
	try {
		 String[] pemailsArray = new String[pemails.size()];
			 int i=0;
			 for (Enumeration en = pemails.elements(); en.hasMoreElements(); ) {
				pemailsArray[i] = (String) en.nextElement();
				i++;
			 }

			 MeetingManager.addParticipants(meetingID, pemailsArray);

		}
		 catch (Exception e) {
			e.printStackTrace();
			throw new EJBException("addInvitedParticipants: " + e.getMessage());
		 }
	 }
	 
	 /**
	 * Add an array of user emails to the participant list of 
	 * the meeting identified by the meetingID.
	*/
	 public void addInvitedParticipants(String meetingID,  String[] pemails) throws RemoteException {		
		So.p(this,"@addInvitedParticipants email[] ");		
		 MeetingManager.addParticipants(meetingID, pemails);		
	 }
	 
		private void alert(String s) {
		System.out.println("\n\n\n\n       !!!!!!!!!!!!!!!!!!!!!!!!! \n\n\n\n");
		System.out.println("" +
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"Warning! Warning! Warning! "+
			"");
		System.out.println("FellowQueryMe");
		System.out.println(s);
		System.exit(0);
  	}
	 
	/**
	 * Decline the meeting for the email user
	*/
	  public void decline(String meetingID, String pemail) throws RemoteException {
		userMgr.declineMeeting(meetingID, null, pemail);
	  }
		

	/**
	 * Retrieves a vector of user emails that have not declined 
	 * the meeting and its information.
	*/
	  public Vector getAcceptedOnly(String meetingID) throws RemoteException{
		return getParticipants(meetingID, true);
	  }

	/**
	 * The participants of the meeting as FellowBasicUserInfo (email = the invitee's
	 * binding name): only those who accepted, or else all who have not declined.
	*/
	  private Vector getParticipants(String meetingID, boolean acceptedOnly) throws RemoteException {
		Vector result = new Vector();
		try {
			GxContext partctx = (GxContext) meetingsCtx.lookup(meetingID + "/participants");
			NamingEnumeration be = partctx.listBindings("");
			while (be.hasMore()) {
				Binding b = (Binding) be.next();
				if (!(b.getObject() instanceof LinkNode)) continue;
				LinkNode link = (LinkNode) b.getObject();
				if (acceptedOnly ? !MeetingManager.isAcceptedBy(link) : MeetingManager.isDeclinedBy(link)) continue;
				FellowBasicUserInfo fellow = new FellowBasicUserInfo();
				fellow.email = b.getName();
				synchronizeFellowBasicUserInfo(fellow, findUser(partctx, link));
				result.addElement(fellow);
			}
		} catch (NamingException e) {
			e.printStackTrace();
			throw new EJBException("getParticipants: " + e.getMessage());
		}
		return result;
	  }

	/**
	 * Retrieves the email addresses of all the invited users to
	 * the meeting which has the meetingID.
	*/
	 public Vector getAllInvited(String meetingID) throws RemoteException {
	    	So.p(this,"@getAllInvited\n meetingID:           "+meetingID);
	    	try {
	    		return MeetingManager.getParticipants(meetingID);
	    	}//try
	    	catch (Exception e) {
	    		e.printStackTrace();
	    		throw new EJBException("getAllInvited: " + e.getMessage());
	    	}//catch
		}

	/**
	 * Retrieves a vector of meetingIDs of the meetings hosted by the user
	 * specified by the userID.
	*/
	 public Vector getHostedMeetings(String userID) throws RemoteException {
		 try {
		 	return userMgr.readHostedMeetings(userID,null);
		 } catch (Exception e) {
			throw new EJBException("getHostedMeetings: " +e.getMessage());
		 }
	 }
	 
	/**
	 * Retrieves a vector of meetingIDs of the meetings viewed by the user
	 * specified by the userID. But not the meetings hosted by
	 * the user specified by the userID
	*/
	 public Vector getInvitations(String userID) throws RemoteException {
		try {
			return userMgr.readInvitations(userID,null,null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new EJBException(""+e.getMessage());
		}		 	
	 }

	 
	/**
	 * Retrieves a vector of meetingIDs of the meetings associated with the user
	 * specified by the userID
	*/
	 public Vector getMyIntendedMeetings(String userID) throws RemoteException {
		So.p(this,"@getMyIntendedMeetings\n userID:           "+userID);
	 	try {		 

		 	Vector v = getInvitations(userID);
		 	Vector v2 = getHostedMeetings(userID);
	
		 	for (int i=0; i< v2.size(); i++) {
		 		v.addElement(v2.get(i));
		 	}//for
	
		 	return v;
		 	
	 	} catch (Exception e) {
	 		e.printStackTrace();
			throw new EJBException(e.getMessage());
	 	}
	 }
	 
	/**
	 * Retrieves the password information of the entire specified 
	 * users in the vector.
	*/
	 public Hashtable getPasswordsInHashtable(Vector v) throws RemoteException {
		So.p(this,"@getPasswordsInHashtable");
		Hashtable h = new Hashtable();
		User user = null;
		String email = null;
		try {
			for (int i=0; i < v.size(); i++) {
				email = (String) v.get(i);
				user = findUserByEmail(email);
				h.put(email, new String( ((UserObject)user).getVCPersonalInfo().getPerson().getPassword() ) );
			}		
			return h;
		} catch (Exception e) {
			e.printStackTrace();
			throw new EJBException("getPasswordInHashtable: " +e.getMessage());
		}		 	
	 }
	
	/**
	 * Return a vector of email addresses which include 
	 * all undeclined users. These users will participatie 
	 * in the meeting when the meeting takes place.
	*/
	 public Vector getUndeclinedUsers(String meetingID) throws RemoteException {
		return getParticipants(meetingID, false);
	 }
		
	/**
	 * Retrieve a FellowBasicUserInfo data object of an user 
	 * specified by the email.
	*/
	 public FellowBasicUserInfo getUserInfoByEmail(String email) throws RemoteException {
		So.p(this,"@getUserInfoByEmail\n email:           "+email);
		FellowBasicUserInfo fellow = new FellowBasicUserInfo();
		User u = findUserByEmail(email);
		fellow.email = email;
		synchronizeFellowBasicUserInfo(fellow, u);		
		
		return fellow;
	}
		
		
	 /**
		 * Retrieve a FellowBasicUserInfo data object of an user 
		 * specified by the userID.
		*/
		 public FellowBasicUserInfo getUserInfoByID(String userID) throws RemoteException {					
			So.p(this,"@getUserInfoByID\n userID:           "+userID);
			FellowBasicUserInfo fellow = new FellowBasicUserInfo();
			try {
				User u = findUser(userID);
				synchronizeFellowBasicUserInfo(fellow, u);
				fellow.email = (String) Users.returnHashtable(u).get("PEMAIL");
			} catch (NamingException e) {
				e.printStackTrace();
				throw new EJBException("getUserInfoByID: " + e.getMessage());
			}
			return fellow;
		}
	
		private void synchronizeFellowBasicUserInfo(FellowBasicUserInfo fellow, User u) {
			So.p(this,"@synchronizeFellowBasicUserInfo");
			if(u == null){
				return;
			}
			
			Hashtable h = Users.returnHashtable(u);
	
			if (h != null) {
				fellow.userID=(String) h.get("USERID");
				fellow.firstName=(String) h.get("FIRSTNAME");
				fellow.lastName=(String) h.get("LASTNAME");
				fellow.password=(String) h.get("PASSWORD");			
			} 
		}
	 
}
