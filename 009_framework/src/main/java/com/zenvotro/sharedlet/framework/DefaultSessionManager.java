/*
 * Tracks who is in the current meeting by exchanging control messages over a public and a private
 * GMS stream. init reads the user ID and meeting ID from the naming context, finds or creates both
 * streams and subscribes to the public one with this object as listener. It then blocks in
 * waitForConfig until onMessage has passed a "config" object message to processConfig, which fills
 * in the user, participants and session parameters and sets the initialized flag. After that,
 * "join" and "leave" messages update the participants Vector and notify SessionListeners, and
 * "alive?" queries are answered and timestamped so a Swing timer can warn of a lost connection.
 * shutdown stops the timer, stops answering alive queries and broadcasts "leave".
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.SessionID;
import com.zenvotro.concepts.User;
import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.PersistentStoreService;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sonicmq.GMS_MulticastDestinationSelector;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ZenvotroMessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

/* DefaultSessionManager. 
* public default implementation of the SessionManager interface.
*/
public class DefaultSessionManager implements SessionManager, GMS_MessageListener {
 
    /**
     * processConfig sets this on the message-listener thread while waitForConfig polls it on the
     * init thread, so it is only touched through the synchronized accessors.
     */
    private boolean initialized = false;

    private Hashtable sessionParameters = new Hashtable();
    private Hashtable sessionRoles = new Hashtable();
    private Vector participants = new Vector();
    private Vector sessionListeners = new Vector();
    private SessionID sessionID;
    private User myUser;
    private String myUserId;
    /**
     * Set by processConfig when the server's participant list already holds this user;
     * waitForConfig turns it into an exception that aborts init.
     */
    private boolean alreadyInMeeting = false;

    /**
     * Stays 0 until the first "alive?" arrives, which stops the timer from warning before the
     * server has ever polled.
     */
    private volatile long lastAliveTime = 0;
    private Timer aliveTimer = null;
    private ZenvotroMessageDialog disconnectDialog = null;

    /**
     * Once shutdown sets this, onMessage no longer answers "alive?" queries.
     */
    private volatile boolean shuttingDown = false;

    private PersistentStoreService persistentStoreService;

    private String defaultWidth = "1024";
    private String defaultHeight = "768";

    public void setSessionParameter(String key, Object param) {
	sessionParameters.put(key, param);
    }

    public void setSessionRole(String key, String role) {
	sessionRoles.put(key, role);
    } 

    public void addSessionListener(SessionListener listener) {
	sessionListeners.addElement(listener);
    } 

    public void removeSessionListener(SessionListener listener) {
	sessionListeners.removeElement(listener);
    }

    public User getMyUser() {
	return myUser;
    }

    public Object getSessionParameter(String name) {
	return sessionParameters.get(name);
    }
    
    public Vector getParticipants() {
	return participants;
    }

    public String getSessionRoleID(String name) {
	return (String)sessionRoles.get(name);
    }

    public SessionID getSessionID() {
	return sessionID;
    }

 
    /* SessionManager specific methods */
    private GMS_StreamPublisher publicPublisher;
    /**
     * Outgoing control and request messages go out on the private stream, while incoming messages
     * arrive only through the subscriber on the public stream.
     */
    private GMS_StreamPublisher privatePublisher;
    private GMS_StreamSubscriber publicSubscriber;
    private GMS_Stream publicStream;
    private GMS_Stream privateStream;
    private Context context;

    private static final String SESSION_MANAGER_MIME_TYPE = "application/x-sharedletservice-sessionmanager";
 
    /**
     * Builds a text message whose "t" property is the message type and whose body is the local
     * user ID, and broadcasts it at priority 9. A send failure is only logged, so waitForConfig
     * relies on its own resends and timeout.
     */
    private void sendControlMessage(String messageType) {
	if (privatePublisher == null) {
	    LogManager.err("SessionManager","Unable to send '"+messageType+" message, no private stream publisher");
	    return;
	}
	try {
	    GMS_TextMessage msg = (GMS_TextMessage)privatePublisher.createMessage((short) 0, (short) 1);
	    msg.setProperty("t",messageType);
	    msg.setText(myUserId);
	    msg.setPriority(9);
	    privatePublisher.broadcast(msg);
	} catch (GXO_Exception e) {
	    LogManager.err("SessionManager","Unable to send '"+messageType+" message",e);
	}
    }   
    
    public synchronized boolean isInitialized() { return initialized; }
    public synchronized void setInitialized(boolean b) { initialized = b; }

