/*
 * Keeps meetings, their participants and users' pending invitations in a naming tree, reached
 * through the meetingsCtx and usersCtx contexts that GXOSFinder holds. addMeeting gives each
 * meeting a generated id, binds the Meeting under that id with a "participants" subcontext, and
 * records the owner's hosting. When a participant is added, the meeting's participants context
 * gets a link to them. The invitation goes straight to a registered user. For an unknown email it
 * is held under people/expected/<email>/invitations, and introduceNewParticpant later moves it to
 * users/<id>/invitations. checkHosting and checkInvitee answer by whether a lookup under usersCtx
 * succeeds, and deleteMeeting removes the hosting and the invitations before the meeting itself.
 */
package com.zenvotro.vcm.gxos.meeting;

import com.zenvotro.vcm.gxos.GXOSFinder;
import com.zenvotro.vcm.gxos.users.UserManager;
import com.zenvotro.vcm.util.FellowBasicUserInfo;
import com.zenvotro.vcm.util.Key;
import com.zenvotro.vcm.util.So;
import com.zenvotro.vcm.wrapper.MeetingManagerWrapper;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.naming.Binding;
import javax.naming.NameClassPair;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.quarinex.Meetings;
import org.quarinex.Users;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.schema.LinkNode;
import org.quarinex.schema.Meeting;
import org.quarinex.schema.MeetingObject;
import org.quarinex.schema.NodeProfileType;
import org.quarinex.schema.TreeObject;
import org.quarinex.schema.User;
import org.quarinex.util.CustomParameters;

