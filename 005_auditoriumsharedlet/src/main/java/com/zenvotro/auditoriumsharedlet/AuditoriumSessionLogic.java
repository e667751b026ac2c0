/*
 * Server-side session state for the auditorium sharedlet. It keeps per-user tables of state,
 * message, role, speak state, joined User and metadata vector, all keyed by the user ID string.
 * Client messages arrive on the private stream through onMessage, update those tables by message
 * type and are then rebroadcast on the public stream. A "request" message is instead answered with
 * a snapshot of all six tables sent only to the requester. SessionManager join and leave events
 * drive userJoined and userLeft, and init must run first because it creates the streams, publisher
 * and managers the other methods use.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.PermissionDeniedException;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.util.misc.LogManager;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AuditoriumSessionLogic implements SharedletSessionLogic,
GMS_MessageListener, SessionListener {
  private Vector pending = new Vector();
  private Hashtable userStates = new Hashtable(); // userID string to String state ("ok", "Trouble" or "Question")
  private Hashtable userMessages = new Hashtable(); // userID string to String message
  private Hashtable userRoles = new Hashtable(); // userID string to String role
  private Hashtable speakStates = new Hashtable(); // userID string to String speak state
  /**
   * Unlike the other tables, entries here are removed when a user leaves, so a user present in
   * userStates but missing here has been seen before and has since left; userJoined relies on that
   * distinction.
   */
  private Hashtable joinedUsers = new Hashtable(); // userID string to the joined User
  private Hashtable userMetadata=new Hashtable(); //userID string to metadata vector
  /**
   * Held by replyWithState, userJoined and userLeft while they read or change the tables.
   */
  private Object lock = new String();
  private Context context;
  private SessionManager m_SessionManager;
  private CapabilitiesManager m_CapabilitiesManager=null;
  private CommunicationService communication_service;
 
  private GMS_Stream publicStream;
  private GMS_Stream privateStream;
  private GMS_StreamPublisher publisher;
  private GMS_StreamSubscriber subscriber;
  
/**
 * Finds or creates the public and private streams named after the sharedlet MIME type, so
 * instances share the same two streams: outgoing traffic goes through publisher on the public
 * stream, and this object listens on the private one. After registering as a session listener it
 * replays userJoined for each current participant, so users present before init still get table
 * entries. Any exception stops setup at that point and is only logged, leaving the fields not yet
 * assigned null.
 */
public void init(Context context){
      this.context=context;
      try{
        communication_service = (CommunicationService)this.context.lookup("services/CommunicationService");
        //setup the public stream
        publicStream = communication_service.findStream(AuditoriumSharedletInfo.g_sharedletMIME+"/public"); 
        if (publicStream == null) {
           // Stream is not already there so create it
           publicStream = communication_service.createStream(AuditoriumSharedletInfo.g_sharedletMIME+"/public");
        }
        publisher = publicStream.createPublisher();
        // Setup the private stream
        privateStream = communication_service.findStream(AuditoriumSharedletInfo.g_sharedletMIME+"/private"); 
        if (privateStream == null) {
           // Stream is not already there so create it
           privateStream = communication_service.createStream(AuditoriumSharedletInfo.g_sharedletMIME+"/private");
        }
        subscriber = privateStream.createSubscriber();
        subscriber.setMessageListener(this);
        
        
        
        
        //get the sessionManager
        m_SessionManager=(SessionManager)this.context.lookup("services/SessionManager");
        // A user reported both by the listener and by getParticipants reaches userJoined twice;
        // the second call finds the user already joined and only logs an error.
        m_SessionManager.addSessionListener(this);
        
        m_CapabilitiesManager=(CapabilitiesManager)this.context.lookup("services/CapabilitiesManager");
        
        //get all the users already in the session
         Vector allUsers = m_SessionManager.getParticipants();
        
        if (allUsers!=null){
           for (int i=0;i<allUsers.size();i++){
              User aParticipant=(User)allUsers.elementAt(i);
              userJoined(new SessionEvent(aParticipant));
           }
        }
      }catch(Exception e ){
         LogManager.err("AuditoriumSharedlet","Unable to get comm service", e);
     }
}

/**
 * Reads the sender ID, message type and content from message properties, and the payload from the
 * object body. "request" is answered privately and not relayed; every other type, including
 * unknown ones, is rebroadcast by relayMessage unless a check below returns early. Messages that
 * are not GMS_ObjectMessage are ignored.
 */
