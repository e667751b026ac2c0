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

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Sets up and maintains communications with the the server to
 * be in sync with all the clients.
 */
public class DefaultSessionManager implements SessionManager, GMS_MessageListener {

	private static final String SESSION_STREAM_TYPE = "application/x-sharedletservice-sessionmanager";

	//
	// These are used for communications
	//
	private GMS_StreamPublisher publicPublisher;
	private GMS_StreamPublisher privatePublisher;


	private GMS_StreamSubscriber publicSubscriber;

	private GMS_Stream publicStream;
	private GMS_Stream privateStream;


	//
	// These are used for convenience
	//
	private Context context;

	//
	// These are the user's session
	//
	private boolean initialized = false; //keeps track of whether or not, i am ready to handle online/offline msgs

	private Hashtable sessionParameters = new Hashtable();
	private Hashtable sessionRoles = new Hashtable();
	private Vector participants = new Vector();

	private Vector sessionListeners = new Vector();

	private SessionID sessionID;
	private User myUser;
	private String myUserId;
	private boolean alreadyInMeeting = false;

	// vars responsible for checking network connectivity
	private volatile long lastAliveResponse = 0L;
	private Timer keepAliveTimer = null;
	private ZenvotroMessageDialog networkWarningDialog = null;
	private volatile boolean shuttingDown = false;

	private PersistentStoreService persistentStoreService;

	private String defaultWidth = "1024";
	private String defaultHeight = "768";

	public void setSessionParameter(String name, Object param) {
		sessionParameters.put(name,param);
	}

	public void setSessionRole(String userId, String role) {
		sessionRoles.put(userId, role);
	}

	/**
	 * This method adds the specified session listener to receive "sharedlet participant joined" and "sharedlet participant left" events from the
	 * receiver.
	 *
	 * @param listener the sessionn listeners
	 *
	 * @see com.zenvotro.sharedlet.SessionListener
	 */
	public void addSessionListener(SessionListener listener) {
		sessionListeners.addElement(listener);
	}

	/**
	 * This method removes the specified session listener so that it no longer receives "sharedlet participant joined" and "sharedlet participant left"
	 * events from the receiver.
	 *
	 * @param listener the session listener
	 *
	 * @see com.zenvotro.sharedlet.SessionListener
	 */
	public void removeSessionListener(SessionListener listener) {
		sessionListeners.removeElement(listener);
	}

	/**
	 * This method returns my User object.
	 *
	 * @return the my user
	 */
	public User getMyUser() {
		return myUser;
	}

	/**
	 * This method returns the specified session parameter, as set with setSessionParameter.
	 *
	 * @param name the name
	 *
	 * @return the session parameter
	 */
	public Object getSessionParameter(String name) {
		return name == null ? null : sessionParameters.get(name);
	}

	/**
	 * Gets all participants in the current session.
	 *
	 * @return the participants
	 */
	public Vector getParticipants() {
		return participants;
	}

	/**
	 * This method gets the role id of the specified user.
	 *
	 * @param userId the user id
	 *
	 * @return the session role identifier
	 */
	public String getSessionRoleID(String userId) {
		return (String) sessionRoles.get(userId);
	}

	/**
	 * This method gets the session identifier.
	 *
	 * @return the session identifier
	 */
	public SessionID getSessionID() {
		return sessionID;
	}

	/**
	 * Send control messages (config, yes, leave) on the private stream
	 */
	private void sendControlMessage(String type) {
        try {
			GMS_TextMessage msg = (GMS_TextMessage)privatePublisher.createMessage((short) 0,(short) 1);
			((GMS_Message)msg).setProperty("t",type);
			msg.setText(myUserId);
			((GMS_Message)msg).setPriority(9L);
			privatePublisher.broadcast(msg);
        }
        catch (GXO_Exception gxe){
			LogManager.err("SessionManager","Unable to send '" + type + " message",gxe);
        }
    }

	synchronized public boolean isInitialized() {
		return initialized;
	}

	synchronized public void setInitialized(boolean isInited) {
		initialized = isInited;
	}