    /**
     * Dispatches on the "t" property. Object messages carry the User for "join" and "leave", and
     * text messages carry the keep-alive exchange.
     */
    public void onMessage(GMS_Message aMessage) {
	String messageType = null;
	try {
	    messageType = (String)aMessage.getProperty("t");
	} catch (GXO_Exception e) {
	    LogManager.err("SessionManager","Unable to get property of the message",e);
	}

	// Before config is processed, myUser and participants are not set yet, so every message except
	// "config" is dropped.
	if (!isInitialized()) {
	    if ((messageType != null) && (messageType.equals("config"))) {
		LogManager.log("SessionManager","Got config from server. Process it......");
		processConfig(aMessage);
	    } else {
		LogManager.warn("SessionManager","I am not ready yet, will only consider config message, ignore this message "+aMessage);
	    }
	    return;
	}
	if (aMessage instanceof GMS_ObjectMessage) {
	    GMS_ObjectMessage msg =
		(GMS_ObjectMessage)aMessage;
	    try {
		if (messageType.equals("join")) {
		    User user = (User)msg.getObject();
		    addUser(user);
		} else if (messageType.equals("leave")) {
		    User user = (User)msg.getObject();
		    removeUser(user);
		} else if (messageType.equals("config")) {
                    // A config reply that arrives after initialization is a reply to one of
                    // waitForConfig's repeated requests.
                    LogManager.log(9, "SessionManager","Got duplicate config response.  Ignoring");
		} else {
		    LogManager.warn("SessionManager","Received unrecognized message "+messageType);
		}
	    } catch (GXO_Exception e) {
		LogManager.err("SessionManager","Unable to extract join message user object" ,e);
	    }  
	} else if (aMessage instanceof GMS_TextMessage) {
	    GMS_TextMessage msg = (GMS_TextMessage)aMessage;

	    try {
		String text = msg.getText();

		// An "alive?" query records its arrival time for aliveTimer and is answered with "yes";
		// "yes" replies from other clients are ignored without logging.
		if (text.equals("alive?")) {
		    if (shuttingDown) {
			//dont respond to alives if we are shutting down
			LogManager.warn("SessionManager", "Shutdown but still receiving keep alive.  Not responding");
			return;
		    }
		    String time = (String)((GMS_Message)msg).getProperty("time");
		    lastAliveTime = System.currentTimeMillis();
		    LogManager.log("SessionManager", "Responding to alive query for @ "+time);
		    sendControlMessage("yes");

		} else if(!text.equals("yes")) {
		    LogManager.warn("SessionManager","Received unrecognized text message "+msg);
		}
	    } catch (GXO_Exception e) {
		LogManager.err("SessionManager","Unable to extract server querying message",e);		
	    }	    
	} 
    }

    public void onRequest(GMS_Message req, GMS_MessageReplyer replyer) {
    } 