public void onMessage(GMS_Message message){
    try{
       if (message instanceof GMS_ObjectMessage){
          GMS_ObjectMessage obm = (GMS_ObjectMessage) message;
          String userName = (String)(message).getProperty("userid");
          String messageType = (String)(message).getProperty("messagetype");
          String messageContent = (String)(message).getProperty("messagecontent");
          Serializable argument = obm.getObject();
          if (messageType.equals("request")) {
             // They want an update of the hashtables, so do that.
             this.replyWithState((User)argument);
             return;
          }
          
          
          if (messageType.equals("clear")) {
                 // The type checks are independent ifs rather than else-if; a rejected known type
                 // returns early, which also skips the relay at the end.
                 if (!userStates.containsKey(userName)){  // NOt this machine
                      LogManager.err("Auditorium SessionLogic onMessage","ok or clear message, but no such user exists on this machine " + userName);
                      return;
                 }
                 this.userStates.put(userName, "ok");
                 this.userMessages.put(userName, "ok!");
           }
                
           if (messageType.equals("Trouble")) {
                 if (!userStates.containsKey(userName)){
                      LogManager.err("Auditorium SessionLogic onMessage","trouble message, but no such user exists on this machine " + userName);
                      return;
                 }
                 String roleCheck = (String)userRoles.get(userName);
                 // Hosts cannot raise trouble or question; such a message is dropped without being
                 // relayed.
                 if (roleCheck.equals("host")) return;
                 this.userStates.put(userName,"Trouble");
                 this.userMessages.put(userName, messageContent);
           }
              
           if (messageType.equals("Question")) {
                 if (!userStates.containsKey(userName)){
                      LogManager.err("Auditorium SessionLogic onMessage","question message, but no such user exists on this machine " + userName);
                      return;
                 }
                 String roleCheck = (String)userRoles.get(userName);
                 if (roleCheck.equals("host")) return;
                 this.userStates.put(userName,"Question");
                 this.userMessages.put(userName, messageContent);
           }
           
           // A role message may carry a metadata Vector as payload; a null payload keeps the
           // existing metadata. Switching to host resets state to ok, so any pending trouble or
           // question is cleared when a user becomes host.
           if (messageType.equals("role")) {
                 if (!userStates.containsKey(userName)){
                      return;
                 }
                 this.userRoles.put(userName, messageContent);
                 Vector mdvector=(Vector)argument;
                 if (mdvector!=null)
                  this.userMetadata.put(userName,mdvector);
                 if (messageContent.equals("host")) {
                       userStates.put(userName,"ok");
                       userMessages.put(userName,"ok!");
                 }
           }
           
          // renewmd replaces the whole vector with the payload and, unlike the types above, does
          // not check that the user is known; the type is matched ignoring case.
          if (messageType.equalsIgnoreCase("renewmd")){
                 Vector mdvector=(Vector)argument;
                 this.userMetadata.put(userName,mdvector);
                 
             }
          // addmd and removemd edit the stored vector in place, ignore users without one, and drop
          // duplicate adds or absent removals without relaying; for example, adding "x" twice
          // stores and relays it only once.
          if (messageType.equalsIgnoreCase("addmd")){
                 Vector mdvector=(Vector)(this.userMetadata.get(userName));
                 if (mdvector==null) return;
                 if (mdvector.contains(messageContent)) return;
                 mdvector.addElement(messageContent);
                 this.userMetadata.put(userName,mdvector);
             }
          if (messageType.equalsIgnoreCase("removemd")){
                 Vector mdvector=(Vector)(this.userMetadata.get(userName));
                 if (mdvector==null) return;
                 if (!mdvector.contains(messageContent)) return;
                 mdvector.removeElement(messageContent);
                 this.userMetadata.put(userName,mdvector);
             }
          // Speak state is stored only for known users, but the message is relayed either way.
          if (messageType.equals("speak")) {
                 if (userStates.containsKey(userName))
                      this.speakStates.put(userName, messageContent);
           }
              
          // The rebroadcast is rebuilt from the extracted fields, so properties other than userid,
          // messagetype and messagecontent are not forwarded.
          relayMessage(argument,userName,messageType,messageContent);
              
       }
    }catch (GXO_Exception e){
           LogManager.err("AuditoriumSharedletSessionLogic","error on message",e);
           return;
     }
}

/**
 * Scans the table's keys in enumeration order, casting each to User, and returns the first whose
 * user ID equals testUse's, or null when none match.
 */
public User findKey(Hashtable searchTable, User testUse){
	    Enumeration e = searchTable.keys();
	    while(e.hasMoreElements()){
	         User u = (User) e.nextElement();
	         if (u.getUserID().equals(testUse.getUserID()))
	               return u;
	    }
	    return null;
 }
/**
 * Packs the six tables into one Vector in a fixed order (states, messages, roles, speak states,
 * joined users, metadata) and sends it as an "update", so clients must unpack by position.
 * Building and sending happen under lock, so joins and leaves cannot change the tables in between.
 * A user selector on the public stream targets the destination, so only the requester receives the
 * snapshot.
 */
private void replyWithState(User requestor){
    try{
       GMS_ObjectMessage gross=(GMS_ObjectMessage)publisher.createMessage((short) 0, (short) 3);
       synchronized(lock){
          Vector env = new Vector(); 
          env.addElement(userStates);
          env.addElement(userMessages);
          env.addElement(userRoles);
          env.addElement(speakStates);
          env.addElement(joinedUsers);
          env.addElement(userMetadata);
          gross.setProperty("messagetype","update");
          gross.setProperty("messagecontent","response to the current state request");
          gross.setObject(env);
          GMS_UserDestinationSelector picker = 
          (GMS_UserDestinationSelector)publisher.createDestinationSelector("GMS_UserDestinationSelector");
            picker.setUserID(requestor.getUserID());
            GMS_Destination dest=publicStream.findDestination(picker);
            publisher.sendMessage(gross,dest);
      }
   }catch(GXO_Exception e){
     LogManager.err("Auditorium sharedlet","Unable to reply to state update request", e); 
   }
}
/**
 * Request/reply traffic is not handled; client input arrives only through onMessage.
 */