	public void onMessage(GMS_Message msg){
		String header = null;
		try {
	   		header = (String)msg.getProperty("t");            //what kind of message is this ?
		} catch (GXO_Exception gex1) {
	   		LogManager.err("SessionManager", "Unable to get property of the message", gex1);
		}

		if(!isInitialized()){          //before initialized, only process one kind of message, and ignore all other inc msgs
			if(header != null && header.equals("config")){
				LogManager.log("SessionManager", "Got config from server. Process it......");
				processConfig(msg);
			}
			else {
				LogManager.warn("SessionManager", "I am not ready yet, will only consider config message, ignore this message "+msg);
			}
			return;
		}

		if(msg instanceof GMS_ObjectMessage) {
            GMS_ObjectMessage omsg = (GMS_ObjectMessage)msg;
	  	try {
				if (header.equals("join")) {
					User user = (User)omsg.getObject();
					addUser(user);
			    }
			    else if (header.equals("leave")){
					User user = (User)omsg.getObject();
					removeUser(user);
			    }
			    else if(header.equals("config")) {
				LogManager.log(9,"SessionManager","Got duplicate config response.  Ignoring");
			    }
			    else {
					LogManager.warn("SessionManager","Received unrecognized message " + header);
			    }
		 	}
	    	catch (GXO_Exception ge){
				LogManager.err("SessionManager","Unable to extract join message user object",ge);
	    	}
        }
		else if (msg instanceof GMS_TextMessage){
	    	GMS_TextMessage tmsg = (GMS_TextMessage)msg;
	    	try {
				String str = tmsg.getText();
				if(str.equals("alive?")) {        //process keepalive msg
		    		if(shuttingDown){
						LogManager.warn("SessionManager", "Shutdown but still receiving keep alive.  Not responding");
						return;
		    		}
		    		String time = (String)((GMS_Message)tmsg).getProperty("time");
		    		lastAliveResponse = System.currentTimeMillis();
		    		LogManager.log("SessionManager", "Responding to alive query for @ " + time);
		    		sendControlMessage("yes");
		  		}
				else if(str.equals("yes")) {
					// answers to keep alive queries need no handling
		        }
		        else {
					LogManager.warn("SessionManager", "Received unrecognized text message " + tmsg);
		        }
			}
	    	catch (GXO_Exception ge) {
		    	LogManager.err("SessionManager","Unable to extract server querying message", ge);
			}
		}
	}