    /**
     * Lookup and stream errors are only logged, so init still goes on to waitForConfig. The
     * listener has to be registered before waitForConfig sends its request, or the config reply
     * could arrive with no one to receive it.
     */
    public void init() throws Exception {

	context=ContextManager.getInitialContext();
        try {

	    myUserId = (String)context.lookup("session_param/user.ID");
	    sessionID = new SessionIDImpl((String)context.lookup("session_param/meetingID"));	

        } catch (NamingException e) {
	    LogManager.err("SessionManager", "Unable to get my user object or meeting id",e);
        }

        try
        {
	    CommunicationService communicationService = (CommunicationService)context.lookup("services/CommunicationService");

	    publicStream = communicationService.findStream(SESSION_MANAGER_MIME_TYPE+"/public");
	    privateStream = communicationService.findStream(SESSION_MANAGER_MIME_TYPE+"/private");

	    // findStream returns null when the stream does not exist yet, so the first client in a
	    // meeting creates both streams.
	    if (publicStream==null){
		publicStream=communicationService.createStream(SESSION_MANAGER_MIME_TYPE+"/public");
	    }
	    if (privateStream == null) {
		privateStream = communicationService.createStream(SESSION_MANAGER_MIME_TYPE+"/private");
	    }

	    publicPublisher = publicStream.createPublisher();
	    privatePublisher = privateStream.createPublisher();
	    publicSubscriber = publicStream.createSubscriber();
	    publicSubscriber.setMessageListener(this);
	} catch (NamingException e) {
	    LogManager.err("SessionManager", "Unable to locate communication service",e);
	} catch (GXO_Exception e) {
	    LogManager.err("SessionManager", "Unable to initialize stream",e);
	}
	// Blocks for up to 50 seconds and throws if no config arrives or the user is already in the
	// meeting, in which case the timer below is never started.
	waitForConfig();

	//every 15 seconds check whether alive queries are still arriving
	
	aliveTimer = new Timer(15*1000, new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		// Runs every 15 seconds and warns only when more than 150 seconds have passed since the
		// last "alive?". For example, with the last query at 0 s, the tick at 150 s does not warn
		// (not strictly greater), the tick at 165 s does and resets lastAliveTime to 165 s, so the
		// next warning can come at 330 s at the earliest.
		long curTime = System.currentTimeMillis();
		if (lastAliveTime != 0) {//dont alarm if no alives received yet
		    if ((curTime-lastAliveTime) > 150 * 1000) {
			lastAliveTime = curTime;
			// The dialog is created once and reused on later warnings; shutdown hides and disposes
			// it.
			if (disconnectDialog==null) {
			    disconnectDialog = new ZenvotroMessageDialog(null, "You may have lost network connection.", "Warning", 2);	
			}
			disconnectDialog.setVisible(true);	
		    } 
		}
	    }
	});

	aliveTimer.start();

	try {
	    // The log file is looked up after config because processConfig binds the server-supplied
	    // parameters under session_param; an unbound name raises NamingException and logging stays
	    // on the console.
	    String logfile = (String)context.lookup("session_param/logfile");
	    LogManager.setLogFile(logfile);
	    LogManager.log("SessionManager","Logfile set to: "+logfile);
	} catch (NamingException e) {
	    LogManager.log("SessionManager","No logfile specified.  Outputting to console");
	}

    }

    public void shutdown() {

	if (disconnectDialog!=null) {
	    disconnectDialog.setVisible(false);
	    disconnectDialog.dispose();
	}
	aliveTimer.stop();
	// The flag is set before "leave" is sent, so any "alive?" that arrives during shutdown gets no
	// reply.
	shuttingDown = true;
	sendControlMessage("leave");

	LogManager.log(9,"SessionManager","Shutdown Complete");
    }

    public void suspend() {
    }

    public void resume() {
    }

    /**
     * Matches on user ID rather than User.equals. Listeners are told about the leave with the
     * incoming User object even when no matching participant was found.
     */
    protected void removeUser(User user) {
	//internal code to notify clients
	//check to remove user by user name just in case the .equals method doesnt work
	Enumeration elems = participants.elements();
	User removedUser = null;
	while(elems.hasMoreElements()) {
	    User currentUser = (User)elems.nextElement();
	    if (currentUser.getUserID().equals(user.getUserID())) {
		removedUser = currentUser;
		participants.removeElement(removedUser);
		LogManager.log("SessionManager","User "+removedUser.getUserID()+" has left.");
	    }
	}


	if (removedUser == null) {
	    LogManager.err("SessionManager","Received user left "+user.getUserID() +" and could not find in internal table.  Firing leave anyways");
	}

	fireUserLeft(user);
    }

    /**
     * An entry with the same user ID is replaced by the new User object, and userJoined fires only
     * for a new ID, so a repeated join updates the stored data without a second event.
     */
    protected void addUser(User user) {
	//internal code to notify clients

	Enumeration elems = participants.elements();
	boolean isDuplicate = false;
	while(elems.hasMoreElements()) {
	    User aUser = (User)elems.nextElement();
	    if (aUser.getUserID().equals(user.getUserID())) {
		isDuplicate = true;
		participants.removeElement(aUser);
		LogManager.err("SessionManager","User "+aUser+" is duplicate.  Using new user info.");
	    }
	}
	LogManager.log(8, "SessionManager","Added user "+user);
	participants.addElement(user);	

	if (!isDuplicate) fireUserJoined(user);
    }

    /**
     * Each listener gets its own SessionEvent, delivered on whichever thread called onMessage.
     */
    private void fireUserJoined(User user) {
	Enumeration elems = sessionListeners.elements();
	while(elems.hasMoreElements()) {
	    ((SessionListener)elems.nextElement()).userJoined(new SessionEvent(user));
	}
    }
    
    private void fireUserLeft(User user) {

	Enumeration elems = sessionListeners.elements();
	while(elems.hasMoreElements()) {
	    ((SessionListener)elems.nextElement()).userLeft(new SessionEvent(user));
	}

    }

    /**
     * Sends a "request" text to the multicast destination of the private stream and, if a reply
     * comes back within the 1000 timeout argument, replaces the whole participants Vector with the
     * one in the reply; with no reply, the current list is kept.
     */
    private void requestParticipants() {
	GMS_ObjectMessage reply=null;
	try {
	    GMS_TextMessage msg = (GMS_TextMessage)privatePublisher.createMessage((short) 0, (short) 1);
	    msg.setText("request");	
	    GMS_MulticastDestinationSelector sel = new GMS_MulticastDestinationSelector();
	    GMS_Destination dest = privateStream.findDestination(sel);

	    reply = (GMS_ObjectMessage)privatePublisher.request(msg, dest,1000);
	    if (reply!=null) {
		participants = (Vector)reply.getObject();
	    }
	    LogManager.log("SessionManager","Found "+participants.size()+" in room already.");   
	} catch (GXO_Exception e) {
	    LogManager.err("SessionManager","Unable to update session state",e);
	}
    }

    /**
     * Polls up to 200 times, 250 ms apart, for at most 50 seconds in total. The first request goes
     * out before the loop.
     */
    private void waitForConfig() throws Exception {
	LogManager.log("SessionManager","Sending message to request configuration"); 
	sendControlMessage("config");

	int maxWaits = 200;//wait maxWaits times, each waits 250 meliseconds 
	for (int i = 0; i < maxWaits; i++) {
	    Thread.sleep(250);
	    //check if ``this'' has been initialized yet
	    if (isInitialized()) {
		LogManager.log("SessionManager","Got config from server..........");
		if (alreadyInMeeting) {
		    LogManager.err("SessionManager",myUser.getUserID()+" is already in this meeting");
		    throw new Exception("You've already logged in this meeting somewhere else");
		}
		return; //success
	    } else {
		LogManager.warn("SessionManager","Failed to get config from server or still process the received config after "+ (((i+1)*100.0)/1000.0)+" seconds, waiting ......");
		//periodically resend the config request
		if (i != 0 && i % 20 == 0) {
		    LogManager.log("SessionManager","Resending message to request configuration"); 
		    sendControlMessage("config");
		}
	    }
	}

	// Reached only after all polls failed; the exception makes init fail.
	if (!isInitialized()) {
	    LogManager.err("SessionManager", "Unable to get config from server after 10 seconds, GIVE UP");
	    throw new Exception("Cannot get configuration from server.\n\nPlease try again later.");
	}
    }

    /**
     * The config Hashtable maps this user's ID to its User, maps "?participants" to the current
     * participant Vector, and maps every other key to a session parameter that is bound under
     * session_param/. myUser is read first because the participant check needs it, and
     * setInitialized comes last so that waitForConfig sees the state fully filled in.
     */
    private void processConfig(GMS_Message msg) {
	GMS_ObjectMessage objMsg = (GMS_ObjectMessage)msg;
	Hashtable config = null;
	try {
	    config = (Hashtable)objMsg.getObject();
	} catch (GXO_Exception e) {
	    LogManager.err("SessionManager","Unable to parse response from server",e);
	    return;
	}

	myUser = (User)config.get(myUserId);
	LogManager.log("SessionManager","Found my user object: "+myUser+" role: "+myUser.getProperty("role"));
	try {
	    context.bind("session_param/roles.current", myUser.getProperty("role"));
	} catch (NamingException e) {
	    LogManager.err("SessionManager", "Unable to bind my current role", e);
	}

	Enumeration elems = config.keys();
	while(elems.hasMoreElements()) {
	    String key = (String)elems.nextElement();
	    Object o = config.get(key);
	    try {
		if (key.equals("?participants")) {
		    participants = (Vector)config.get(key);
		    // contains compares with User.equals, so the duplicate-login check depends on that
		    // method.
		    if (participants.contains(myUser)) {
			alreadyInMeeting = true;
		    }
		} else if (key.equals(myUserId)) {
		     //already did this
		} else {
		    context.bind("session_param/"+key, o);
		}
	    } catch (NamingException e) {
		// A failed bind is assumed to mean the name is already bound; the loop goes on with the
		// next key.
		LogManager.warn("SessionManager","Unable to bind "+key+".  Parameter probably already exists");
	    }
	}


	try {
	    // "loglevel" is expected as a numeric string. A missing or non-numeric value is logged and
	    // the current level is kept.
	    LogManager.setLevel(Integer.parseInt((String)context.lookup("loglevel")));
	} catch (Exception e) {
	    LogManager.err("SessionManager","Unable to set loglevels.");
	}
	setInitialized(true);
    }


}