public void onRequest(GMS_Message request, GMS_MessageReplyer replyer){
   return;	
}
   
/* For some messages the server simply relays them. The approach is to create a new broadcast message, copy the headers
 * (except the message type) and content, and broadcast that message.
 */
private void relayMessage(GMS_Message message){
      try{
         if (message instanceof GMS_ObjectMessage){
            GMS_ObjectMessage gross=(GMS_ObjectMessage)message;
            GMS_ObjectMessage newGross=(GMS_ObjectMessage)publisher.createMessage((short) 1, (short) 3);
            Enumeration e = gross.getPropertyNames();
            while (e.hasMoreElements()){
                   String p=(String)e.nextElement();
                   if (!p.equals("gxo_message_type"))
                      newGross.setProperty(p, gross.getProperty(p));
            }
            newGross.setObject(gross.getObject());
            
           publisher.broadcast(newGross);
        }
     }catch(GXO_Exception e){
       LogManager.err("Auditorium Session Logic Server","Unable to broadcast", e); 
       return; 
     }
}
/**
 * Builds a new broadcast carrying the three standard properties. A null argument is replaced with
 * an empty String, so the message always carries a payload object. It serves both for relaying
 * client messages and for announcing joins and leaves with the User as payload.
 */
private void relayMessage(Object argument,String userName, String messageType,String messageContent){
	   try{
	       GMS_ObjectMessage GrossOut=(GMS_ObjectMessage)publisher.createMessage((short) 1, (short) 3);
	       if (argument==null) argument=new String();
	          GrossOut.setObject(((Serializable)argument)); 
	              (GrossOut).setProperty("userid",userName);
	              (GrossOut).setProperty("messagetype",messageType);
	              (GrossOut).setProperty("messagecontent",messageContent);
	              publisher.broadcast(GrossOut);
	             
	     }catch(GXO_Exception e){
	       LogManager.err("Auditorium session logic server","Unable to broadcast", e); 
	       return; 
	     }
}
   
public void suspend(){
   return;	
}
public void shutdown(){
   return;	
}
public void resume(){
   return;	
}
/**
 * The role is taken from the capabilities manager, then from the User's "role" property, and
 * defaults to participant; for example, a remote role of "Host" is stored as "host".
 */
public void userJoined(SessionEvent event){
       
     User u = (User) event.getSource();
     String userName = u.getUserID().getID();
     
     String userRole = null;


     try{
        userRole=m_CapabilitiesManager.getRemoteApplicationRole(u.getUserID());
        if (userRole!=null){
              LogManager.log("AuditoriumSessionLogic","================== use join "+u+" role: "+userRole);
        }
     }catch(PermissionDeniedException e){
        LogManager.err("Auditorium sessionLogic","no permission to get remote role "+e);
     }
     if (userRole == null || userRole.length()==0){
 	  	  userRole=(String)u.getProperty("role");
 	   }
     
     
      if (userRole == null || userRole.length() == 0)// Not defined yet
            userRole="participant";
      userRole=userRole.toLowerCase(); // the clients compare "host" and "participant"
    
     
     LogManager.log("AuditoriumSessionLogic","========== user join "+u.toString()+" real role: "+userRole);
     
     synchronized(lock){
     // A brand-new user gets default entries (state ok, message "ok!", speak "f") and a join
     // broadcast.
     if (!userStates.containsKey(userName)){
           this.userStates.put(userName,"ok");
           this.userRoles.put(userName,userRole);
           this.speakStates.put(userName, "f");
           this.joinedUsers.put(userName,u);
           this.userMessages.put(userName, "ok!");
           relayMessage(u,userName,"join",userRole);
      }
      else if (!joinedUsers.containsKey(userName)){
           this.joinedUsers.put(userName,u);
           String currentRole =(String)userRoles.get(userName);
           if (!currentRole.equals(userRole)){
           		if (userRole.equalsIgnoreCase("host")){
                  this.userStates.put(userName,"ok");
                  this.userMessages.put(userName, "ok!");
                  }
                 this.speakStates.put(userName, "f");
                 this.userRoles.put(userName,userRole);
             }
            relayMessage(u,userName,"join",userRole);
      }
      else
           LogManager.err("Auditorium sessionLogic onMessage","join message, but this user exists on this machine "+u.toString());
      } 
}
 
/**
 * Only joinedUsers loses the entry; the other tables keep the user's state, role and metadata, so
 * a later rejoin restores them. A leave for a user who is not joined is ignored without a
 * broadcast.
 */
public void userLeft(SessionEvent event){
      synchronized(lock){
      User u = (User) event.getSource();
      String userName = u.getUserID().getID();
      if (joinedUsers.containsKey(userName)){
         joinedUsers.remove(userName);
        
         relayMessage(u,userName,"left","a user left");
      }
      }
}}