	//this shouldn't happen
	public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer){
	}

	/**
	 * Startup my connection
	 */
	public void init() throws Exception {
		context = ContextManager.getInitialContext();
		try {
		  myUserId = (String)context.lookup("session_param/user.ID");
		  sessionID = new SessionIDImpl((String)context.lookup("session_param/meetingID"));
		} catch (NamingException ne) {
		  LogManager.err("SessionManager", "Unable to get my user object or meeting id", ne);
		  throw ne;
		}
        try {
            CommunicationService s = (CommunicationService)context.lookup("services/CommunicationService");
            publicStream = s.findStream(SESSION_STREAM_TYPE+"/public");
            privateStream = s.findStream(SESSION_STREAM_TYPE+"/private");

            if( publicStream == null ){
				publicStream = s.createStream(SESSION_STREAM_TYPE+"/public" );
            }
            if( privateStream == null ){
				privateStream = s.createStream(SESSION_STREAM_TYPE+"/private" );
            }
            publicPublisher = publicStream.createPublisher();
            privatePublisher = privateStream.createPublisher();
            publicSubscriber = publicStream.createSubscriber();
            publicSubscriber.setMessageListener(this);
        }
        catch (NamingException ne){
            LogManager.err("SessionManager","Unable to locate communication service",ne);
            throw ne;
        }
        catch (GXO_Exception gxe) {
            LogManager.err("SessionManager", "Unable to initialize stream", gxe);
            throw gxe;
        }
		requestConfiguration();

		// warn the user when no keep alive query has arrived for a long time
		 keepAliveTimer = new Timer(15000,new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			    long t = System.currentTimeMillis();
			    if(lastAliveResponse!=0 && (t-lastAliveResponse)>150000) {
			    	lastAliveResponse = t;
			    	if(networkWarningDialog==null) {
				     	networkWarningDialog = new ZenvotroMessageDialog(null,"You may have lost network connection.","Warning",JOptionPane.WARNING_MESSAGE);
			    	}
				 	networkWarningDialog.setVisible(true);
			    }
			}
	    });
		keepAliveTimer.start();

	         try {
               String logFile = (String)context.lookup("session_param/logfile");
               LogManager.setLogFile(logFile);
               LogManager.log("SessionManager", "Logfile set to: " + logFile);
        }
		catch (NamingException e) {
               LogManager.log("SessionManager", "No logfile specified.  Outputting to console");
    	}
	}

	/**
	 * Tell the server you are leaving
	 */
	public void shutdown(){
	    if(networkWarningDialog!=null) {
	      networkWarningDialog.setVisible(false);
		  networkWarningDialog.dispose();
	    }
	    keepAliveTimer.stop();
	    shuttingDown = true;
	    sendControlMessage("leave");
	    LogManager.log(9, "SessionManager", "Shutdown Complete");
	}

	/**
	 * Save all state and prepare to be destroyed
	 */
	public void suspend(){
    }

    /**
     * Resume from a suspended state.
     */
    public void resume(){
    }

	/**
	*  Remove a  user
	*/
	protected void removeUser(User user){
		User usrRemoved = null;
	    Enumeration enume = participants.elements();
	    while (enume.hasMoreElements()){
			User participant  = (User)enume.nextElement();
			if (participant.getUserID().equals(user.getUserID())){
		        usrRemoved = participant;
			    participants.removeElement(usrRemoved);
		        LogManager.log("SessionManager","User " + usrRemoved.getUserID() + " has left." );
			}
	    }
	    if( usrRemoved==null){
		    LogManager.err("SessionManager", "Received user left " + user.getUserID() + " and could not find in internal table.  Firing leave anyways");
	    }
		notifyUserLeft(user);       //fire anyway
	}

	/**
	*  Add a  user
	*/
	protected void addUser(User user) {
		boolean dup = false;
		Enumeration enume = participants.elements();
		while (enume.hasMoreElements()){
			User participant  = (User)enume.nextElement();
			if (participant.getUserID().equals(user.getUserID())){
			    dup = true;
			    participants.removeElement(participant);
			    LogManager.err("SessionManager","User " + participant + " is duplicate.  Using new user info.");
			}
		}
		LogManager.log(8, "SessionManager", "Added user " + user);
		participants.addElement(user);
		if(!dup) notifyUserJoined(user);
	}

	private void notifyUserJoined(User user){
		Enumeration enume = sessionListeners.elements();
		while(enume.hasMoreElements()){
			SessionListener sl = (SessionListener)enume.nextElement();
			SessionEvent se = new SessionEvent(user);
			sl.userJoined(se);
		}
	}

	private void notifyUserLeft(User user){
		Enumeration enume = sessionListeners.elements();
		while(enume.hasMoreElements()){
			SessionListener sl = (SessionListener)enume.nextElement();
			SessionEvent se = new SessionEvent(user);
			sl.userLeft(se);
		}
	}

	private void requestParticipants() {
		GMS_ObjectMessage rp = null;
    	try {
			GMS_TextMessage reply = (GMS_TextMessage)privatePublisher.createMessage((short) 0,(short) 1);
			reply.setText("request");
			GMS_MulticastDestinationSelector selector = new GMS_MulticastDestinationSelector();
			GMS_Destination destination = privateStream.findDestination( selector );
			rp = (GMS_ObjectMessage)privatePublisher.request( reply,destination,1000L);     //wait for 1 sec for req
			if(rp!=null){
				participants = (Vector)rp.getObject();
			}
			LogManager.log("SessionManager", "Found " + participants.size() + " in room already.");
    	} catch (GXO_Exception ge){
			LogManager.err("SessionManager", "Unable to update session state", ge);
    	}
	}

	private void requestConfiguration() throws Exception {
    	//
    	// Send our request, and then wait until the config has been processed
    	//
    	GMS_ObjectMessage rp = null;
    	GMS_TextMessage reply = null;
		GMS_Message rcvMsg = null;
		LogManager.log("SessionManager", "Sending message to request configuration");
		sendControlMessage("config");
		for(int i = 0; i < 200; i++ ){
			Thread.currentThread().sleep(250);
				if(isInitialized()){
					LogManager.log("SessionManager", "Got config from server..........");
					if(alreadyInMeeting) {
						LogManager.err("SessionManager", myUser.getUserID() + " is already in this meeting");
						throw new Exception("You've already logged in this meeting somewhere else");
					}
					return;
				}
				LogManager.warn("SessionManager", "Failed to get config from server or still process the received config after "+ ((i+1)*100)/1000.0 + " seconds, waiting ......");
				// Add resending request after awhile
				if (i!=0 && i%20 == 0){
					LogManager.log("SessionManager", "Resending message to request configuration");
					sendControlMessage("config");
				}
		}
		if(!isInitialized()){
			LogManager.err("SessionManager", "Unable to get config from server after 10 seconds, GIVE UP");
			throw new Exception("Cannot get configuration from server.\n\nPlease try again later.");
		}
	}

	private void processConfig(GMS_Message msg){
		GMS_ObjectMessage omsg = (GMS_ObjectMessage)msg;
		Hashtable config = null;
		try {
			config = (Hashtable)omsg.getObject();
		} catch (GXO_Exception gex){
			LogManager.err("SessionManager","Unable to parse response from server",gex);
			return;
		}

		myUser = (User)config.get(myUserId);

		LogManager.log("SessionManager","Found my user object: " + myUser + " role: " + myUser.getProperty("role"));
		try {
	   		context.bind("session_param/roles.current",myUser.getProperty("role"));
		} catch ( NamingException ne ){
	  		LogManager.err("SessionManager","Unable to bind my current role",ne);
		}

		Enumeration enu = config.keys();
		while (enu.hasMoreElements()){
			String key = (String)enu.nextElement();
			Object val = config.get(key);
			try {
				if(key.equals("?participants")){          //the participants list is kept, not bound
					participants = (Vector)val;
					if(participants.contains(myUser)) {
						alreadyInMeeting = true;
					}
		   			continue;
				}
				else if(key.equals(myUserId)){
					continue;       //my own user object is not bound
				}
				else {
		   			context.bind("session_param/" + key,val);
				}
			} catch (NamingException ne) {
		 		LogManager.warn("SessionManager","Unable to bind " + key + ".  Parameter probably already exists");
			}
		}

		//setting loglevels.  currently only local debugging
		try {
          int loglevel = Integer.parseInt((String)context.lookup("session_param/loglevel"));
          LogManager.setLevel(loglevel);
        }
		catch (Exception e){
          LogManager.err("SessionManager","Unable to set loglevels.");
        }
		setInitialized(true);
	}

}
