package com.zenvotro.vcm.gxos.users;

import com.zenvotro.vcm.gxos.GXOSFinder;
import com.zenvotro.vcm.gxos.meeting.MeetingManager;
import com.zenvotro.vcm.schema.Name;
import com.zenvotro.vcm.util.MeetingShadow;
import com.zenvotro.vcm.util.ParticipantShadow;
import com.zenvotro.vcm.util.So;
import com.zenvotro.vcm.wrapper.UserManagerWrapper;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.naming.Binding;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.quarinex.Users;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.schema.Information;
import org.quarinex.schema.LinkNode;
import org.quarinex.schema.Meeting;
import org.quarinex.schema.MeetingObject;
import org.quarinex.schema.NodeProfileType;
import org.quarinex.schema.References;
import org.quarinex.schema.Times;
import org.quarinex.schema.TreeObject;
import org.quarinex.schema.User;
import org.quarinex.schema.UserObject;
import org.quarinex.util.CustomParameters;

public class UserManager extends GXOSFinder implements UserManagerWrapper{

    public UserManager() {
        super("xvcm");
        So.p(this, "UserManager constructor>const is done!");

    }
	/**
	   Marks the participant entry of the meeting as accepted.
	   @param meetingId Unique identification of the meeting
       @param userId Reference to the user (only logged)
       @param pEmail Primary email of the guest who wants accepting meetingId
  @exception RemoteException If something is wrong in connecting the definer.
	 */
    @SuppressWarnings("deprecation")
    public void acceptMeeting(String meetingId, String userId, String pEmail) 
			throws RemoteException, EJBException{

        So.p(this, "@acceptMeeting\n" 
             + "meetingId:           " + meetingId ) ;

        So.p(  "\nuserId:           " + userId) ;

        try{
            setAccepted(meetingId, pEmail, true);
        }catch(Exception e){
            throw new EJBException("acceptMeeting: " + e.getMessage());
        }
    }
    private void adaptUser2GXOS(Hashtable ui){
        Object o=ui.get("ADDRESS1");
        if (o!=null){ui.put("ADDRESS",o);}
    }
    private void adaptUser2JSP(Hashtable ui){
        Object o=ui.get("ADDRESS");
        if(o!=null){ui.put("ADDRESS1",o);}   
    }

    /**
     * Links the meeting into the hostings context of the user.
     */
    public static synchronized void addHosting(String userId, String meetingId) throws Exception {
        GxContext hstctx=null;
        try{
            hstctx=(GxContext)usersCtx.lookup(userId+"/hostings");
            hstctx.link(meetingId, meetingId, "MEETINGS");
        }catch(NameNotFoundException e){
            hstctx.link(meetingId, GxContext.NULL, "MEETINGS");
        }catch(NameAlreadyBoundException nabe){
            nabe.printStackTrace();
        }
    }

