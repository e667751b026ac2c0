package com.zenvotro.vcm.gxos;

import com.zenvotro.vcm.util.So;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.quarinex.RootContext;
import org.quarinex.Users;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.schema.LinkNode;
import org.quarinex.schema.Meeting;
import org.quarinex.schema.User;
import org.quarinex.schema.UserObject;

/**
* GXOSFinder - Handles for GXOS database querying.
*/
public class GXOSFinder  {

    /* RootContext */
    private RootContext rootCtx=null;
    
    /* gxos user and meeting contexts */
    protected static GxContext usersCtx = null;
    protected static GxContext meetingsCtx = null;

    /* constructor to get rootContext */
    public GXOSFinder(String ctxSpace) {
        rootCtx = MasterGXOS.getRootContext(ctxSpace);
        meetingsCtx = MasterGXOS.getMeetingContext();
        usersCtx = MasterGXOS.getUserContext();
    }

    /**
    * Find meeting by meetingId
    * @param meetingId the meetingId (like 38ab or 2b0b-1234-1234)
    */
    protected Meeting findMeeting( String meetingId ) throws NamingException {  
    	So.p(this,"@findMeeting\n meetingid:           "+meetingId);
        return (Meeting) meetingsCtx.lookup( meetingId + '/' + GxContext.SELF );
    }

    /**
    * Find meeting
    * @param meetinginfo meeting info Hashtable built using Meetings.returnHashtable()
    */
    protected Meeting findMeeting( Hashtable meetinginfo ) throws NamingException { 
    	So.p(this,"@findMeeting\n meetingid:           "+ (String) meetinginfo.get("MEETINGID"));
        return (Meeting) meetingsCtx.lookup( (String) meetinginfo.get("MEETINGID") + '/' + GxContext.SELF );
    }

    /**
    * Find meeting
    * @param ctx the context where the link is ( probably rootCtx );
    * @param link the link to the meeting
    */
    protected Meeting findMeeting( GxContext ctx, LinkNode link ) throws NamingException {
    	So.p(this,"@findMeeting\n link:           "+ ( (org.quarinex.schema.TreeObject) link).getNodeName()+ "===>"+ ( (org.quarinex.schema.InternalND) ( (org.quarinex.schema.TreeObject) link).getNodeChildren().getNodeChild(0)).getInternalAddress());
        return (Meeting) ( (GxContext)ctx.lookupLink( link )).getGxosObject();
    }
    
    /**
    * Find user
    * @param userId the userId (like 38ab or 2b0b-1234-1234)
    */
    protected User findUser( String userId ) throws NamingException {
        return (User) usersCtx.lookup( userId + '/' + GxContext.SELF );
    }

    /**
    * Find user
    * @param userinfo user info Hashtable built using Users.returnHashtable()
    */
    protected User findUser( Hashtable userinfo ) throws NamingException {
        return (User) usersCtx.lookup( (String) userinfo.get("USERID") + '/' + GxContext.SELF );
    }
    
    /**
    * Find user
    * @param ctx the context where the link is ( probably rootCtx );
    * @param link the link to the user
    */
    protected static User findUser ( GxContext ctx, LinkNode link ) throws NamingException {
		So.p("@findUser\n link:           "+ ( (org.quarinex.schema.TreeObject) link).getNodeName()+ "===>"+ ( (org.quarinex.schema.InternalND) ( (org.quarinex.schema.TreeObject) link).getNodeChildren().getNodeChild(0)).getInternalAddress());
    	GxContext userCtx = (GxContext)ctx.lookupLink( link );
    	// an invitee without an account links to no user
    	return userCtx == null ? null : (User) userCtx.getGxosObject();
    }

    /**
     * Find user by email
     * @param pEmail the user to search email
     * @return the actual user
     */
    public User findUserByEmail (String pEmail) {
    	So.p(this, "@findUserByEmail"+"\npEmail:           " +pEmail);
    	try {		    	
		    	User u = null;
		    	Binding b =null;    		
				String e=null;
		    	Object object=null;
		    	
				NamingEnumeration ne=usersCtx.listBindings("");
				So.p("1"+usersCtx + "  "+ usersCtx.getNameInNamespace());
				while(ne.hasMore()) {
					 So.p("loop1");
					 b = (Binding) ne.next();
					 So.p("loop2");
					 object = b.getObject();
					 // a user is bound as its context, the user object being the context's own
					 if (object instanceof GxContext) object = ((GxContext) object).getGxosObject();
					 So.p("loop3"+ b.getName()+"  "+object);
					 if (object instanceof org.quarinex.schema.User ) {
						 u = (User) object;
						 So.p("loop4") ;
						 try {
							 So.p(((UserObject) u).getVCPersonalInfo().getPerson().getContact().getEmail().getPrimary());
						 } catch (NullPointerException npe) {
							 So.p("no primary email for " + b.getName());
						 }
						 if (Users.hasEmail(u,pEmail)) {
							 return u;
						 }//if
					 }//if
				}//while
    	}//try
    	catch (Exception e) {
    		e.printStackTrace();
    	}//catch
    	So.p("FINDUSERBYEMAIL IS FAILED");
    	return null;		
	}//findUserByEmail

    /**
    * return the RootContext
    */
    public RootContext getRoot() {
        return rootCtx;
    }
	
	/**
    * get the bind name for a user
    */
    protected String getUserBindName( String userId ) {
        return userId + '/' + GxContext.SELF;
    }
	
    /**
    * set the RootContext and contexts for the given context space
    */
    public void setContextSpace(String ctxSpace) {
        rootCtx = MasterGXOS.getRootContext(ctxSpace);
        meetingsCtx = MasterGXOS.getMeetingContext();
        usersCtx = MasterGXOS.getUserContext();
    }
    
    /**
    * set the RootContext
    */
    public void setRoot( RootContext rc) {
        rootCtx = rc;
    }

}
