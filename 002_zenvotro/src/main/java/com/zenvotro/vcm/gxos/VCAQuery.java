/*
 * Reads a meeting from GXOS and turns it into the data a VCA session needs: its SIP URL, its host,
 * and each participant who has not declined. Meetings and users come from the static contexts set
 * up when the GXOSFinder constructor runs MasterGXOS initialization with "xvcm". Participants are
 * found by listing link bindings under "<meetingID>/participants" and following each link to its
 * user. A single user's role is host when MeetingManager reports the user hosts the meeting, else
 * participant.
 */
package com.zenvotro.vcm.gxos;

import com.zenvotro.vcm.gxos.meeting.MeetingManager;
import com.zenvotro.vcm.util.So;
import com.zenvotro.vcm.util.VCAInfo;
import com.zenvotro.vcm.util.VCAParticipant;
import com.zenvotro.vcm.wrapper.VCAQueryWrapper;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.naming.Binding;
import javax.naming.NamingEnumeration;

import org.quarinex.Users;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.schema.LinkNode;
import org.quarinex.schema.Meeting;
import org.quarinex.schema.MeetingObject;
import org.quarinex.schema.User;
import org.quarinex.users.VCPersonal;

/**
 * Provides a method to retrieve a VCAInfo 
 * data object associated with a specified meeting.
 * One can use three fields of this data object to initialize
 * a vca object of Vcasys. The fields are sipURL, numUsers,
 * and a vector of userInfoFields.
 */   
public class VCAQuery extends GXOSFinder
                                implements VCAQueryWrapper {

	private static VCPersonal vcp = new VCPersonal();
	/**
	 * Shared by all instances; used only for the hosting check that sets a participant's role.
	 */
	private static MeetingManager mtgMgr =new MeetingManager();

	  /**
     * Constructor
     */
    public VCAQuery(){
        super("xvcm");
        So.p(this,"@VCAQuery constructor");
		
    }//VCAQuery


	/**
	 * get the VCAInfo (host and undeclined participants) for the specified meeting
	*/
	 public VCAInfo getParticipantForVCA(String meetingID) throws RemoteException {
    	So.p(this,"@getParticipantForVCA");
    	try {
    			VCAInfo vca = new VCAInfo();

			// Reset for every participant so a missing PHONE never keeps the previous user's
			// number.
			String phone = "";    		
    		int count = 0;
			// An unknown meetingID throws here, so the whole method returns null.
			Meeting m = findMeeting(meetingID);
			// Errors inside are printed and swallowed, so the SIP URL or host may be unset while
			// participants are still filled.
			synchronizeVCAInfo(m, vca);
	    	
	    	
			User u = null;
			Hashtable h = null;
			Binding b = null;    		
			Object object=null;
			
			GxContext partctx = (GxContext) meetingsCtx.lookup(meetingID+"/participants");
			NamingEnumeration be=partctx.listBindings("");
			
			while(be.hasMore())
			{
				b = (Binding) be.next();
				object = b.getObject();
				// Only link bindings are invitees; any other binding under participants is
				// skipped.
				if (object instanceof LinkNode)
				{
					if(MeetingManager.isDeclinedBy((LinkNode) object))continue;
					u = findUser(partctx, (LinkNode) object );
					if (u == null) continue; // an invitee without an account
					h = Users.returnHashtable(u);
					if (h.containsKey("PHONE")) {
						phone =	(String) h.get("PHONE");
					}
					else {
						phone = "";
					}
					vca.addUser((String) h.get("FIRSTNAME"), (String) h.get("LASTNAME"), (String) h.get("USERID"), phone);
					// Counts only added participants, not the host: with three links, one declined
					// and one without an account, numUsers is 1.
					count ++;
				}//if
			}//while
					
			vca.setNumUsers(count);
	    
		    return vca;
		    
    	}//try
    	catch (Exception e) {
    		e.printStackTrace();
    		// Callers get null rather than an exception on any failure, and must check for it.
    		return null;
    	}
    }

	/**
	 * Get SIP url of meeting
	 */
	 public String getSipURL (String meetingID) throws RemoteException {
    	So.p(this,"@getSipURL");
	    try {
	    	Meeting m = findMeeting(meetingID);
	    	 // Unlike the other lookups here, failure surfaces as an EJBException.
	    	 return ( (MeetingObject) m).getReferences().getSIPURL();
	    } catch (Exception e) {
	    	e.printStackTrace();
     		throw new EJBException("getSipURL: " +e.getMessage());
	    }
	 }
	
	 /**
	 * Retrieve a VCAParticipant data object of an user 
	 * specified by the userID.
	*/
	 public VCAParticipant getThisUserForVCA (String meetingID, String userID) throws RemoteException{
		So.p(this,"@getThisUserForVCA");
		try {
				User u = findUser(userID);
				VCAParticipant vp= new VCAParticipant();
				synchronizeVCAParticipant(vp ,u);
				// meetingID is used only for this role check.
				if(mtgMgr.checkHosting(userID,meetingID)){
						vp.role="host";
				}//if
				else{
						vp.role="participant";
				}//else
			return vp;
		}catch (Exception e) {
			e.printStackTrace();
			So.p("GETTHISUSERFORVCA COULD NOT FIND");
			// An unknown userID or failed hosting check gives null, not an exception.
			return null;
		}

	 }
	
		private void synchronizeVCAInfo(Meeting m, VCAInfo vca) {
	    	So.p(this,"@synchronizeVCAInfo");
			try {
				vca.setSipURL(((MeetingObject) m).getReferences().getSIPURL());
				// The host is the meeting's owner, looked up by its owner ID.
				User u = findUser(((MeetingObject) m).getOwnerID());
				Hashtable h = Users.returnHashtable(u);
				String phone = "";
				if(h.containsKey("PHONE")){
					phone = (String) h.get("PHONE");
				}//if
				vca.setHost((String) h.get("FIRSTNAME"),	(String) h.get("LASTNAME"), (String) h.get("USERID"), phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * When the hashtable has no PHONE, phoneNumber is left null, whereas host and participant
		 * entries above get ""; if the hashtable is null, no field is set.
		 */
		private void synchronizeVCAParticipant(VCAParticipant vp, User u) {
		So.p(this,"@synchronizeVCAParticipant");

	    	Hashtable h = Users.returnHashtable(u);
			if (h != null) {
	            vp.userID= (String) h.get("USERID");
	            vp.firstName= (String) h.get("FIRSTNAME");
	            vp.lastName= (String) h.get("LASTNAME");
	            vp.phoneNumber= (String) h.get("PHONE");
			}
	
	
	}

}//VCAQuery