public class MeetingManager extends GXOSFinder implements
        MeetingManagerWrapper {

    /**
     * Passes a fixed name to the GXOSFinder constructor; what that name selects is decided there.
     */
    public MeetingManager() {
    	super("xvcm");
    	So.p(this, "@MeetingManager constructor");
    }

    /**
     * Copies TOPIC into DESCRIPTION in the caller's own table so the stored meeting carries the
     * form's topic; TOPIC stays, and nothing changes when TOPIC is absent.
     */
    private void adaptMeeting2GXOS(Hashtable mi) {
        Object o;

        o = mi.get("TOPIC");
        if (o != null)
            mi.put("DESCRIPTION", o);
    }

    /**
     * Reverse of adaptMeeting2GXOS, used on tables read back from a stored meeting so callers find
     * TOPIC.
     */
    private void adaptMeeting2JSP(Hashtable mi) {
        Object o;

        o = mi.get("DESCRIPTION");
        if (o != null)
            mi.put("TOPIC", o);
    }

    /**
     * Links the meeting id, pointing at the same name in the MEETINGS namespace, into an expected
     * user's invitations context. A second invitation to the same meeting is printed and dropped.
     * Being static synchronized, it shares one class-wide lock with addNewParticipant and
     * addParticipant.
     */
    private static synchronized void addInvitation4ExpectedUser(GxContext expectedPartctx, String meetingId) {
    	try {
	    	expectedPartctx.link(meetingId, meetingId, "MEETINGS");
		} catch (NameAlreadyBoundException nabe) {
			nabe.printStackTrace();
		} catch (NamingException ne) {
			ne.printStackTrace();
		}
    }

    // Add a new Meeting
    // create a new entry in MEETINGS
    public String addMeeting(Hashtable meetinginfo) throws RemoteException,
            CreateException {
        Meeting m;
        GxContext mtc;

        So.p(this, "@addMeeting\n meetinginfo:           " + meetinginfo.keySet());
        // Must run before Meetings.constructMeeting so DESCRIPTION is in the table the Meeting is
        // built from.
        adaptMeeting2GXOS(meetinginfo);
        // Writes a fresh MEETINGID into meetinginfo; the retry below calls addMeeting again, which
        // replaces it with a new id.
        setMeetingId(meetinginfo);
        try {
            // A NameAlreadyBoundException anywhere in this block lands in the retry handler, so a
            // clash on the id leads to a new key.
            m = Meetings.constructMeeting(meetinginfo);
            // throws NameAlreadyBoundException
            // if the same unique number is generated again; then retried with a new key.

            mtc = (GxContext) GXOSFinder.meetingsCtx.createSubcontext( (String)meetinginfo.get("MEETINGID"), m);

            // addParticipants and getParticipants find participant links under
            // "<meetingId>/participants", so this subcontext must exist from creation.
            mtc.createSubcontext("participants");
            // deleteMeeting later unbinds "<owner>/hostings/<meetingId>" under usersCtx, and
            // checkHosting looks that path up.
            UserManager.addHosting( (String) meetinginfo.get("OWNERID"),
                                   (String) meetinginfo.get("MEETINGID"));

            So.p(this,
                 "addMeeting>meetinginfo" + meetinginfo.keySet());
            return (String) meetinginfo.get("MEETINGID");
        } catch (NameAlreadyBoundException e) {
            System.out.println("Repeating with new key.");
            // Recurses with the same table; setMeetingId draws a new unique number each time.
            return addMeeting(meetinginfo);
        } catch (Exception re) {
            System.out.println("New meeting add failed!");
            re.printStackTrace();
            So.p("ADD MEETING FAILED");
            // Callers get null, not an exception, for any other failure.
            return null;
        }
    }

      /**
       * Creates the placeholder for an email not yet known: a link with a NULL target in the USERS
       * namespace, then expected/<participant> and its invitations subcontext. It returns that
       * invitations context, or null if the subcontexts already exist. An existing placeholder
       * link is tolerated.
       */
      private static synchronized GxContext addNewParticipant(GxContext peoplectx, String participant) throws Exception {
   		try {
			peoplectx.link(participant, GxContext.NULL, "USERS");
		} catch (NameAlreadyBoundException nabe) {
			nabe.printStackTrace();
        }
  		// people/expected/<emailname>/invitations
   		try {
			// The parent must be created before the nested "invitations" path below.
			peoplectx.createSubcontext(new StringBuffer("expected/").append(participant).toString());
			return (GxContext) peoplectx.createSubcontext(new StringBuffer("expected/").append(participant).append("/invitations").toString());
		} catch (NameAlreadyBoundException nabe) {
			nabe.printStackTrace();
			return null;
        }
    }

    /**
     * Links the participant into the meeting, then routes the invitation by the people entry: a
     * NULL target means an expected user, a real target means a registered one. When a lookup
     * reports the name missing, it builds the placeholder first.
     */
    public static synchronized void addParticipant(GxContext partctx, GxContext peoplectx, String participant, String meetingId) throws Exception {
        GxContext expectedPrtctx;
        Object object;
        
    	try {
    		try {
    			// ignored if already linked
    			partctx.link(participant, participant, "PEOPLE");
    		} catch (NameAlreadyBoundException nabe) { }
    		try {
	    		// people/emailname  may be NULL
	    		object = peoplectx.lookupLink(participant);
	    		if (object == null) {
	    			// people/expected/<emailname>/invitations
	        		expectedPrtctx = (GxContext) peoplectx.lookupLink(new StringBuffer("expected/").append(participant).append("/invitations").toString());
	        		addInvitation4ExpectedUser(expectedPrtctx, meetingId);
	    		} else {
		    		// known user: add the invitation directly
						UserManager.addInvitation((GxContext) object, meetingId);
	    		}
    		} catch (NameAlreadyBoundException nabe) { }
		} catch (NameNotFoundException nnfe) {
			// Create people/expected/<emailname>/invitations
			expectedPrtctx = addNewParticipant(peoplectx, participant);
			partctx.link(participant, participant, "PEOPLE");
	        addInvitation4ExpectedUser(expectedPrtctx, meetingId);
		} catch (NameAlreadyBoundException nabe) {
			nabe.printStackTrace();
		}
    }
    
    /**
     * Each email is handled on its own: one that fails is printed and the rest are still added.
     */
    public static void addParticipants(String meetingId, String[] pemails) {
        GxContext partctx,mtgctx,peoplectx;

         So.p(new StringBuffer("MeetingManager@addInvitedParticipants \n meetingId:").append(meetingId).toString());
         try {
            mtgctx = (GxContext) GXOSFinder.meetingsCtx.lookup(meetingId);

            // Without this check a missing meeting would fail later with a less telling error.
            if (mtgctx == null) {
                throw new InvalidNameException("Invalid mtgctx  information.");
            }
            partctx = (GxContext) mtgctx.lookup("participants");
            
            // people namespace
            peoplectx = mtgctx.getNamespace("PEOPLE");
            for (int i = 0; i < pemails.length; i++) {
            	try {
                    addParticipant(partctx, peoplectx, pemails[i], meetingId);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
            
        } catch (Exception e) {
            So.p(new StringBuffer("ERROR in participants addition: ").append(e.getMessage()).toString());
            e.printStackTrace();
        }

    }

    /**
     * Answers by whether "<userId>/hostings/<meetingId>" resolves under usersCtx. Not found gives
     * false, and any other naming error becomes a FinderException. A null userId is looked up as
     * the text "null".
     */
    public boolean checkHosting(String userId, String meetingId) throws
            RemoteException, FinderException, EJBException {
        So.p(this,
                 "@checkHosting\n userid:           " + userId +
                 "   meetingId: " + meetingId);
        // This method should get the resource and return only if it is entitled.        
        try {
            GXOSFinder.usersCtx.lookup(new StringBuffer(String.valueOf(userId))
            		.append("/hostings/").append(meetingId).toString());
            return true;
        } catch (NameNotFoundException nnfe) {
        	So.p("NOT HOSTING MEETING");
            return false;
        } catch (NamingException ne) {
        	ne.printStackTrace();
            throw new FinderException(ne.getMessage());
        }
    }
    // checkInvitee
    // true only if the meeting is listed in the user's invitations.
    public boolean checkInvitee(String userId, String meetingId) throws
            RemoteException, FinderException, EJBException {
        So.p(this,
                 "@checkInvitee\n userid:           " + userId +
                 "   meetingId: " + meetingId);
        // This method should get the resource and return only if it is entitled

        try {
            // Same test as checkHosting, on "<userId>/invitations/<meetingId>".
            GXOSFinder.usersCtx.lookup(new StringBuffer(String.valueOf(userId))
            		.append("/invitations/").append(meetingId).toString());
            return true;
        } catch (NameNotFoundException nnfe) {
        	So.p("NOT INVITED TO THE  MEETING");
            return false;
        } catch (NamingException ne) {
        	ne.printStackTrace();
        	throw new FinderException(ne.getMessage());
        }
    }

    /**
     * The owner's hosting is unbound first, then each participant's invitation, and the meeting
     * subcontext is destroyed last. Any failure outside the per-invitee loop returns false, and
     * whatever steps already ran stay done.
     */
    public boolean deleteMeeting(Hashtable mi) throws RemoteException,
            EJBException {
        So.p(this, "@deletemeeting\n meetinginfo:           " + mi);
        try {
            String mid = (String)mi.get("MEETINGID");
            // the host's hosting and the invitees' invitations link the meeting: they go with it
            GXOSFinder.usersCtx.unbind(((MeetingObject)findMeeting(mi)).getOwnerID() + "/hostings/" + mid);
            // Reads the participant names from the meeting's subcontext, which is why
            // destroySubcontext comes only after this loop.
            for (NamingEnumeration pe = GXOSFinder.meetingsCtx.list(mid + "/participants"); pe.hasMore();) {
                try {
                    new UserManager().deleteInvitation(mid, ((NameClassPair)pe.next()).getName());
                }
                catch (Exception e) {
                    // an invitee whose link is gone already: the others' still go
                }
            }
            GXOSFinder.meetingsCtx.destroySubcontext(mid);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            So.p("DELETE MEETING FAILED");
            return false;
        }
    }

    // Update an existing Meeting
    // the meetingid must be set and exist in the table
    public void updateMeeting(Hashtable meetinginfo) throws RemoteException, FinderException {
        // Replaces the stored meeting: it is found by MEETINGID, has the table's fields written
        // into it, and is rebound under the same name. Every failure, including a missing meeting,
        // reaches the caller as a FinderException.
        Meeting mtg;

        adaptMeeting2GXOS(meetinginfo);
        So.p(this, "@updateMeeting\n meetinginfo:           " + meetinginfo.keySet());

        try {
            mtg = findMeeting((String) meetinginfo.get("MEETINGID"));

            Meetings.updateMeetingFromHashtable(mtg, meetinginfo);

            GXOSFinder.meetingsCtx.rebind( (String)meetinginfo.get("MEETINGID"), mtg);
        }
        catch (Exception e) {
            e.printStackTrace();
            So.p("UPDATE MEETING FAILED");
            throw new FinderException(e.getMessage());
        }
    }

    /**
     * Returns the stored meeting as a table with DESCRIPTION mirrored to TOPIC, or null on any
     * failure.
     */
    public Hashtable getMeetingInfo(Hashtable meetinginfo) throws RemoteException, FinderException {
        Meeting m;
        Hashtable meetingInfo;

        So.p(this,
                 "@getMeetingInfo\n meetinginfo:           " + meetinginfo);
        try {
            m = findMeeting(meetinginfo);
            meetingInfo = Meetings.returnMeetingHashtable(m);
            adaptMeeting2JSP(meetingInfo);
            So.p(
                    "returning meetinginfo:           " + meetingInfo);
            return meetingInfo;
        }
        catch (Exception e) {
            e.printStackTrace();
            So.p("GETMEETINGINFO FAILED");
            return null;
        }
    }

    /**
     * Lists the bindings in "<meetingId>/participants". Each LinkNode is resolved through findUser
     * and copied into a FellowBasicUserInfo, and any other binding is logged and skipped. Errors
     * are printed, not thrown, so the vector may be partial or empty.
     */
    public static Vector getParticipants(String meetingId) throws
            NamingException {
        Vector result = new Vector();
        User usr = null;
        FellowBasicUserInfo fellow = null;
        Binding binding = null;
        Object object = null;

        So.p(new StringBuffer("MeetingManager@getParticipants\n meetingId:           ").append(meetingId).toString());
        try {
            GxContext partctx = (GxContext) GXOSFinder.meetingsCtx.lookup(new StringBuffer(String.valueOf(meetingId))
            		.append("/participants").toString());
            NamingEnumeration be = partctx.listBindings("");
            while (be.hasMore()) {
                binding = (Binding) be.next();
                object = binding.getObject();
                if (object instanceof LinkNode) {
                    usr = GXOSFinder.findUser(partctx, (LinkNode) object);
                    fellow = new FellowBasicUserInfo();
                    // When findUser yields null, the fellow is still added with its fields left
                    // unset.
                    synchronizeFellowBasicUserInfo(fellow, usr);
                    result.addElement(fellow);
                } else {
                    So.p("WARNING TO ALEX: I have self.xml at meetings/m#/participants/LinkNode");
                    So.p("WARNING BINDING NAME: " + binding.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
   }

    public String startMeeting(Hashtable mi) throws RemoteException, EJBException {
        return "mira";
    }

    /**
     * Builds the id as SMONTH's text, then SDAY's, then "-" and Key.generateUniqueNumber(). A
     * missing SMONTH or SDAY turns into the text "null" through String.valueOf and append.
     */
    private void setMeetingId(Hashtable meetinginfo) {
        String newKey;
        newKey = new StringBuffer(String.valueOf(
                                        (String) meetinginfo.get("SMONTH"))).append
                (
                                        (String) meetinginfo.get("SDAY")).
                                append("-").append(Key.generateUniqueNumber()).toString();
        meetinginfo.put("MEETINGID", newKey);
    }

    /**
     * Called once an email belongs to a known user id. It first points people/<email> at that
     * user, replacing a NULL placeholder through relink. It then moves every pending LinkNode from
     * people/expected/<email>/invitations into users/<userId>/invitations and destroys the
     * expected entry. The two steps fail independently. A bind failure, such as a duplicate, stops
     * the move before the destroy, so the expected entry stays.
     */
    public static void introduceNewParticpant(String userId, String pEmail) {
    	GxContext peoplectx,invctx;
    	GxContext expectedPrtctx;
    	Binding binding;
    	Object object;

    	try {
        	peoplectx = (GxContext) GXOSFinder.meetingsCtx.lookup("people");
        	
    		try {
    			peoplectx.link(pEmail, userId, "USERS");
			} catch (NameAlreadyBoundException nabe) {
    			peoplectx.relink(pEmail, userId, "USERS");
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} 

		try {            	
			expectedPrtctx = (GxContext) GXOSFinder.meetingsCtx.lookup(new StringBuffer("people/expected/").append(pEmail).append("/invitations").toString());
	    	invctx = (GxContext) GXOSFinder.usersCtx.lookup(new StringBuffer(String.valueOf(userId)).append("/invitations").toString());            

	        NamingEnumeration be = expectedPrtctx.listBindings("");
	        while (be.hasMore()) {
	            binding = (Binding) be.next();
	            object = binding.getObject();
	            if (object instanceof LinkNode) {
	            	// move the pending invitation to the user's invitations
	            	invctx.bind(binding.getName(), object);
	            } else {
	                So.p("WARNING TO ALEX: I have self.xml at meetings/m#/participants/LinkNode");
	                So.p("WARNING BINDING NAME: " + binding.getName());
	            }
			}
	        // people/expected/email
	    	GXOSFinder.meetingsCtx.destroySubcontext( new StringBuffer("people/expected/").append(pEmail).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
    
    /**
     * Reads the "accepted" custom parameter from the link's node profile. Only "YES" counts, and a
     * missing value or any other text gives false.
     */
    public static boolean isAcceptedBy(LinkNode participant) throws NamingException {
        String result;

        result = CustomParameters.getValue(((NodeProfileType)((TreeObject) participant).getNodeProfile()).getTreeContext(), "accepted");
        if (result == null)
            return false;
        return result.equals("YES");
    }
    /**
     * Same parameter as isAcceptedBy; only "NO" counts. A missing value is neither accepted nor
     * declined.
     */
    public static boolean isDeclinedBy(LinkNode participant) throws NamingException {
        String result;

        result = CustomParameters.getValue(((NodeProfileType)((TreeObject) participant).getNodeProfile()).getTreeContext(), "accepted");
        if (result == null)
            return false;
        return result.equals("NO");
    }

    /**
     * Raw "accepted" value, which may be null when no response is stored.
     */
    public static String responseOf(LinkNode participant)
            throws NamingException {
        return CustomParameters.getValue(((NodeProfileType)((TreeObject) participant).getNodeProfile()).getTreeContext(), "accepted");
    }

    /**
     * Copies USERID, FIRSTNAME, LASTNAME and PEMAIL into the fellow. A null user, or a null table
     * from Users.returnHashtable, leaves the fellow unchanged.
     */
    private static void synchronizeFellowBasicUserInfo(FellowBasicUserInfo fellow, User u) {
        Hashtable h;

        So.p("MeetingManager@synchronizeFellowBasicUserInfo");
        if (u == null)
            return;
        h = Users.returnHashtable(u);
        if (h != null) {
            fellow.userID = (String) h.get("USERID");
            fellow.firstName = (String)h.get("FIRSTNAME");
            fellow.lastName = (String) h.get("LASTNAME");
            fellow.email = (String) h.get("PEMAIL");
        }
    }
}