    /**
     * Links the meeting into the invitations context of the given user context.
     */
    public static synchronized void addInvitation(GxContext usrctx, String meetingId) throws Exception {
        GxContext invctx=null;
        try{
            invctx=(GxContext)usrctx.lookup("invitations");
            invctx.link(meetingId, meetingId, "MEETINGS");
        }catch(NameNotFoundException e){
            invctx.link(meetingId, GxContext.NULL, "MEETINGS");
        }catch(NameAlreadyBoundException nabe){
            nabe.printStackTrace();
        }
    }

/**
	   Save new user from a Hashtable (USERID, PASSWORD, PEMAIL, ...)

 @param userinfo user information to be saved
 @exception RemoteException If something is wrong in connecting the definer.
 @exception CreateException If the email or the user id already exists, or the user can't be stored
	 */
    public void addUser(Hashtable userinfo)
        throws RemoteException, CreateException {
        So.p(this, "@addUser\n" 
             + "userinfo:           " + userinfo ) ;

        adaptUser2GXOS(userinfo);
        try{
            if (hasEmail((String)userinfo.get("PEMAIL")))
                {throw new CreateException("unique constraint: email exist");}
            User u=(User) Users.constructUser(new User(), userinfo);
            GxContext usrctx = (GxContext) usersCtx.createSubcontext(
                                                                     (String) userinfo.get("USERID"), u);
            usrctx.createSubcontext("hostings");
            usrctx.createSubcontext("invitations");


            // register the user in the meetings/people so that in case of being
            // invited, his pEmail present in the people space!
            MeetingManager.introduceNewParticpant(
                                                  (String) userinfo.get("USERID"), // id of user
                                                  (String) userinfo.get("PEMAIL")
                                                  );

        }catch(CreateException ce){

            ce.printStackTrace();
            throw ce;
        }catch(NameAlreadyBoundException nabe){

			nabe.printStackTrace();
			throw new CreateException("unique constraint: userid exist");
		}catch(Exception e){

            e.printStackTrace();
            throw new CreateException("addUser: " + e.getMessage());
        }

    }
    /**
	   used for two purposes; testing if there is such a user and if the password is correct

	   @param userinfo The Hashtable contains the USERID and PASSWORD that will be verified
       @return true if userName-password combination is correct, false otherwise or on error
       @exception RemoteException If something is wrong in connecting the definer.
	 */
    public boolean checkAccess(Hashtable userinfo)
        throws RemoteException, FinderException{

        So.p(this, "@checkAccess\n" 
             + "userinfo:           " + userinfo ) ;

        try{

			return Users.securityCheck(findUser(userinfo), (String)userinfo.get("PASSWORD"), "account");
        }

        catch(Exception  e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * returns true if the user is invited to the meeting
     */
    public boolean checkInvitee(String userId, String meetingId)
        throws RemoteException, FinderException, EJBException 
    {
        So.p(this, "@checkInvitee\n" 
             + " userid:           " + userId
             + "   meetingId: " + meetingId );
        try {
            usersCtx.lookup(userId + "/invitations/" +  meetingId );
            return true;
        } 
        catch (NameNotFoundException e) { So.p("NOT INVITED TO THE  MEETING"); }
        catch (NamingException ne) { ne.printStackTrace(); throw new FinderException(ne.getMessage()); }
		return false;
    }


    /**
	   Marks the participant entry of the meeting as declined.
	   @param meetingId Unique identification of the meeting
       @param userId Reference to the user (only logged)
       @param pEmail Primary email of the guest who declines invitation for the meetingId
       @exception RemoteException If something is wrong in connecting the definer.
	 */
    @SuppressWarnings("deprecation")
    public void declineMeeting(String meetingId, String userId, String pEmail) 
			throws RemoteException, EJBException{

        So.p(this, "@declineMeeting\n" 
             + "meetingId:           " + meetingId ) ;
        So.p(  "\nuserId:           " + userId) ;
        try{

            setAccepted(meetingId, pEmail, false);
		}catch(Exception e){
            throw new EJBException("declineMeeting: " + e.getMessage());
        }

    }


    public void deleteInvitation(String meetingId, String pEmail) 
        throws RemoteException, EJBException{

            So.p(this, "@deleteInvitation\n" 
                 + "meetingId:           " + meetingId ) ;

            So.p(  "\n pEmail:           " + pEmail) ;
            try {
                // the invitation is the meeting's link in the invitations of the user with that email
                GxContext usrctx = (GxContext) meetingsCtx.lookupLink("PEOPLE:" + pEmail);
                ((GxContext) usrctx.lookup("invitations")).unbind(meetingId);
            } catch (Exception e) {
                throw new EJBException("deleteInvitation: " + e.getMessage());
            }
    }

	public String getCallme() throws RemoteException{

		return "THIS is GXOS userManager";
	}

    public java.util.Vector getInviteeList(String meetingId)
        throws RemoteException, FinderException, EJBException 
    {
        So.p(this, "@getInviteeList\n"
             +" meetingId:           "+ meetingId ) ;

        ParticipantShadow is=null;

        java.util.Vector ilist = new java.util.Vector();
        try {

            Binding binding = null;
            Object object=null;
            

            GxContext partctx=(GxContext)meetingsCtx.lookup(meetingId+"/participants");

            NamingEnumeration be = partctx.listBindings("");
            while (be.hasMore()) {
                binding = (Binding) be.next();
                object = binding.getObject();
                if (object instanceof LinkNode)
                { 
                    is=new ParticipantShadow();

                    is.g_pEmail=binding.getName();
                    is.g_accepted=MeetingManager.responseOf((LinkNode) object);
                    System.out.println("============>");

                    ilist.addElement(is);
                    continue;
                }

                So.p("WARNING TO MORGAN: I have self.xml at meetings/m#/participants/LinkNode");
                So.p("WARNING BINDING NAME: "+binding.getName());
            }

            return ilist;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

		return ilist;
    }



	/**
       @param userinfo The Hashtable wich contains the USERID for the user for which the information belongs to
       @return the user information as a Hashtable, or null if it could not be read
       @exception RemoteException If something is wrong in connecting the definer.
	 */
    public Hashtable getUserInfo(Hashtable userinfo)
        throws RemoteException, FinderException
    {
        So.p(this, "@getUserInfo");
        try{
			Hashtable ht=Users.returnHashtable(findUser(userinfo));
            adaptUser2JSP(ht);
            So.p(this, " Users.returnHashtable(u) "+ht);
            return  ht;
        }
        catch(Exception e){e.printStackTrace();}
        So.p("GETUSERINFO IS FAILED");
		return null;
    }

    public boolean hasEmail(String pEmail)
        throws RemoteException, FinderException, EJBException 
    {
        So.p(this, "@hasEmail");
        try {

            Object o = meetingsCtx.lookupLink("PEOPLE:"+pEmail);
            if(o==null){
                return false;
            } else {
                return true;
            }

        }
        catch (NameNotFoundException e) { return false;}

        catch (NamingException ne) { ne.printStackTrace();  throw new FinderException (ne. getMessage()); }

    }

    /**
       Courses are not supported here; always returns an empty Vector.
     */
    public Vector readCourses()
        throws RemoteException, FinderException, EJBException 
        {
            return new Vector();
        }

    public java.util.Vector readEnrolledCourses(String userId, String afterbefore) throws RemoteException, FinderException, EJBException {
        return new Vector();
    }

		/* return meeting information of hosting meetings of userId */
    /**
	   @param userId The unique identification of the user that has to be found
       @param afterbefore "<" for past meetings, anything else non-null for current and future ones
       @return Vector of MeetingShadow objects
       @exception RemoteException If something is wrong in connecting the definer.
	 */
    public java.util.Vector readHostedMeetings(String userId, String afterbefore)
        throws RemoteException, FinderException, EJBException 
    {
        So.p(this, "@readHostedMeetings\n" 
             + "userId:           " + userId
             +" "+ afterbefore);
        boolean greater=true;
        if ((afterbefore!=null)&&(afterbefore.equals("<")))
            greater=false;
        long current=(new Date()).getTime();

        Meeting m=null;MeetingShadow ms=null;
        java.util.Vector hostingsV = new java.util.Vector();
        try {
            User user=findUser(userId);
            GxContext hstctx=(GxContext)usersCtx.lookup(userId+"/hostings");
            GxContext mtgctx=null;
            Binding binding = null;
            Object object=null;
            So.p("for begin");
            NamingEnumeration be = hstctx.listBindings("");
            while (be.hasMore()) {
                So.p("find new one");
                binding = (Binding) be.next();
                object = binding.getObject();
                So.p("binding is "+binding.getName());
                if (object instanceof LinkNode)
                { So.p("it is link");
                    // a link left by a deleted meeting is skipped
                    try{
                        m=findMeeting(hstctx,(LinkNode) object);
                    }catch(NameNotFoundException e){
                        continue;
                    }
                    ms=new MeetingShadow();
                    synchronizeMeetingShadow(m,ms);
                    if ((afterbefore!=null)&&greater&&(ms.g_stopTime<current))
                        {continue;}
                    if ((!greater)&&(ms.g_stopTime>current))
                        {continue;}
                    synchronizeMeetingShadow(user,ms);
                    hostingsV.addElement(ms);
                    So.p("i added this link into list");
                    continue;
                }
                So.p("WARNING TO MORGAN: I have self.xml at meetings/m#/participants/LinkNode");
                So.p("WARNING BINDING NAME: "+binding.getName());
            }
            So.p("for end");
            return hostingsV;
        }
        catch (Exception e) { e.printStackTrace();}
        return hostingsV;
    }

    public java.util.Vector readInstructedCourses(String userId, String afterbefore) throws RemoteException, FinderException, EJBException
	{
        return new Vector();
    }

    public java.util.Vector readInvitations(String userId, String pEmail, String afterbefore)
        throws RemoteException, FinderException, EJBException 
    {
        So.p(this, "@readInvitations\n" 
             + "pEmail:           " + pEmail
             +" "+afterbefore);
        boolean greater=true;
        if ((afterbefore!=null)&&(afterbefore.equals("<")))
            greater=false;
        long current=(new Date()).getTime();
        
        java.util.Vector invitations  = new java.util.Vector();
        Meeting m=null;MeetingShadow ms=null;
        try {

            GxContext usrctx=(GxContext)usersCtx.lookup(userId);
            User user =(User)usrctx.getGxosObject();
            GxContext mtgctx=null;
            Binding binding = null;
            Object object=null;

            GxContext invctx=(GxContext)usrctx.lookup("invitations");

            NamingEnumeration be = invctx.listBindings("");
            while (be.hasMore()) {
                binding = (Binding) be.next();
                object = binding.getObject();
                if (object instanceof LinkNode)
                { 
                    try{
                        m=findMeeting(invctx,(LinkNode) object);
                    }catch(NameNotFoundException e){
                        continue;
                    }
                    ms=new MeetingShadow();
                    synchronizeMeetingShadow(m,ms); 
                    if ((afterbefore!=null)&&greater&&(ms.g_stopTime<current))
                        {continue;}
                    if ((!greater)&&(ms.g_stopTime>current))
                        {continue;} 
                    synchronizeMeetingShadow(m, user,ms);
                    synchronizeMeetingShadow(findUser(((MeetingObject)m).getOwnerID()), ms);
                    invitations.addElement(ms);


                    continue;
                }

                So.p("WARNING TO MORGAN: I have self.xml at meetings/m#/participants/LinkNode");
                So.p("WARNING BINDING NAME: "+binding.getName());
            }
            return invitations;
        }

            catch (Exception e) { e.printStackTrace();}
            return invitations;
        }
    private void setAccepted(String meetingId, String pEmail, boolean accepted)
			throws NamingException {
        So.p(this, "@setAccepted\n"
             +" meetingId:           "+ meetingId
             +"\n pEmail:           "+ pEmail
			);
       LinkNode participant=(LinkNode)meetingsCtx.lookup(meetingId+"/participants/"+ pEmail);
		if (participant == null) {
			throw new InvalidNameException("Email is not invited one or meeting does not exist.");
		}
        CustomParameters.setValue(
                                  ((NodeProfileType)((TreeObject) participant).getNodeProfile()).getTreeContext(),
								"accepted",
								accepted ? "YES" : "NO");
		// Rebind the modified participant.
        meetingsCtx.rebind(meetingId+"/participants/"+ pEmail,participant);
	}
    private void synchronizeMeetingShadow(Meeting m, MeetingShadow ms){
        So.p(this, "@synchronizeMeetingShadow (m ms) "+m);
        ms.g_meetingId=((MeetingObject)m).getMeetingID();
        Information i=((MeetingObject)m).getInformation();
        ms.g_title=i.getTitle();
        ms.g_topic=i.getDescription(); 
        Times t=((MeetingObject)m).getTimes();
        ms.g_startTime=t.getStartTime();
        ms.g_stopTime=t.getStopTime();
        ms.g_duration=t.getDuration();
        ms.g_timeZone=t.getTimeZone(); 
        References r=((MeetingObject)m).getReferences();
        ms.g_URL=r.getURL();
        ms.g_Status=((MeetingObject)m).getState().getStatus();
        ms.g_type=((MeetingObject)m).getType();
    }
    private void synchronizeMeetingShadow(Meeting m, User u, MeetingShadow ms){
        So.p(this, "@synchronizeMeetingShadow");
        LinkNode participant;
        ms.g_accepted=null;
        ms.g_attended=null;
        try{    
            String pEmail=
            ((UserObject)u).getVCPersonalInfo().getPerson().getContact().getEmail().getPrimary();
            participant=(LinkNode)meetingsCtx.lookup(
                                                     ((MeetingObject)m).getMeetingID() 
                                                     +"/participants/"+ pEmail);
            ms.g_accepted=MeetingManager.responseOf(participant);
        }
        catch(Exception e){e.printStackTrace();} 
    }
    private void synchronizeMeetingShadow(User owner, MeetingShadow ms){
        So.p(this, "@synchronizeMeetingShadow");
        Name n =((UserObject)owner).getVCPersonalInfo().getPerson().getName();
        ms.g_hostName=n.getFirstName()+" "+n.getLastName();
    }

	public boolean testW(String any) throws RemoteException, EJBException {
        System.out.println("This is GXOS.UserManager constructor"+any);
        return true;
    }
    private void updateEmail(Hashtable userinfo, String oldEmail) {
        try{
            GxContext usrctx=(GxContext)usersCtx.lookup((String)userinfo.get("USERID"));
            GxContext mtgctx=null;
            Binding binding = null;
            Object object=null;
            GxContext invctx=(GxContext)usrctx.lookup("invitations");
            NamingEnumeration be = invctx.listBindings("");
            while (be.hasMore()) {
                binding = (Binding) be.next();
                object = binding.getObject();
                if (object instanceof LinkNode)
                { 
                    // one invitation that can't be renamed doesn't stop the others
                    try {
                        mtgctx=(GxContext)invctx.lookup((LinkNode) object);
                        mtgctx.rename("participants/"+oldEmail,"participants/"+
                                      (String)userinfo.get("PEMAIL"));
                    } catch (NamingException e) { e.printStackTrace(); }
                    continue;
                }

                So.p("WARNING TO MORGAN: I have self.xml at meetings/m#/participants/LinkNode");
                So.p("WARNING BINDING NAME: "+binding.getName());
            }
        }
        catch(Exception e) { e.printStackTrace();}
    }
/**
 Renames the participant entries of the user's invitations to the new email, then updates the user.
*/
	  public void updateUser(Hashtable userinfo, String oldEmail) 
			throws RemoteException, CreateException{
        So.p(this, "@updateUser\n" 
             + "userinfo:           " + userinfo
             +" oldEmail:  "+oldEmail) ;
        updateEmail(userinfo,oldEmail);
        updateUserQuickly(userinfo);
	  }
/**
 Updates the stored user object from the Hashtable.
*/
    public void updateUserQuickly(Hashtable userinfo) 
        throws RemoteException, CreateException{

        adaptUser2GXOS(userinfo);
        So.p(this, "@updateUserQuickly\n" 
             + "userinfo:           " + userinfo ) ;
        try {

            User u=findUser(userinfo);
            Users.updateFromHashtable(u,userinfo);
            usersCtx.rebind(getUserBindName((String)userinfo.get("USERID")),u);

        }catch(Exception e){
            e.printStackTrace();
            throw new CreateException("updateUser: " + e.getMessage());
        }
	  }
}
