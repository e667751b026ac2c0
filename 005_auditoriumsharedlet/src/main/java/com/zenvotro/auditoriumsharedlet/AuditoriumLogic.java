/*
 * Shows the people in a shared auditorium session as icon labels in a map view and a list view,
 * and keeps that display in step with messages on two shared streams. At construction it looks up
 * the framework services, broadcasts this user's moderatable elements and asks for the current
 * state. Until an "update" reply arrives, onMessage drops every other message. After that,
 * processMessage routes each message by its type to a handler. Each handler edits a group of
 * parallel per-user tables (user, state, comment, role, speaking flag, moderatables), keeps the
 * trouble and question counters, and swaps label icons. Mouse and popup-menu events go the other
 * way: they open dialogs, broadcast state changes or call the capabilities manager. Two background
 * threads blink the local user's icon while an instant message is unread, and re-broadcast changes
 * in the local moderatable set once a second; deactivate stops both.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_MulticastDestinationSelector;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.PermissionDeniedException;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.localization.StringManager;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.nativeutils.NativeUtilsWrapper;
import com.zenvotro.util.ui.ZenvotroMessageDialog;
import com.zenvotro.util.ui.ZenvotroToolTipManager;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * The logic part of the Auditorium shared let.
 */

public class AuditoriumLogic implements ActionListener, MouseListener, MouseMotionListener, GMS_MessageListener, CapabilityListener{

    /**
     * Map-style view that places each user's icon label according to role. It receives add,
     * remove, promote and demote calls from the handlers below.
     */
    private AuditoriumView auditoriumView;
    /**
     * Table-style view. Its getValueAt turns a mouse point into the label under it, so list clicks
     * resolve to labels the same way map clicks do.
     */
    private ListView listView;
    private Auditorium auditorium;

    /**
     * Handles filled in by initialServices. The private publisher sends state broadcasts and the
     * state request. The public publisher sends instant messages addressed to one user. The public
     * subscriber delivers incoming messages to onMessage.
     */
    private CommunicationService communicationService = null;
    private GMS_StreamPublisher privatePublisher = null;
    private GMS_StreamPublisher publicPublisher = null;
    private GMS_StreamSubscriber publicSubscriber = null;
    private GMS_StreamSubscriber privateSubscriber = null;
    private GMS_Stream privateStream = null;
    private GMS_Stream publicStream = null;
    private SessionManager sessionManager = null;
    private Context context = null;
    private CapabilitiesManager capabilitiesManager = null;
    private SharedletManager sharedletManager = null;
    private User myUser = null;
    /**
     * Lower-cased role of the local user. It is compared against the literals "host" and
     * "participant"; any other role is drawn with the presenter icons.
     */
    private String myRole = null;
    private String myUserID;
    /**
     * Set when a phone user's label is right-clicked. The "Set Label" dialog captures it when the
     * dialog is built.
     */
    private String selectedPhoneUserId = "";
    /**
     * The user most recently right-clicked or double-clicked. Every popup-menu action (clear,
     * view, role, moderatable toggles, give or remove all control) acts on this user, not on the
     * label under the mouse at the time of the action.
     */
    private User selectedUser = null;
    /**
     * Updated on every mouse enter and move over a listened component. The source is used as the
     * anchor for dialogs opened from the popup menu, because the menu item itself is not on screen
     * then.
     */
    private Point lastMousePoint;
    private Object lastMouseSource;

    // these are in sync
    private Hashtable participantUsers;     // UserID-> User
    /**
     * None of these tables is created here. applyState replaces them all with the tables carried
     * by the first update message. That is why onMessage ignores everything before that update:
     * the handlers would find these fields null.
     */
    private Hashtable participantStates;    // UserID-> "ok", "Trouble" or "Question"
    private Hashtable participantMessages;  // UserID-> comments for trouble or question
    private Hashtable participantRoles;     // UserID-> "host" or "participant"
    /**
     * Speaking flag is the string "t" or "f"; any value other than "t" is treated as not speaking.
     */
    private Hashtable participantSpeaking;  // UserID-> "t" or "f"
    /**
     * Each value is a Vector that the addmd and removemd handlers change in place. applyState
     * replaces the whole table with the one from the server.
     */
    private Hashtable moderatableByUser = new Hashtable(); // UserID-> Vector of Strings (moderatables)
    /**
     * The icon label and the name label of a user both map to the same ID, so a click on either
     * resolves to that user.
     */
    private Hashtable labelToUserId = new Hashtable();  // JLabel-> UserID
    /**
     * Labels are never removed from this table or from userNameLabels when a user leaves. A user
     * who rejoins gets the same label objects back.
     */
    private Hashtable userLabels = new Hashtable(); // userID-> JLabel
    private Hashtable userNameLabels = new Hashtable(); // userID-> JLabel
    /**
     * Phone-user tables, written only while holding phoneLock. Phone users are not in the
     * participant tables and are never the selectedUser.
     */
    private Hashtable phoneLabelToId = new Hashtable(); // JLabel->PhoneUserID
    private Hashtable phoneIconLabels = new Hashtable(); // PhoneUserID->JLabel
    private Hashtable phoneNameLabels = new Hashtable(); // PhoneUserID->JLabel
    private Hashtable phoneNames = new Hashtable(); // PhoneUserID->String
    /**
     * Used only as a monitor. new String() yields a distinct object, not the shared interned
     * literal, so no other code can lock on the same object by accident.
     */
    private Object phoneLock = new String();
    private Vector reservedVector = new Vector();

    /**
     * Each key is a moderatable element name and each value is the sharedlet type that declares
     * it. actionPerformed also uses the keys to recognise menu commands that toggle a moderatable.
     */
    private Hashtable moderatableTypes = new Hashtable(); // moderatable element-> Shared Let type

    /**
     * All received instant messages as one text, newest first. It is never cleared, so viewing it
     * shows the whole history.
     */
    private String instantMessages = new String("");

    /**
     * Started on the first incoming instant message, not here.
     */
    private InstantMsgMonitor instantMsgMonitor = new InstantMsgMonitor();
    /**
     * Started by applyState once state has arrived, so it only compares against a moderatable
     * table that has already been filled.
     */
    private ModeratableMonitor moderatableMonitor = new ModeratableMonitor();

    /**
     * Property keys shared by every object message on the streams.
     */
    static final String USER = "user";
    static final String USERID = "userid";
    static final String MESSAGETYPE = "messagetype";
    static final String MESSAGECONTENT = "messagecontent";

    /**
     * Popup-menu action commands. INSTANTMESSAGE and CLEAR also serve as message types on the
     * stream.
     */
    static final String INSTANTMESSAGE = "Instant Message";
    static final String CLEAR = "clear";
    static final String GIVECONTROL = "give";
    static final String REMOVECONTROL = "remove";

    /**
     * Participant states. Handlers compare them sometimes with equals and sometimes with
     * equalsIgnoreCase, so senders must use exactly these spellings.
     */
    static final String OK = "ok";
    static final String QUESTION = "Question";
    static final String TROUBLE = "Trouble";

    /**
     * Message types understood by processMessage. MODERATABLE is not dispatched there.
     */
    static final String SPEAK = "speak";
    static final String ROLE_CHANGE = "role";
    static final String JOIN = "join";
    static final String LEFT = "left";
    static final String MODERATABLE = "mymoderatable";
    static final String VIEW = "view";
    static final String VIEWMSG = "viewmsg";

    /**
     * Taken from the participant icon in loadIcons and used as the preferred size of every icon
     * label. They stay 0 if the images fail to load.
     */
    private int iconHeight;
    private int iconWidth;
    /**
     * Counts participant labels added to the views plus phone users.
     */
    private int userCount = 0;

    private ControlPopupMenu controlPopupMenu;
    /**
     * Becomes true when the first "update" message is processed, and never goes back to false.
     */
    private boolean updateReceived = false;
    /**
     * Shown on the auditorium header. Every decrement is clamped at zero, so a clear with no
     * matching increment cannot drive a count negative.
     */
    private int troubleCount = 0;
    private int questionCount = 0;
    /**
     * The local user's icon label, set when that label is created. The blink thread swaps its
     * icon, so all writes go through iconLock.
     */
    private JLabel myLabel;

//images
    private ImageIcon questionIcon;
    private ImageIcon questionSpeakIcon;
    private ImageIcon troubleIcon;
    private ImageIcon troubleSpeakIcon;
    private ImageIcon leadIcon;
    private ImageIcon leadSpeakIcon;
    private ImageIcon presIcon;
    private ImageIcon presSpeakIcon;
    private ImageIcon partIcon;
    private ImageIcon partSpeakIcon;
    private ImageIcon phoneIcon;
    private ImageIcon phoneSpeakIcon;
    /**
     * The icon the local user's label shows when it is not blinking. The blink thread restores it
     * after each flash.
     */
    private ImageIcon myCurrentIcon;
    private ImageIcon instantMsgIcon;

    /**
     * At most one view or input dialog is open at a time. Each opener disposes the current one
     * before building its own.
     */
    private JDialog messageDialog = null;
    /**
     * Created on the first failed instant message and reused for later failures.
     */
    private ZenvotroMessageDialog connectionErrorDialog = null;
    /**
     * Custom tooltip manager. Labels are removed from the shared Swing manager and registered here
     * instead, so the 2000 ms initial delay set in loadIcons applies to them.
     */
    private ZenvotroToolTipManager toolTipManager;

    /**
     * Guards myLabel, myCurrentIcon and the blink thread's flag, so a handler changing the local
     * icon and the blink thread never leave myCurrentIcon holding a stale icon.
     */
    private Object iconLock = new String();

    /**
     * Construction order matters. Icons and sizes come first because label creation needs them.
     * initialServices must run before anything that uses myUserID, the publishers, the
     * capabilities manager or the sharedlet manager.
     */
    public AuditoriumLogic(Auditorium auditorium, AuditoriumView auditoriumView, ListView listView) {
        this.auditoriumView = auditoriumView;
        this.listView = listView;
        this.auditorium = auditorium;

        loadIcons();

        // set up all communications
        initialServices();
        // Needs myUserID from initialServices, so that both views can recognise the local user's
        // row and icon.
        setMyUserIDs();
        // Broadcasts this client's moderatable elements before any state has arrived, so the other
        // clients learn them.
        renewModeratables();
        // The reply comes back through onMessage as an "update" message. That reply fills the
        // tables and starts the moderatable monitor.
        requestCurrentState();
        // Must run before the popup menu is used, because actionPerformed and showPopupMenu read
        // the table it builds.
        buildModeratableTypes();

        controlPopupMenu = new ControlPopupMenu(this.auditorium, this.capabilitiesManager); // popup menu
        controlPopupMenu.addActionListener(this);

        // Only the list view's table is listened to here. Map icon labels get their listeners one
        // by one as they are created in addParticipant.
        this.listView.addMouseListenerOnTable(this);
        this.listView.addMouseMotionListenerOnTable(this);

        // Chooses the layout that suits the local user's role, as read by initialServices.
        changeView();
    }

    /**
     * The same MIME string is the prefix of the two stream names built in initialServices.
     */
    public String getSharedletMIME() {
        return "application/x-sharedlet-auditorium";
    }

    private void changeView() {
        auditorium.changeView(myRole);
    }

    private void setMyUserIDs() {
        auditoriumView.setMyUserID(myUserID);
        listView.setMyUserID(myUserID);
    }

    /**
     * Each image is read as bytes through the Auditorium class's getResourceAsStream, so the file
     * names resolve relative to that class's package. The class object is looked up once and
     * cached in auditoriumClass. An IOException on any image ends the whole block: the icons after
     * it, the size fields and toolTipManager are then left unset.
     */
    private void   loadIcons() {
        try {
            partIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("part.gif")));
            partSpeakIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("partSpeak.gif")));
            leadIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("lead.gif")));
            leadSpeakIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("leadSpeak.gif")));
            presIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("pres.gif")));
            presSpeakIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("presSpeak.gif")));
            troubleIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("prob.gif")));
            troubleSpeakIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("probSpeak.gif")));
            questionIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("ques.gif")));
            questionSpeakIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("quesSpeak.gif")));
            phoneIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("phone.gif")));
            phoneSpeakIcon=new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("phonespeak.gif")));
            instantMsgIcon = new ImageIcon( StreamUtil.inputStreamToBytes((auditoriumClass != null? auditoriumClass: (auditoriumClass = loadClass("com.zenvotro.auditoriumsharedlet.Auditorium"))).getResourceAsStream("instantMsg.gif")));

            // Every icon label takes these dimensions, so the participant image sets the grid cell
            // size for all icon kinds.
            iconHeight = partIcon.getIconHeight();
            iconWidth = partIcon.getIconWidth();

            // Default until the local user's label is created with its real icon.
            myCurrentIcon = partIcon;
            toolTipManager = new ZenvotroToolTipManager();
            toolTipManager.setInitialDelay(2000);
        } catch(IOException e) {
            LogManager.err("Auditorium logic", "can not load in image file");
        }
    }

    /**
     * Uses a find-or-create pattern on both streams. The first client in a session creates each
     * stream and later clients reuse it. Any exception is logged and stops the rest of the setup,
     * so the fields that come after the failing step stay null.
     */
    public void initialServices() {
    	try {
            context = ContextManager.getInitialContext();
            // Lookups to obtain proxy objects that provide
            // access to the various framework services
            communicationService = (CommunicationService)
                context.lookup("services/CommunicationService");

            publicStream = communicationService.findStream("application/x-sharedlet-auditorium/public");
            if (publicStream == null) {
                publicStream = communicationService.createStream("application/x-sharedlet-auditorium/public");
            }
            publicPublisher = publicStream.createPublisher();
            publicSubscriber = publicStream.createSubscriber();
            // This subscriber is the only one given a listener here, so all messages this class
            // receives arrive through it.
            publicSubscriber.setMessageListener(this);

            privateStream = communicationService.findStream("application/x-sharedlet-auditorium/private");
            if (privateStream == null) {
                privateStream = communicationService.createStream("application/x-sharedlet-auditorium/private");
            }
            privatePublisher = privateStream.createPublisher();

            sessionManager = (SessionManager)
                context.lookup("services/SessionManager");
            // myUserID is the plain string ID that keys every per-user table in this class.
            myUser = sessionManager.getMyUser();
            myUserID = myUser.getUserID().getID();

            capabilitiesManager = (CapabilitiesManager)
                context.lookup("services/CapabilitiesManager");
            capabilitiesManager.addCapabilityListener(this);
            capabilitiesManager.addCapabilityListener((CapabilityListener) capabilitiesManager);

            sharedletManager = (SharedletManager)
                context.lookup("services/SharedletManager");

        // Lower-cased because every later role comparison uses lower-case literals.
        myRole = capabilitiesManager.getCurrentApplicationRole().toLowerCase();



        } catch (Exception e) {
            LogManager.err("AuditoriumSharedlet",
                "Unable to get comm service", e);
        }
    }

    /**
     * Before the first update, only an object message whose type is "update" (in any case) is
     * accepted; all other messages are dropped, because the per-user tables do not exist yet.
     * After that, every non-null message goes to processMessage. The try block covers only the
     * pre-update branch.
     */
    public void onMessage(GMS_Message message) {
        if (updateReceived) {
        	if (message != null) {
               processMessage(message);
            }
        } else 
        	try {
        		// ignore everything until the first state update arrives
        		if (message instanceof GMS_ObjectMessage && ((String)((GMS_ObjectMessage)message).getProperty(MESSAGETYPE)).equalsIgnoreCase("update")) {
                        updateReceived = true;
                        processMessage(message);
				} 
        	} catch (com.zenvotro.gxo.GXO_Exception e) {
				LogManager.err("Auditorium", "AuditoriumLogic, error from onmessage", e); 
			}
         }

    /**
     *  This method will read in the message and decide what to do with it.
     * @param message - AuditoriumSharedlet message
     */
    private void processMessage(GMS_Message message) {
        // Object messages are routed by the MESSAGETYPE property, compared without case. Text
        // messages are handled only when their type is exactly "phoneuser". Messages with no type
        // are ignored. GXO errors from reading properties are logged and the message is dropped.
        try{
            if (message instanceof GMS_ObjectMessage) {
                GMS_ObjectMessage objectMessage = (GMS_ObjectMessage) message;
                String messageType = (String) message.getProperty(MESSAGETYPE);

                if (messageType == null)
                    return;
                // update auditorium data
                if (messageType.equalsIgnoreCase("update")) {
                    // A later update replaces every table again, and applyState rebuilds labels
                    // only for users that have none yet.
                    applyState(objectMessage);
                    return;
                }

                String userID = (String) message.getProperty(USERID);
                String messageCnt = (String) message.getProperty(MESSAGECONTENT);

                // "ok" and "clear" share one handler. Both return the user to the normal state and
                // store the message content as the new comment.
                if (messageType.equalsIgnoreCase(OK) || messageType.equalsIgnoreCase(CLEAR)) {
                        clearMsg(userID, messageCnt);
                } else if (messageType.equalsIgnoreCase(TROUBLE)) {
                    troubleMsg(userID, messageCnt);
                } else if (messageType.equalsIgnoreCase(QUESTION)) {
                    questionMsg(userID, messageCnt);
                } else if (messageType.equalsIgnoreCase(SPEAK)) {
                    speakMsg(userID, messageCnt);
                } else if (messageType.equalsIgnoreCase(ROLE_CHANGE)) {

                    // This client's own role-change broadcast is skipped, because roleChanged has
                    // already applied the change locally before broadcasting it.
                    if (userID.equals(myUserID)) {
                        return;
                    }
                    // The payload is the sender's current moderatable list, sent along with the
                    // new role. It replaces the stored list only when present.
                    Vector moderatables = (Vector) objectMessage.getObject();
                    if (moderatables != null) {
                        moderatableByUser.put(userID, moderatables);
                    }
                    changeRole(userID, messageCnt);
                } else if (messageType.equalsIgnoreCase(JOIN)){
                    // The payload is the joining User and the content is that user's role.
                    addUser((User) objectMessage.getObject(), messageCnt); // add to list
                } else if (messageType.equalsIgnoreCase(LEFT)){
                    User u = (User) objectMessage.getObject();
                    // Only users that currently have a UI entry are removed. The ID comes from the
                    // property, while the removal itself uses the User payload.
                    if (participantUsers.containsKey(userID)) {
                        removeParticipant(u); // remove from list
                    }
                } else if (messageType.equalsIgnoreCase(INSTANTMESSAGE)){
                    showInstantMessage((User) objectMessage.getObject(), messageCnt);
                } else if (messageType.equalsIgnoreCase("renewmd")) {
                    Vector moderatables = (Vector) objectMessage.getObject();
                    if (moderatables != null) {
                        moderatableByUser.put(userID, moderatables);
                    }
                } else if (messageType.equalsIgnoreCase("addmd")) {
                    Vector moderatables = (Vector) moderatableByUser.get(userID);
                    if (moderatables == null) return;
                    if (moderatables.contains(messageCnt)) {
                        return;
                    }
                    moderatables.addElement(messageCnt);
                    moderatableByUser.put(userID, moderatables);
                } else if (messageType.equalsIgnoreCase("removemd")) {
                    Vector moderatables = (Vector) moderatableByUser.get(userID);
                    if (moderatables == null) return;
                    if (moderatables.contains(messageCnt)) {
                        moderatables.removeElement(messageCnt);
                        moderatableByUser.put(userID, moderatables);
                    }
                }
            } else if (message instanceof GMS_TextMessage) {
                GMS_TextMessage textMessage = (GMS_TextMessage) message;        	
                String messageType = (String) message.getProperty(MESSAGETYPE);

                if (messageType == null)
                    return;
                // Phone-user messages are plain text messages whose details travel in properties.
                if (messageType.equals("phoneuser")) {
                    readPhoneUserMessage(textMessage);
                }
            }
        }catch (GXO_Exception e) {
            LogManager.err("Auditorium",
                    "AuditoriumLogic, error on message", e);
        }
    }

   

    /*
     * This method reads a phone user message and updates the
     * auditorium view accordingly
     */
    private void readPhoneUserMessage(GMS_TextMessage message) {
        // The "label" property is the phone user's ID. The three command checks are independent
        // ifs, so an unknown command does nothing. A message with no "command" property is not
        // handled by these checks.
        try {
            String command = (String) message.getProperty("command");
            String phoneUserID = (String) message.getProperty("label");
            String phoneUserName = (String) message.getProperty("name");
            String isSpeaking = (String) message.getProperty("isSpeaking");

            if (command.equals("PhoneUserJoin")) {
                addPhoneUser(phoneUserID, phoneUserName, isSpeaking);
            } 
            if (command.equals("PhoneUserLeft")) {
                removePhoneUser(phoneUserID);
            } 
            if (command.equals("speaking")) {
                updatePhoneSpeaking(phoneUserID, isSpeaking);
            }
        
        } catch (GXO_Exception e) {
            LogManager.err("Auditorium",
                    "AuditoriumLogic, error in read phone user message", e);
        }
    }

        /*
         * This method handles the instant message coming in.
         * The new message is put on top of the earlier ones.
         */
    private void showInstantMessage(User sender, String message) {
        // Empty messages are ignored. A new message is put in front of the old ones: after two
        // messages, the second appears first, followed by a blank line and then the first. A
        // failure to play the notification sound is logged and does not stop delivery. The first
        // message starts the blink thread, and setting the flag makes it flash the local icon
        // until the messages are viewed.
        if (message.length() > 0) {
            synchronized (instantMessages) {
                instantMessages = "From " + sender.getFirstName() + " " + sender.getLastName() +
                        ", received on " + new Date().toString() + ":\n" + message + "\n\n" + instantMessages;
                try {
                    // The sound file path is built from the session's data directory property.
                    String file_path = (String) context.lookup("session_param/zenvotro.datadir") + "/bin/message.wav";
                    NativeUtilsWrapper nativewrapper = new NativeUtilsWrapper();
                    nativewrapper.playSound(file_path);
                } catch (Exception ex) {
                    LogManager.err(5, "AuditoriumLogic", "Unable to Play SoundFile", ex);
                }

                if (!instantMsgMonitor.isAlive()) {
                    instantMsgMonitor.start();
                }

                // instant message flag to true to turn on blinking icon
                // give the signal to blinking monitor thread to work
                instantMsgMonitor.setNewMsgflag(true);
            }
        }
    }

    /*
     * Clear whatever messages the user has.
     * change the icon back to previous (default) icon.
     * change the tooltip and if only trouble or question
     * got cleared, need to update the counts.
     */
    private void clearMsg(String userID, String commnet) {
        // Unknown IDs are logged. A user already "ok" returns at once, so repeated clears never
        // decrement the counters twice. The state and comment are always stored. Counters and
        // icons change only for users that still have a UI entry: a user who left keeps state rows
        // but no participantUsers row. Example: troubleCount 1 and this user was "Trouble", so the
        // count becomes 0 and the header shows 0.
        if (participantStates.containsKey(userID)) {
            String oldStatus = (String) participantStates.get(userID);
            if (oldStatus.equalsIgnoreCase(OK)) {
                return;
            }

            participantStates.put(userID, OK);
            participantMessages.put(userID, commnet);
            updateToolTip(userID);           // update tool tip
            if (participantUsers.containsKey(userID)) {
                // if previously has a trouble or problem, update the
                // notification on the title holder label.
                if (oldStatus.equals(TROUBLE)) {
                    troubleCount--;
                    if (troubleCount < 0) {
                        troubleCount = 0;
                    }
                    auditorium.setTroubleCounts(troubleCount);
                }
                if (oldStatus.equals(QUESTION)) {
                    questionCount--;
                    if (questionCount < 0) {
                        questionCount = 0;
                    }
                    auditorium.setQuestionCounts(questionCount);
                }

                JLabel  userLabel = (JLabel) userLabels.get(userID);
                String role = (String)participantRoles.get(userID);
                String speaking = (String)participantSpeaking.get(userID);

                ImageIcon icon = null;

                // based on role and speaking status choose the right icon.
                if (userLabel != null) {
                    // With the problem gone, the icon depends only on role and speaking. Any role
                    // other than participant or host uses the presenter images.
                    if (role.equals("participant")) {
                        if (speaking.equals("t")) {
                            icon = partSpeakIcon;
                        } else {
                            icon = partIcon;
                        }
                    } else if (role.equals("host")) {
                        if (speaking.equals("t")) {
                            icon = leadSpeakIcon;
                        } else {
                            icon = leadIcon;
                        }
                    } else {
                        if (speaking.equals("t")) {
                            icon = presSpeakIcon;
                        } else {
                            icon = presIcon;
                        }
                    }
                    // The local label is changed under iconLock together with myCurrentIcon;
                    // otherwise the blink thread could restore the old problem icon afterwards.
                    if (userID.equals(myUserID)) {
                        synchronized (iconLock) {
                            userLabel.setIcon(icon);
                            myCurrentIcon = icon;
                        }
                    } else {
                        userLabel.setIcon(icon);
                    }
                    userLabel.repaint(100);
                    listView.repaint(100);
                    auditoriumView.repaint(100);     // repaint the auditorium
                } else {
                    LogManager.err(10, "AuditoriumLogic", "can not find the label in clearMsg");
                }
            }

            // Switches the local user's own button back from its "never mind" form.
            if (userID.equals(myUserID)) {
                auditorium.clearNeverMind();
            }
        } else {
            LogManager.err("Auditorium",
                    "AuditoriumLogic, clear message, but no such user exists on this machine " +  userID);
        }
    }

    /*
     * message coming in saying the user needs
     * trouble shooting.  The presenter will be notified.
     * update the all the tables of value and finally update
     * the icons, and map.
     */
    private void troubleMsg(String userID, String comment) {
        // Hosts cannot be put in trouble, and a user already in trouble returns without change, so
        // the counter is incremented once per transition. Moving from Question to Trouble moves
        // one unit from questionCount to troubleCount; for example, counts 0 and 2 become 1 and 1.
        if (participantStates.containsKey(userID)) {
            String oldStatus = (String) participantStates.get(userID);
            String role = (String)participantRoles.get(userID);

            if (oldStatus.equalsIgnoreCase(TROUBLE)) {
                return;
            }

            if (role.equals("host")) {
                return;
            }


            participantStates.put(userID, TROUBLE);
            participantMessages.put(userID, comment);
            updateToolTip(userID);               // update the tool tip
            if (participantUsers.containsKey(userID)) {
                troubleCount++;
                auditorium.setTroubleCounts(troubleCount);

                if (oldStatus.equals(QUESTION)) {
                    questionCount--;
                    if (questionCount < 0) {
                        questionCount = 0;
                    }
                    auditorium.setQuestionCounts(questionCount);
                }

                JLabel userLabel = (JLabel)userLabels.get(userID);
                String speaking = (String)participantSpeaking.get(userID);
                ImageIcon icon = null;
                if (userLabel != null) {
                    if (speaking.equals("t")) {
                        icon = troubleSpeakIcon;
                    } else {
                        icon = troubleIcon;
                    }
                    if (userID.equals(myUserID)) {
                        synchronized (iconLock) {
                            myCurrentIcon = icon;
                            userLabel.setIcon(icon);
                        }
                        // Only the local user's controls change to offer withdrawing the trouble.
                        auditorium.changeToNeverMind(TROUBLE);

                    } else {
                        userLabel.setIcon(icon);
                    }
                    userLabel.repaint(10);
                    listView.repaint(10);
                    auditoriumView.repaint(10);     // repaint the map
                } else {
                    LogManager.err(10, "AuditoriumLogic", "can not find the label in troubleMsg");
                }
            } 
        } else {
            LogManager.err("Auditorium",
                    "AuditoriumLogic, trouble message, but no such user exists on this machine " + userID);
        }
    }

    /*
     * update question needs. coming in.  Check the map
     * and change the icon accordingly.
     */
    private void questionMsg(String userID, String comment) {
        // Mirrors troubleMsg. A host or a user already in the Question state is ignored. Moving
        // from Trouble to Question moves one unit from troubleCount to questionCount, and the
        // local user's button switches to its "never mind" form.
        if (participantStates.containsKey(userID)) {
            // if the current state is question already, do nothing
            String oldStatus = (String) participantStates.get(userID);
            if (oldStatus.equalsIgnoreCase(QUESTION)) {
                return;
            }

            String speaking = (String)participantSpeaking.get(userID);
            String role = (String)participantRoles.get(userID);

            if (role.equals("host")) {
                return;
            }

            participantStates.put(userID, QUESTION);
            participantMessages.put(userID, comment);
            updateToolTip(userID);           // update on tool tip
            if (participantUsers.containsKey(userID)) {
                questionCount++;
                auditorium.setQuestionCounts(questionCount);

                if (oldStatus.equals(TROUBLE)) {
                    troubleCount--;
                    if (troubleCount < 0) {
                        troubleCount = 0;
                    }
                    auditorium.setTroubleCounts(troubleCount);
                }

                JLabel userLabel = (JLabel)userLabels.get(userID);
                ImageIcon icon = null;
                if (userLabel != null) {
                    if (speaking.equals("t")) {
                        icon = questionSpeakIcon;
                    } else {
                        icon = questionIcon;
                    }
                    if (userID.equals(myUserID)) {
                        synchronized (iconLock) {
                            userLabel.setIcon(icon);
                            myCurrentIcon = icon;
                        }
                        auditorium.changeToNeverMind(QUESTION);
                    } else {
                        userLabel.setIcon(icon);
                    }
                    userLabel.repaint(100);
                    listView.repaint(100);
                    auditoriumView.repaint(100);     // repaint the map
                } else {
                    LogManager.err(10,
                        "AuditoriumLogic", "can not find the label in questionMsg");
                }
            }
        } else {
            LogManager.err("Auditorium",
                    "AuditoriumLogic, question message, but no such user exist on this machine "  + userID);
        }
    }

    /*
     * update speaking message
     */
    private void speakMsg(String userID, String speaking) {
        // The speaking flag is stored for any user with a state row, even one without a label. A
        // user with no state row is ignored without logging.
        if (participantStates.containsKey(userID)) {
            participantSpeaking.put(userID, speaking);

            if (participantUsers.containsKey(userID)) {
                String problem = (String)participantStates.get(userID);
                JLabel userLabel = (JLabel) userLabels.get(userID);
                String role = (String)participantRoles.get(userID);
                ImageIcon icon = null;

                // choose image based on the role, speaking, and if the user
                // is currently asking question or has problems.
                if (userLabel != null) {
                    // Hosts never hold a problem state, so their icon depends only on speaking.
                    // Participants and presenters show the problem icon first. Example: a
                    // presenter who is speaking with a Question gets questionSpeakIcon, not
                    // presSpeakIcon.
                    if (role.equals("host")) {
                        if (speaking.equals("t")) {
                            icon = leadSpeakIcon;
                        } else {
                            icon = leadIcon;
                        }
                    } else if (role.equals("participant")) {
                        if (speaking.equals("t")) {
                            if (problem.equals(TROUBLE)) {
                                icon = troubleSpeakIcon;
                            } else if (problem.equals(QUESTION)) {
                                icon = questionSpeakIcon;
                            } else {
                                icon = partSpeakIcon;
                            }
                        } else {
                            if (problem.equals(TROUBLE)) {
                                icon = troubleIcon;
                            } else if (problem.equals(QUESTION)) {
                                icon = questionIcon;
                            } else {
                                icon = partIcon;
                            }
                        }
                    } else { //presenter
                        if (speaking.equals("t")) {
                            if (problem.equals(TROUBLE)) {
                                icon = troubleSpeakIcon;
                            } else if (problem.equals(QUESTION)) {
                                icon = questionSpeakIcon;
                            } else {
                                icon = presSpeakIcon;
                            }
                        } else {
                            if (problem.equals(TROUBLE)) {
                                icon = troubleIcon;
                            } else if (problem.equals(QUESTION)) {
                                icon = questionIcon;
                            } else {
                                icon = presIcon;
                            }
                        }
                    }

                    // Same iconLock pairing as the other handlers, so a blink restore uses the new
                    // icon.
                    if (userID.equals(myUserID)) {
                        synchronized (iconLock) {
                            userLabel.setIcon(icon);
                            myCurrentIcon = icon;
                        }
                    } else {
                        userLabel.setIcon(icon);
                    }
                    userLabel.repaint(100);
                    listView.repaint(100);
                    auditoriumView.repaint(100);
                } else {
                    LogManager.err(10,
                        "AuditoriumLogic", "can not find the label in speakMsg");
                }
            }
        }

    }

    /*
     * This method checks the role comming in, if not the same
     * as the old role, update the icon and promote or demote
     * the current user.
     */
    private void changeRole(String userID, String newRole) {
        // Nothing happens when the role is unchanged. From the "ok" state, the new icon follows
        // the new role. A user in Trouble or Question who becomes host is reset to "ok" and the
        // matching counter drops by one. One who stays non-host keeps the problem icon: icon stays
        // null and the label is not changed. The label is then demoted when the new role is
        // participant and promoted for host or any other role.
        if (participantStates.containsKey(userID)) {
            String oldRole = (String)participantRoles.get(userID);
            if (oldRole.equals(newRole)) {
                return;
            } 

            participantRoles.put(userID, newRole);
            String oldstate = (String) participantStates.get(userID);
            String speaking = (String)participantSpeaking.get(userID);
            ImageIcon icon = null;
            

            // based on the role and speaking, choose the right picture
            if (oldstate.equals(OK)) {
                if (newRole.equals("participant")) {
                    if (speaking.equals("t")) {
                        icon = partSpeakIcon;
                    } else {
                        icon = partIcon;
                    }
                } else if (newRole.equals("host")) {
                    if (speaking.equals("t")) {
                        icon = leadSpeakIcon;
                    } else {
                        icon = leadIcon;
                    }
                } else {
                    if (speaking.equals("t")) {
                        icon = presSpeakIcon;
                    } else {
                        icon = presIcon;
                    }
                }
            } else if (oldstate.equals(TROUBLE) || oldstate.equals(QUESTION)) {
                if (newRole.equals("host")) {
                    if (speaking.equals("t")) {
                        icon = leadSpeakIcon;
                    } else {
                        icon = leadIcon;
                    }
                    participantStates.put(userID, OK);
                    participantMessages.put(userID, "ok!");

                    if (participantUsers.containsKey(userID)) {
                        if (oldstate.equals(TROUBLE)) {
                            troubleCount--;
                            if (troubleCount < 0) {
                                troubleCount = 0;
                            }
                            auditorium.setTroubleCounts(troubleCount);
                        }
                        else {
                            questionCount--;
                            if (questionCount < 0) {
                                questionCount = 0;
                            }
                            auditorium.setQuestionCounts(questionCount);
                        }
                    }
                }
            }

            // Runs in every case, because the tooltip shows either "Host" or the problem state,
            // and either may have just changed.
            updateToolTip(userID);                   // update the tool tip
            if (participantUsers.containsKey(userID)) {
                JLabel userLabel = null;
                if (userLabels.containsKey(userID)) {
                    userLabel = (JLabel) userLabels.get(userID);
                }
                if (userLabel != null) {
                    if (icon != null) {
                        if (userID.equals(myUserID)) {
                            synchronized (iconLock) {
                               userLabel.setIcon(icon);
                                myCurrentIcon = icon;
                            }
                        } else {
                            userLabel.setIcon(icon);
                        }
                    }
                    if (newRole.equals("participant")) {
                        auditoriumView.demote(userID, userLabel);
                    } else {
                        auditoriumView.promote(userID, userLabel);
                    }
                    userLabel.repaint(100);
                    listView.repaint(100);
                    auditoriumView.repaint(100);
                } else {
                    LogManager.err(10,
                        "AuditoriumLogic", "can not find the label in changeRole");
                }
            }
        }
    }

    /*
     * add in the users.
     */
    private void addUser(User newUser, String role) {
        // Three cases. An ID with no state row is a new user: every table gets defaults ("ok",
        // "ok!", not speaking, the given role) and a label is built. An ID with state but no
        // participantUsers row comes from the update tables or from an earlier departure: the
        // stored state is reused when the role matches; otherwise speaking is reset and a new host
        // is cleared to "ok". An ID already in participantUsers is logged as a duplicate.
        String newUserID = newUser.getUserID().getID();
        if (!participantStates.containsKey(newUserID)) {
            LogManager.log("Auditorium", "=========add user " + newUserID + " role:" + role);

            String newRole = role;
            participantUsers.put(newUserID, newUser);
            participantStates.put(newUserID, OK);
            participantMessages.put(newUserID, "ok!");
            participantSpeaking.put(newUserID, "f");
            participantRoles.put(newUserID, newRole);
            addOrUpdateParticipant(newUser, OK, newRole, "f");
        } else {
        // the state tables already know this user, but
        // the user is not in the view table yet, so create it
            if (!participantUsers.containsKey(newUserID)) {
                participantUsers.put(newUserID, newUser);
                // these information already have been created
                // for example, update.
                // only created the UI component
                String state = (String) participantStates.get(newUserID);
                String oldRole = (String) participantRoles.get(newUserID);
                String speaking = (String) participantSpeaking.get(newUserID);

                if (oldRole.equals(role)) {
                     addOrUpdateParticipant(newUser, state, oldRole, speaking);
                } else {
                    if (role.equalsIgnoreCase("host")) {
                        state = "ok";
                        participantStates.put(newUserID, "ok");
                        participantMessages.put(newUserID, "ok!");
                    }

                    speaking = "f";
                    participantSpeaking.put(newUserID, speaking);
                    participantRoles.put(newUserID, role);
                    addOrUpdateParticipant(newUser, state, role, speaking);
                }
            } else {
                LogManager.err("Auditorium",
                    "AuditoriumLogic, the new user coming in already exists, the userID: "  + newUserID);
            }
        }
    }

   /**
    * Linear scan that compares keys by UserID, so a different User object with the same ID still
    * matches. Returns the table's own key object, or null when none matches.
    */
   public User findKey(Hashtable m, User targetKey) {
        Enumeration e = m.keys();
        while (e.hasMoreElements()) {
            User key = (User)e.nextElement();
            if (key.getUserID().equals(targetKey.getUserID())) {
                return key;
            }
        }
        return null;
    }

    /**
     * Request-reply messages get no answer from this class.
     */
    public void onRequest(GMS_Message gMS_Message,
        GMS_MessageReplyer gMS_MessageReplyer) {
    }

    /**
     * A right-button click goes to the popup handler. A left double-click opens a view dialog. A
     * click on a map label uses that label, and a click on the list is resolved by the list view
     * from the point. Participants can open only their own entry; other roles can open anyone's.
     * On the local user's own entry, unread instant messages take priority over the problem text.
     */
    public void mouseClicked(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            handlePopup(e);
        }

        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {

            // double clicked to view the message
            if (e.getClickCount() == 2) {
                Point pt = e.getPoint();
                JLabel label = null;

                if (e.getSource() instanceof JLabel) {
                    label = (JLabel) e.getSource();
                } else {
                    label = (JLabel) listView.getValueAt(pt);
                }

                if (label != null) {
                    if (labelToUserId.containsKey(label)) {
                        String userID = (String)labelToUserId.get(label);
                        if (userID != null) {
                            // Participants double-clicking another user's label do nothing.
                            if (myRole.equals("participant") && !userID.equals(myUserID)) {
                            } else {
                                selectedUser = (User)participantUsers.get(userID);
                                if (selectedUser != null) {
                                    // if user is you and you have pending
                                    // message, view those messages.
                                    if (selectedUser.equals(myUser) && instantMsgMonitor.hasNewMsg()) {
                                        viewInstantMessage();
                                    } else {
                                        viewProblemMessage(); // view the trouble or question message
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The popup trigger fires on press on some platforms and on release on others, so both press
     * and release, as well as click, go to handlePopup, which checks isPopupTrigger.
     */
    public void mousePressed(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            handlePopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            handlePopup(e);
        }
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Records where the pointer is, so that dialogs opened later from the popup menu can be placed
     * next to the label.
     */
    public void mouseEntered(MouseEvent e) {
        lastMousePoint = e.getPoint();
        lastMouseSource = e.getSource();
    }

    public void mouseMoved(MouseEvent e) {
        lastMousePoint = e.getPoint();
        lastMouseSource = e.getSource();
    }

    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Fixed commands are checked first, then moderatable element names, then application role
     * names. A role name that is also a moderatable element is therefore treated as a moderatable
     * toggle. All per-user commands act on selectedUser.
     */
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals(INSTANTMESSAGE)) {
            createDialog(INSTANTMESSAGE, (Component)lastMouseSource);
        } else if (actionCommand.equals(CLEAR)) {
            clearProblem();
        } else if (actionCommand.equals(VIEW)) {
            viewProblemMessage();
        } else if (actionCommand.equals(VIEWMSG)) {
            viewInstantMessage();
        } else if (actionCommand.equals(OK)) {
            // Broadcasts only when the local user is not already "ok". No local table is changed
            // here; the state changes when the CLEAR message is processed by clearMsg.
            String state = (String) participantStates.get(myUserID);
            if (!state.equals(OK)) {
                broadcastMessage(myUser, myUserID, CLEAR, OK);
            }
        } else if (actionCommand.equals(GIVECONTROL)) {
            giveallControl();
        } else if (actionCommand.equals(REMOVECONTROL)) {
            removeallControl();
        } else if (actionCommand.equals(QUESTION)) {
            // Question and trouble dialogs are anchored on the component that fired the action;
            // other dialogs use the last component under the mouse.
            createDialog(QUESTION, (Component) e.getSource());
        } else if (actionCommand.equals(TROUBLE)) {
            createDialog(TROUBLE, (Component)e.getSource());
        } else if (actionCommand.equals("phonelabel")) {
            createDialog("Set Label", (Component)lastMouseSource);
        } else if (moderatableTypes.containsKey(actionCommand)) {
            toggleUserCapability(selectedUser, actionCommand, (MenuItem) e.getSource());
        } else if (capabilitiesManager.getApplicationRoles().contains(actionCommand)) {
            try {
                // The remote role is set only when it differs from the role recorded for the
                // selected user. A denial from the capabilities manager is logged, not shown to
                // the user.
                String oldRole = (String) participantRoles.get(selectedUser.getUserID().getID());
                if (!oldRole.equals(actionCommand)) {
                    capabilitiesManager.setRemoteApplicationRole(selectedUser.getUserID(), actionCommand);
                }
            } catch (PermissionDeniedException capm) {
                LogManager.err("auditorium set remote role", "Permission denied for setRemoteApplicationRole for user: " + selectedUser.getUserID().toString(), capm);
            }
        }
    }

    // send the text message
    public void broadcastMessage(Object msg, String userID, String messageType, String additionalMsg) {
        // Sends an object message to the whole private stream with the given payload, ID, type and
        // content. A null payload is replaced by an empty String, so setObject always gets a
        // Serializable value; any other payload must itself be Serializable. Send failures are
        // only logged.
        try {
            GMS_ObjectMessage message = (GMS_ObjectMessage)privatePublisher.createMessage((short) 0,
                (short) 3);
            if (msg == null) {
                msg = new String();
            }
            message.setObject((Serializable) msg);
            message.setProperty(USERID, userID);
            message.setProperty(MESSAGETYPE, messageType);
            message.setProperty(MESSAGECONTENT, additionalMsg);

            privatePublisher.broadcast(message);

        } catch (GXO_Exception e) {
            LogManager.err("auditorium",
                "Unable to broadcast", e);
        }
    }

    /*
     * clear any problem selected user has
     */
    public void clearProblem() {
        // Broadcasts a clear for the user last selected from the popup, so a host can resolve
        // someone else's trouble or question.
        User targetUser = selectedUser;
        String userID = targetUser.getUserID().getID();
        broadcastMessage(targetUser, userID, CLEAR, OK); //clear any problem
    }

    /*
     * pop up a dialog and ask for a name for the
     * selected phone user, so that we can tell who
     * this user is.
     */
    private void promptPhoneLabel() {
        // Modal prompt. Cancel returns null and an empty entry is ignored. The name is applied
        // only if the phone user is still known. Tooltip rule: "Phone Caller" alone for the
        // default name, otherwise "Phone Caller; " plus the name; anything over 50 characters is
        // cut to 47 plus "...", giving exactly 50.
        String label = JOptionPane.showInputDialog((Frame)SwingUtilities.getRoot(auditorium),
            "Please input a name for this phone user",
            "Set Label", JOptionPane.PLAIN_MESSAGE);

        if (label != null) {
            if (label.length() > 0) {
                synchronized (phoneLock) {
                    // update toolTip
                    if (phoneNames.containsKey(selectedPhoneUserId)) {
                        phoneNames.put(selectedPhoneUserId, label);
                        JLabel l = (JLabel)phoneNameLabels.get(selectedPhoneUserId);
                        l.setText(label);
                        l.repaint(100);
                        listView.repaint(100);
                        auditoriumView.repaint(100);
                        String tooltip = "Phone Caller";
                        if (label.equals("Phone Caller")) {
                            tooltip = "Phone Caller";
                        } else {
                            tooltip += "; " + label;
                        }
                        if (tooltip.length() > 50) {
                            tooltip = tooltip.substring(0, 47) + "...";
                        }
                        JLabel il = (JLabel)phoneIconLabels.get(selectedPhoneUserId);
                        il.setToolTipText(tooltip);
                        l.setToolTipText(tooltip);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no message has been received. The text is copied and the blink flag
     * cleared in one synchronized step, which stops blinking and restores the normal icon before
     * the dialog appears. The message history is kept.
     */
    private void viewInstantMessage() {
        if (instantMessages != null && instantMessages.length() > 0) {
            if (messageDialog != null) {
                messageDialog.setVisible(false);
                messageDialog.dispose();
                messageDialog = null;
            }

            String label = StringManager.getResource("AD_MENU_VIEWIM_LABEL", "View Instant Message");
            String mes;
            synchronized (instantMessages) {
                mes = new String(instantMessages);
                //set it back to false and stop blinking
                instantMsgMonitor.setNewMsgflag(false);
            }
            messageDialog = createViewDialog(label, mes);
            if (messageDialog != null) {
                messageDialog.setLocationRelativeTo(auditorium);
                messageDialog.setVisible(true);
            }
        }
    }
    /*
     * handle view problem message
     */
    private void viewProblemMessage() {
        // Only users in the Trouble or Question state have something to show; for any other state
        // no dialog opens. The title follows the state, and the text is "First Last: comment"
        // taken from participantMessages.
        User targetUser = selectedUser;
        String id = targetUser.getUserID().getID();
        String state = (String)participantStates.get(id);

        if (state.equals(TROUBLE) || state.equals(QUESTION)) {
            if (messageDialog != null) {
                messageDialog.setVisible(false);
                messageDialog.dispose();
                messageDialog = null;
            }

            if (messageDialog == null) {
                String title = " ";
                if (state.equals(TROUBLE)) {
                    title = StringManager.getResource("AD_MENU_VIEWTROUBLE_LABEL", "View Trouble");
                } 
                if (state.equals(QUESTION)) {
                    title = StringManager.getResource("AD_MENU_VIEWQUESTION_LABEL", "View Question");
                }
                String message = (String)participantMessages.get(id);
                String name = targetUser.getFirstName() + " " + targetUser.getLastName();
                messageDialog = createViewDialog(title, name + ": " + message);
                if (messageDialog != null) {
                    messageDialog.setLocationRelativeTo(auditorium);
                    messageDialog.setVisible(true);
                }
            }
        }
    }

    /*
     * Create a dialog that can be used to read/view message
     */
    private JDialog createViewDialog(String dialogTitle, String message) {
        // Builds, but does not show, a non-modal dialog with no owner. It holds read-only
        // word-wrapped text in a 250 by 80 scroll pane with vertical scrolling only. The text row
        // takes all extra space (weights 1,1) and the button row stretches only across (weighty
        // 0). The OK button closes and disposes the dialog.
        JDialog dialog = new JDialog();
        dialog.setTitle(dialogTitle);
        JButton okButton = new JButton(StringManager.getResource("OK", "OK"));

        okButton.setMargin(new Insets(1, 3, 1, 3));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
        buttonPanel.add(okButton);

        dialog.getContentPane().setLayout(new GridBagLayout());

        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        // Puts the caret at the start so a long history opens scrolled to the newest message,
        // which sits at the top.
        text.setCaretPosition(0);

        JScrollPane textScrollPane = new JScrollPane(text);
        textScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        textScrollPane.setPreferredSize(new Dimension(250, 80));

        constrain(dialog.getContentPane(), textScrollPane, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1, 5, 5, 5, 5);

        constrain(dialog.getContentPane(), buttonPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, 0, 5, 2, 5);

        okButton.addActionListener(new MyDialogActionListenerForStop(dialog, dialogTitle));

        dialog.pack();
        return dialog;
    }

    /*
     * this method is called when a moderatable feature is set
     * for a user inside this auditorium shared let
     */
    public void toggleUserCapability(User user, String mdElement, MenuItem menuItem) {
        // The check-box state, already toggled by the user's click, picks enable or disable. The
        // capability call comes first, so a permission denial skips both the broadcast and the
        // local change. When no list is stored for the user, the broadcast is still sent but the
        // local table is left alone.
        String type = (String)moderatableTypes.get(mdElement);
        try {
            if (((CheckboxMenuItem)menuItem).getState()) {
                capabilitiesManager.enableRemoteModeratable(type, mdElement, user.getUserID());
                broadcastMessage(user, user.getUserID().getID(), "addmd", mdElement);
                Vector moderatables = (Vector) moderatableByUser.get(user.getUserID().getID());
                if (moderatables == null) return;
                moderatables.addElement(mdElement);
                moderatableByUser.put(user.getUserID().getID(), moderatables);
            } else {
                capabilitiesManager.disableRemoteModeratable(type, mdElement, user.getUserID());
                broadcastMessage(user, user.getUserID().getID(), "removemd", mdElement);
                Vector moderatables = (Vector) moderatableByUser.get(user.getUserID().getID());
                if (moderatables == null) return;
                if (moderatables.contains(mdElement)) {
                    moderatables.removeElement(mdElement);
                    moderatableByUser.put(user.getUserID().getID(), moderatables);
                }
            }
        } catch (PermissionDeniedException capm) {
            LogManager.err("auditorium give control", "Permission denied for enableRemoteModeratable of user: " + user.getUserID().toString(), capm);
        }
    }

    /*
     * called when give presenter control on all features
     * to some user
     */
    public void giveallControl() {
        // moderatableTypes
        Enumeration e = moderatableTypes.keys();

        // Enables every known moderatable that the selected user does not already have, one call
        // per element. A denial is logged for that element and the loop goes on with the next. No
        // addmd broadcast is sent from here, unlike toggleUserCapability.
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String type = (String) moderatableTypes.get(key);
            try {
                boolean stateChange = !capabilitiesManager.isRemoteModeratable(type, key, selectedUser.getUserID());
                if (stateChange) {
                    capabilitiesManager.enableRemoteModeratable(type, key, selectedUser.getUserID());
                }
            } catch (PermissionDeniedException capm) {
                LogManager.err("auditorium give all control", "Permission denied for enableRemoteModeratable for user: " + selectedUser.getUserID().toString(), capm);
            }
        }

    }

    /*
     * called when remove presenter control on all features
     * of some user
     */
    public void removeallControl() {
        // moderatableTypes
        Enumeration e = moderatableTypes.keys();

        // Reverse of giveallControl: disables only the elements currently enabled for the selected
        // user, logging each denial and continuing.
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String type = (String) moderatableTypes.get(key);
            try {
                boolean stateChange = capabilitiesManager.isRemoteModeratable(type, key, selectedUser.getUserID());
                if (stateChange) {
                    capabilitiesManager.disableRemoteModeratable(type, key, selectedUser.getUserID());
                }
            } catch (PermissionDeniedException capm) {
                LogManager.err("auditorium remove all control", "Permission denied for disableRemoteModeratable for user: " + selectedUser.getUserID().toString(), capm);
            }
        }
    }

    /*
     * Based on the location get the correct label
     */
    private JLabel findLabelAt(Point point, JLabel label)
    {
        // The event point is relative to the label that received it, so adding that label's screen
        // position gives a screen point; for example, (5, 7) on a label at (100, 200) becomes
        // (105, 207). Participant labels are searched first, then phone icon labels, and the first
        // label containing the point wins. Users who left are not in participantUsers and so are
        // not matched. All labels involved must be showing on screen.
        Point loc = label.getLocationOnScreen();

        Point contLoc = new Point(point.x + loc.x, point.y + loc.y);

        Enumeration e = participantUsers.keys();
        while (e.hasMoreElements()) {
            String userID = (String) e.nextElement();
            JLabel l = (JLabel) userLabels.get(userID);
            if (labelContains(l, contLoc)) {
                return l;
            }
        }

        e = phoneIconLabels.elements();
        while (e.hasMoreElements()) {
            JLabel l = (JLabel) e.nextElement();
            if (labelContains(l, contLoc)) {
                return l;
            }
        }

        return null;
    }

    /*
     * checks to see if the point is in a given label
     */
    private boolean labelContains(JLabel label, Point point)
    {
        // Both edges count as inside. A 32 by 32 label at (100, 200) contains (132, 232) as well
        // as (100, 200).
        Point loc = label.getLocationOnScreen();
        int myX = loc.x;
        int myY = loc.y;

        int myWidth = label.getWidth();
        int myHeight = label.getHeight();

        return !(point.x < myX || point.x > myX + myWidth ||
            point.y < myY || point.y > myY + myHeight);
    }

    /*
     * Handle popup menu on JLabels.
     */
    private void handlePopup(MouseEvent e) {
        // Acts only on a real popup trigger. A participant label sets selectedUser and opens the
        // user menu. A phone label sets selectedPhoneUserId and opens the phone menu. A point over
        // no label does nothing.
        Point pt = e.getPoint();
        if (e.isPopupTrigger()) {
            // find the location of the event and
            // match it with the map
            JLabel label = null;
            Object valueAt = null;

            if (e.getSource() instanceof JLabel) {
                label = findLabelAt(pt, (JLabel) e.getSource());
            } else {
                label = (JLabel) listView.getValueAt(pt);
            }

            if (label != null) {
                if (labelToUserId.containsKey(label)) {
                    String userID = (String)labelToUserId.get(label);
                    if (userID != null) {
                        selectedUser = (User)participantUsers.get(userID);
                        showPopupMenu(userID, (Component)e.getSource(), pt);
                    }
                } else if (phoneLabelToId.containsKey(label)) {
                    selectedPhoneUserId = (String) phoneLabelToId.get(label);
                    controlPopupMenu.showPopupForPhoneUser((Component)e.getSource(), pt.x, pt.y);
                }
            }
        }
    }

    /**
     * Inserts before the first element that is greater than or equal to the new one, using
     * String.compareTo, so the order is case-sensitive and equal strings go in front of existing
     * ones. Example: inserting "presenter" into [host, participant] compares greater than both and
     * is appended.
     */
    private void insertSorted(Vector v, String element) {
        for (int i = 0; i < v.size(); i++) {
            if (element.compareTo((String)v.elementAt(i)) <= 0) {
                v.insertElementAt(element, i);
                return;
            }
        }

        v.addElement(element);
    }

    /**
     * Insertion sort into a new Vector; the input Vector is not changed.
     */
    private Vector sortedCopy(Vector v) {
        Vector sorted = new Vector();
        for (int i = 0; i < v.size(); i++) {
            insertSorted(sorted, (String)v.elementAt(i));
        }
        return sorted;
    }

    /*
     * Set up each individual popup menu.
     */
    private void showPopupMenu(String userID, Component listView, Point pt) {
        // The role is read fresh from the capabilities manager, not from the myRole field. Toward
        // another user, a participant gets the minimal menu. Other roles get a "t" or "f" state
        // for every known moderatable and, for hosts only, the role names sorted; the menu opens
        // only when the target's role is known. On the local user's own label, the self menu
        // receives the current state and whether any instant message text exists.
        if (selectedUser != null && !userID.equals(myUserID)) {
            String myRole = capabilitiesManager.getCurrentApplicationRole().toLowerCase();
            String state = (String)participantStates.get(userID);

            if (myRole.equals("participant")) {
                controlPopupMenu.showPopup(listView, pt.x, pt.y, OK);
            } else {
                String role = (String) participantRoles.get(userID);
                Hashtable moderatableStates = new Hashtable();
                Vector moderatables = (Vector) moderatableByUser.get(userID);
                if (moderatables == null) moderatables = new Vector();
                Enumeration keys = moderatableTypes.keys();
                while (keys.hasMoreElements()) {
                    String k = (String) keys.nextElement();
                    if (moderatables.contains(k)) {
                        moderatableStates.put(k, "t");
                    } else {
                        moderatableStates.put(k, "f");
                    }
                }

                Vector roles = capabilitiesManager.getApplicationRoles();
                roles = sortedCopy(roles);

                if (!myRole.equals("host")) {
                    roles = null;
                }

                if (role != null) {
                    controlPopupMenu.showPopup(moderatableStates, roles, role, listView, pt.x, pt.y, state);
                }
            }
        } else if (selectedUser != null && userID.equals(myUserID)) {
            String oldState = (String)participantStates.get(userID);
            boolean hasInstantMsg = false;
                if (instantMessages.length() > 0) {
                    hasInstantMsg = true;
                }
            controlPopupMenu.showPopupForMyself(listView, pt.x, pt.y, oldState, hasInstantMsg);
        }

    }

    /*
     * map each moderatable element to the shared let type
     * it belongs to.
     */
    private void buildModeratableTypes() {
        // Rebuilt from scratch. When two sharedlet types list the same element, the type read
        // later overwrites the earlier one.
        moderatableTypes.clear();
        Vector app_types = sharedletManager.getSharedletTypes();
        for (int i = 0; i < app_types.size(); i++) {
            Vector moderatables = capabilitiesManager.getModeratableElements((String)app_types.elementAt(i));
            for (int j = 0; j < moderatables.size(); j++) {
                moderatableTypes.put(moderatables.elementAt(j), (String)app_types.elementAt(i));
            }
        }
    }

    /*
     * update the moderatable elements in this shared let
     */
    private void renewModeratables() {
        // Records and broadcasts the locally moderatable elements at start-up. applyState later
        // replaces the whole table with the server's copy, and the moderatable monitor it starts
        // then reconciles this user's entry by broadcasting any differences.
        Vector myModeratables =  localModeratableElements();
        moderatableByUser.put(myUserID, myModeratables);
        broadcastMessage(myModeratables, myUserID, "renewmd", "renew my info");
    }

    /**
     * The request carries the local User and ID and is sent to the multicast destination of the
     * private stream. The "update" reply is the first message onMessage accepts.
     */
    private void requestCurrentState() {
    /*
     * This sends out a request to the server asking for the current state of the
     * auditorium.
     */
        GMS_ObjectMessage message;
        try {
            message = (GMS_ObjectMessage) privatePublisher.
                createMessage((short) 0,
                              (short) 3);
            message.setProperty(MESSAGETYPE, "request");
            message.setProperty(MESSAGECONTENT, "request for the current state");
            message.setObject(myUser);
            message.setProperty(USERID, myUserID);

            GMS_MulticastDestinationSelector dSelector = (
                GMS_MulticastDestinationSelector)
                privatePublisher.createDestinationSelector(
                "GMS_MulticastDestinationSelector");

            GMS_Destination destination = privateStream.findDestination(
                dSelector);
            privatePublisher.sendMessage(message, destination);
        } catch (GXO_Exception e) {
            LogManager.err("Auditorium",
                "AuditoriumLogic, unable to send request to sessionlogic server", e);
        }
    }

    /**
     * The payload is a Vector of six Hashtables in a fixed order: states, comments, roles,
     * speaking, users, moderatables. A sender that changes this order would fill the wrong tables.
     * A null message gives five empty tables and keeps the existing moderatable table. A read
     * error is logged and the tables stay as they were. Labels are built and the moderatable
     * monitor is started either way.
     */
    private void applyState(GMS_ObjectMessage message) {
        try {
            if (message != null) {
                Vector info = (Vector) message.getObject();
                participantStates = (Hashtable) info.elementAt(0);
                participantMessages = (Hashtable) info.elementAt(1);
                participantRoles = (Hashtable) info.elementAt(2);
                participantSpeaking = (Hashtable) info.elementAt(3);
                participantUsers = (Hashtable) info.elementAt(4);
                moderatableByUser = (Hashtable) info.elementAt(5);
            } else {
                participantStates = new Hashtable();
                participantMessages = new Hashtable();
                participantRoles = new Hashtable();
                participantSpeaking = new Hashtable();
                participantUsers = new Hashtable();
            }
        } catch (GXO_Exception e) {
            LogManager.err("AuditoriumSharedlet",
                "Unable to update sessionLogic state", e);
        }

        // to initial participants
        initialParticipants();
        moderatableMonitor.start();
    }

    public void initialParticipants() {
        // Builds labels only for users that do not have one yet, so a repeated update does not
        // duplicate labels. addOrUpdateParticipant raises the trouble and question counters as it
        // goes, and the totals are pushed to the header at the end.
        Enumeration newUsers = participantUsers.keys();

        while (newUsers.hasMoreElements()) {
            String userID = (String) newUsers.nextElement();
            if (!userLabels.containsKey(userID)) {
                String state = (String) participantStates.get(userID);
                String role = (String) participantRoles.get(userID);
                String speaking = (String) participantSpeaking.get(userID);
                User user = (User) participantUsers.get(userID);
                addOrUpdateParticipant(user,state, role, speaking);
            }
        }

        // to update the counts and UI
        auditorium.setTroubleCounts(troubleCount);
        auditorium.setQuestionCounts(questionCount);
    }

    /**
     * Unknown phone IDs are ignored. "t" selects the speaking image; any other value selects the
     * plain one.
     */
    private void updatePhoneSpeaking(String phoneUserID, String isSpeaking){
        if (this.phoneNames.containsKey(phoneUserID)) {
            JLabel iconLabel = (JLabel)phoneIconLabels.get(phoneUserID);
            if (iconLabel != null) {
                if (isSpeaking.equals("t")) {
                    iconLabel.setIcon(phoneSpeakIcon);
                } else {
                    iconLabel.setIcon(phoneIcon);
                }
            }
            listView.repaint(100);
            auditoriumView.repaint(100);
        }
    }

    /**
     * A null name, an empty name or "Phone caller" with a lower-case c are all normalised to
     * "Phone Caller", so the tooltip rule treats them as the default. A known ID is logged as a
     * duplicate and nothing else happens. Only the icon label gets mouse listeners here. Phone
     * users count toward userCount.
     */
    private void addPhoneUser(String phoneUserID, String name, String isSpeaking){
        if (name == null) {
            name = new String("Phone Caller");
        } else if (name.length() == 0) {
            name = new String("Phone Caller");
        } else if (name.equals("Phone caller")) {
            name = new String("Phone Caller");
        }

        if (!phoneIconLabels.containsKey(phoneUserID)) {
            JLabel nameLabel = new JLabel(name);
            JLabel iconLabel;
            if (isSpeaking.equals("t")) {
                iconLabel = new JLabel(phoneSpeakIcon);
            } else {
                iconLabel = new JLabel(phoneIcon);
            }

            iconLabel.setPreferredSize(new Dimension(iconWidth, iconHeight));
            synchronized (phoneLock) {
                phoneLabelToId.put(iconLabel, phoneUserID);
                phoneLabelToId.put(nameLabel, phoneUserID);
                phoneIconLabels.put(phoneUserID, iconLabel);
                phoneNameLabels.put(phoneUserID, nameLabel);
                phoneNames.put(phoneUserID, name);
            }

            iconLabel.addMouseListener(this);
            iconLabel.addMouseMotionListener(this);
            auditoriumView.addPhoneUser(iconLabel); // put on the view
            listView.addPhoneUser(iconLabel, nameLabel); //put on the list

            userCount++;
            auditorium.setUserCount(userCount);

            ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
            toolTipManager.unregisterComponent(nameLabel);
            toolTipManager.unregisterComponent(iconLabel);
            this.toolTipManager.registerComponent(nameLabel);
            this.toolTipManager.registerComponent(iconLabel);
            String tooltip = "Phone Caller";
            if (name.equals("Phone Caller")) {
                tooltip = "Phone Caller";
            } else  {
                tooltip += "; " + name;
            }
            if (tooltip.length() > 50) {
                tooltip = tooltip.substring(0, 47) + "...";
            }

            // update toolTip
            iconLabel.setToolTipText(tooltip);
            nameLabel.setToolTipText(tooltip);
        }
        else {
            LogManager.err("AuditoriumSharedlet", "Duplicate phone user");
        }
    }

    /**
     * Ignores a null or unknown ID. The count is decremented only when both labels were found,
     * which keeps it matched to the increment made in addPhoneUser.
     */
    private void removePhoneUser(String phoneUserID){
        if (phoneUserID != null) {
            JLabel nameLabel = (JLabel)phoneNameLabels.get(phoneUserID);
            JLabel iconLabel = (JLabel)phoneIconLabels.get(phoneUserID);
            if (nameLabel != null && iconLabel != null) {
                listView.removePhoneUser(iconLabel);
                auditoriumView.removePhoneUser(iconLabel);

                synchronized (phoneLock) {
                    phoneIconLabels.remove(phoneUserID);
                    phoneNameLabels.remove(phoneUserID);
                    phoneLabelToId.remove(nameLabel);
                    phoneLabelToId.remove(iconLabel);
                    phoneNames.remove(phoneUserID);
                }

                userCount--;
                auditorium.setUserCount(userCount);
            }
        }
    }


    /**
     * The name is cut before any suffix is added: a name over 50 characters becomes 47 plus "...".
     * Hosts get "; Host". Others get "; Trouble", "; Question" or nothing. Example: "Ann Lee" in
     * trouble gives "Ann Lee; Trouble". The user and both labels must already exist.
     */
    private void updateToolTip(String userID) {
        String role = (String) participantRoles.get(userID);
        User u = (User)participantUsers.get(userID);
        String tooltip = u.getFirstName() + " " + u.getLastName();
        if (tooltip.length() > 50) {
            tooltip = tooltip.substring(0, 47) + "...";
        }

        // update toolTip
        if (role.equals("host")) {
            tooltip += "; " + "Host";
        } else {
            String state = (String) participantStates.get(userID);
            if (state.equals(TROUBLE)) {
                tooltip += "; " + "Trouble";
            }
            if (state.equals(QUESTION)) {
                tooltip += "; " + "Question";
            }
        }

        JLabel userLabel = (JLabel)userLabels.get(userID);
        JLabel userNameLabel = (JLabel)userNameLabels.get(userID);
        userLabel.setToolTipText(tooltip);
        userNameLabel.setToolTipText(tooltip);
    }

    /*
     * update or create an image, UI
     */
    private void addOrUpdateParticipant(User user, String state, String role, String isSpeaking){
        // For the local user, a Trouble or Question state switches the own button to "never mind"
        // unless the user is host. With no label yet, both labels are created and registered. With
        // an existing label, the name and icon are refreshed. Both paths add one to troubleCount
        // or questionCount for a user in a problem state, so callers reach this only when the user
        // is being added to the views.
        String userID = user.getUserID().getID();

        // if this user is you, keep one problem.
        if (userID.equals(myUserID)) {
            if (state.equals(TROUBLE) || state.equals(QUESTION)) {
                if (!role.equals("host")) {
                    auditorium.changeToNeverMind(state);
                }
            }
        }


        if (!userLabels.containsKey(userID)) {
            // create the user
            String name = user.getFirstName() + " " + user.getLastName();
            JLabel nameLabel = new JLabel(name);
            JLabel userLabel;

            // Icon priority: Trouble, then Question, then host, then participant, then presenter
            // images for any other role; each choice has a speaking variant.
            if (state.equals(TROUBLE)) {
                if (isSpeaking.equals("t")) {
                    userLabel = new JLabel(troubleSpeakIcon);
                } else {
                    userLabel = new JLabel(troubleIcon);
                }
                troubleCount++;
            } else if (state.equals(QUESTION)) {
                if (isSpeaking.equals("t")) {
                    userLabel = new JLabel(questionSpeakIcon);
                } else {
                    userLabel = new JLabel(questionIcon);
                }
                questionCount++;
            } else if (role.equals("host")) {
                if (isSpeaking.equals("t")) {
                    userLabel = new JLabel(leadSpeakIcon);
                } else {
                    userLabel = new JLabel(leadIcon);
                }
            } else if (role.equals("participant")) {
                if (isSpeaking.equals("t")) {
                    userLabel = new JLabel(partSpeakIcon);
                } else {
                    userLabel = new JLabel(partIcon);
                }
            } else {
                if (isSpeaking.equals("t")) {
                    userLabel = new JLabel(presSpeakIcon);
                } else {
                    userLabel = new JLabel(presIcon);
                }
            }

            userLabel.setPreferredSize(new Dimension(iconWidth, iconHeight));
            labelToUserId.put(userLabel, userID);
            labelToUserId.put(nameLabel, userID);
            userLabels.put(userID, userLabel);
            userNameLabels.put(userID, nameLabel);
            // The local label is remembered under iconLock, because the blink thread reads myLabel
            // and myCurrentIcon under the same lock.
            if (userID.equals(myUserID)) {
                synchronized (iconLock) {
                    myLabel = userLabel;
                    myCurrentIcon = (ImageIcon) userLabel.getIcon();
                }
            }
            addParticipant(userID, role, userLabel, nameLabel, true);
        } else {
            JLabel nameLabel = (JLabel)userNameLabels.get(userID);
            nameLabel.setText(user.getFirstName() + " " + user.getLastName());
            JLabel userLabel = (JLabel)userLabels.get(userID);
            ImageIcon icon = null;

            if (state.equals(TROUBLE)) {
                if (isSpeaking.equals("t")) {
                    icon = troubleSpeakIcon;
                } else {
                    icon = troubleIcon;
                }
                troubleCount++;
            } else if (state.equals(QUESTION)) {
                if (isSpeaking.equals("t")) {
                    icon = questionSpeakIcon;
                } else {
                    icon = questionIcon;
                }
                questionCount++;
            } else if (role.equals("host")) {
                if (isSpeaking.equals("t")) {
                    icon = leadSpeakIcon;
                } else {
                    icon = leadIcon;
                }
            } else if (role.equals("participant")) {
                if (isSpeaking.equals("t")) {
                    icon = partSpeakIcon;
                } else {
                    icon = partIcon;
                }
            } else {
                if (isSpeaking.equals("t")) {
                    icon = presSpeakIcon;
                } else {
                    icon = presIcon;
                }
            }
            if (userID.equals(myUserID)) {
                synchronized (iconLock) {
                    userLabel.setIcon(icon);
                    myCurrentIcon = icon;
                }
            } else {
                userLabel.setIcon(icon);
            }
            // false because this label already got its listeners when it was created; adding them
            // again would deliver each mouse event twice.
            addParticipant(userID, role, userLabel, nameLabel, false);
        }
        updateToolTip(userID);           // update tool tip
    }

    /*
     * add a new participant to the UI
     */
    public void addParticipant(String userID, String role, JLabel userLabel, JLabel nameLabel, boolean addListener){
        // addListener is true only for newly created labels. Those labels are moved from the
        // shared Swing tooltip manager to the custom one, and get this class as mouse listener.
        // Every call adds the labels to both views and counts one more user.
        if (addListener) {
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        toolTipManager.unregisterComponent(userLabel);
        toolTipManager.unregisterComponent(nameLabel);
        this.toolTipManager.registerComponent(userLabel);
        this.toolTipManager.registerComponent(nameLabel);

        userLabel.addMouseListener(this);
        userLabel.addMouseMotionListener(this);
        }

        auditoriumView.addParticipant(userID, role, userLabel);
        listView.addParticipant(userID, userLabel, nameLabel);

        userCount++;
        auditorium.setUserCount(userCount);

        auditorium.setTroubleCounts(troubleCount);
        auditorium.setQuestionCounts(questionCount);
    }


    /*
     * remove a user
     */
    public void removeParticipant(User user){

         // Removes the user from participantUsers and from both views, but keeps the state rows
         // and label maps, so a later JOIN reuses them. The counter matching the user's state is
         // lowered (clamped at zero), and the user count drops by one.
         if (user != null) {
            String userID = user.getUserID().getID();
            String oldState = (String) participantStates.get(userID);

            JLabel nameLabel = (JLabel) userNameLabels.get(userID);
            JLabel userLabel = (JLabel) userLabels.get(userID);
            participantUsers.remove(userID);
            listView.removeParticipant(userID, userLabel);
            auditoriumView.removeParticipant(userLabel);

            userCount--;

            if (oldState.equals(TROUBLE)) {
                troubleCount--;
                if (troubleCount < 0) {
                    troubleCount = 0;
                }
                auditorium.setTroubleCounts(troubleCount);
            }
            if (oldState.equals(QUESTION)) {
                questionCount--;
                if (questionCount < 0) {
                    questionCount = 0;
                }
                auditorium.setQuestionCounts(questionCount);
            }

             auditorium.setUserCount(userCount);
        }
    }

    /*
     * Text wrap
     */
    private String wrapText(int width, String string){
        // Each newline-separated line starts with a new newline, and words are packed while they
        // fit within width characters. A word that does not fit starts a new line, and words
        // longer than width are cut into width-sized pieces. Example with width 10: "hello world
        // again" becomes "\nhello \nworld \nagain ", since 6 + 5 = 11 exceeds 10 each time.
        String newString = new String();

        StringTokenizer returnTokenizer = new StringTokenizer(string,"\n");

        while(returnTokenizer.hasMoreTokens()){
            newString += "\n";
            String tempString = returnTokenizer.nextToken();
            StringTokenizer st = new StringTokenizer(tempString," ");
            int stringLength = 0;
            int numWords = 0;
            while(st.hasMoreTokens()){                 // gets a word at a time
                String tempToken = st.nextToken();
                if((stringLength + tempToken.length()) < width){
                    newString += tempToken + " ";
                    numWords++;
                    stringLength += tempToken.length() + 1;
                    continue;
                }
                if ((stringLength + tempToken.length()) == width){
                    newString += tempToken + "\n";
                    numWords = 0;
                    stringLength = 0;
                    continue;
                }
                // word does not fit on the current line, break it up
                if(numWords > 0){ // close up the word group off with a newline
                    newString += "\n";
                }
                while(true){
                    int newStringLength = 0;
                    if (tempToken.length() < width){
                        newString += tempToken + " ";
                        newStringLength += tempToken.length() + 1;
                        stringLength = newStringLength;
                        break;
                    }
                    if ((tempToken.length()) == width){
                        newString += tempToken + "\n";
                        stringLength = 0;
                        break;
                    }
                    newString += tempToken.substring(0,width) + "\n";
                    tempToken = tempToken.substring(width);
                    newStringLength = 0;
                }

                if (stringLength == 0) numWords = 0;
                else numWords = 1;
            }

        }

        return newString;
    }

    /*
     * Create a dialog that can be used to get the message
     */
    private JDialog createInputDialog(String dialogTitle) {
        // Builds, but does not show, the input dialog for one of four kinds. An instant message
        // targets selectedUser. Question and Trouble target the local user. "Set Label" uses a
        // single-line field and captures the phone ID selected now. Submit goes to
        // MyDialogActionListener and Cancel only closes the dialog.
        JDialog dialog = new JDialog();
        User user = null;

        if (dialogTitle.equals(INSTANTMESSAGE)) {
            user = selectedUser;
            dialog.setTitle(StringManager.getResource("AD_MENU_SENDIM_LABEL", "Instant Message") + " to: " + selectedUser.getFirstName() + " " + selectedUser.getLastName());
        } else if (dialogTitle.equals(QUESTION)) {
            user = myUser;
            dialog.setTitle(StringManager.getResource("AD_QUESTIONBUTTON_LABEL", "Question"));
        } else if (dialogTitle.equals(TROUBLE)) {
            user = myUser;
            dialog.setTitle(StringManager.getResource("AD_TROUBLEBUTTON_LABEL", "Trouble"));
        } else if (dialogTitle.equals("Set Label")) {
            dialog.setTitle(StringManager.getResource(dialogTitle, dialogTitle));
        }
        JButton okButton = new JButton(StringManager.getResource("AD_SUBMITBUTTON_LABEL", "Submit"));
        JButton stopButton = new JButton(StringManager.getResource("AD_CANCELBUTTON_LABEL", "Cancel"));

        okButton.setMargin(new Insets(1, 2, 1, 2));
        stopButton.setMargin(new Insets(1, 2, 1, 2));

        dialog.getContentPane().setLayout(new GridBagLayout());

        JTextArea text = null;
        JTextField textField = null;

        JScrollPane textScrollPane = null;

        if (dialogTitle.equals("Set Label")) {
            textField = new JTextField();
            textField.requestFocus();
            textField.setPreferredSize(new Dimension(250, 25));

            constrain(dialog.getContentPane(), textField, 0, 0, 1, 1,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0,
            5, 5, 5, 5);
        } else {
            text = new JTextArea();
            text.requestFocus();
            text.setEditable(true);

            text.setLineWrap(true);
            text.setWrapStyleWord(true);

            textScrollPane = new JScrollPane(text);
            textScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            textScrollPane.setPreferredSize(new Dimension(250, 80));

            constrain(dialog.getContentPane(), textScrollPane, 0, 0, 1, 1,
            GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1,
            5, 5, 5, 5);
        }

        if (dialogTitle.equals("Set Label")) {
            okButton.addActionListener(new MyDialogActionListener(dialog, selectedPhoneUserId, textField, dialogTitle));
        } else {
            okButton.addActionListener(new MyDialogActionListener(dialog, user, text, dialogTitle));
        }
        stopButton.addActionListener(new MyDialogActionListenerForStop(dialog, dialogTitle));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
        buttonPanel.add(okButton);
        buttonPanel.add(stopButton);

        constrain(dialog.getContentPane(), buttonPanel, 0, 1, 1, 1,
        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0,
        0, 5, 2, 5);

        dialog.pack();
        return dialog;
    }

    /**
     * Closes any open dialog first, so only one is open at a time. An unknown message type leaves
     * messageDialog null and nothing is shown.
     */
    public void createDialog(String messageType, Component com) {
        if (messageDialog != null) {
            messageDialog.setVisible(false);
            messageDialog.dispose();
            messageDialog = null;
        }

        if (messageType.equals(INSTANTMESSAGE) || messageType.equals(QUESTION)  || messageType.equals(TROUBLE)  || messageType.equals("Set Label")) {
            messageDialog = createInputDialog(messageType);
        }
        if (messageDialog != null) {
            messageDialog.setLocationRelativeTo(com);
            messageDialog.setVisible(true);
            messageDialog.addWindowListener(new MyWindowListener(messageDialog, messageType));
        }
    }

    /*
     * send the instant message
     */
    public void sendInstantMessage(User targetUser, String message) {
        // Sent on the public stream through a user destination selector, so only the target user
        // receives it. The payload is the sender's User, which the receiver uses to print the
        // sender's name. On failure, the error is logged and the single shared error dialog is
        // shown with the target's name.
        try {
            GMS_ObjectMessage messageSent = (GMS_ObjectMessage)publicPublisher.createMessage((short) 0,
                (short) 3);
            messageSent.setProperty(MESSAGETYPE, INSTANTMESSAGE);
            messageSent.setProperty(MESSAGECONTENT, message);
            messageSent.setProperty(USERID, myUserID);
            messageSent.setObject((Serializable) myUser);

            GMS_UserDestinationSelector dSelector = (GMS_UserDestinationSelector)
                      publicPublisher.createDestinationSelector("GMS_UserDestinationSelector");

            dSelector.setUserID(targetUser.getUserID());
            GMS_Destination destination = publicStream.findDestination(dSelector);
            publicPublisher.sendMessage(messageSent, destination);

        } catch(GXO_Exception e) {
            LogManager.err("Auditorium",
                "AuditoriumLogic, Instant messageUnable to send instant message to user: " + targetUser.getUserID().toString(), e);
            String theMessage = "Instant messsage to " + targetUser.getFirstName() + " " + targetUser.getLastName() + " may not be sent, please try later.";
            if (connectionErrorDialog == null) {
                connectionErrorDialog = new ZenvotroMessageDialog(auditorium, theMessage, "Connection Error", JOptionPane.ERROR_MESSAGE);
            } else {
                connectionErrorDialog.setMessage(theMessage);
            }
            connectionErrorDialog.setVisible(true);
        }
    }

    /**
     * The container's layout must be a GridBagLayout, because it is cast before use. Insets are
     * set only when the four margins sum to more than zero; otherwise the default insets are kept.
     */
    public void constrain(Container container,
                          Component component,
                          int gridx, int gridy,
                          int gridwidth, int gridheight,
                          int fill, int anchor, double weightx, double weighty
                          ,int top, int left, int bottom, int right) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.fill = fill;
        c.anchor = anchor;
        c.weightx = weightx;
        c.weighty = weighty;
        if (top + left + bottom + right> 0) {
            c.insets = new Insets(top, left, bottom, right);
        }
        ((GridBagLayout) container.getLayout()).setConstraints(component, c);
        container.add(component);
    }

    /**
     * The argument is not used; the current role is read back from the capabilities manager. Only
     * a real change does anything. The moderatable list is refreshed and broadcast with the new
     * role, and processMessage ignores that broadcast when it returns to this client. The role is
     * then applied locally and the view switched.
     */
    public void roleChanged(String newRole){
        String role = capabilitiesManager.getCurrentApplicationRole().toLowerCase();
        if (!role.equals(myRole)) {
            myRole = role;
            Vector myModeratables = localModeratableElements();
            moderatableByUser.put(myUserID, myModeratables);
            broadcastMessage(myModeratables, myUser.getUserID().getID(), ROLE_CHANGE, role);
            changeRole(myUserID, myRole);
            auditorium.changeView(myRole);
        }
    }

    public void modeChanged(short newMode) {
    }

    public void remoteCapabilityChanged(String appType, boolean enabled, UserID uID){
    }

    /**
     * Collects every element of every sharedlet type without filtering. An element listed by two
     * types appears twice.
     */
    private Vector allModeratableElements() {
        Vector moderatables = new Vector();

        Vector apps = sharedletManager.getSharedletTypes();
        for (int i = 0; i < apps.size(); i++) {
            String type = (String) apps.elementAt(i);

            Vector caps = capabilitiesManager.getModeratableElements(type);
            for (int j = 0; j < caps.size(); j++) {
                moderatables.addElement((String) caps.elementAt(j));
            }
        }

        return moderatables;
    }

    /**
     * Same walk as allModeratableElements, but keeps only the elements the capabilities manager
     * reports as locally moderatable.
     */
    private Vector localModeratableElements() {
        Vector moderatables = new Vector();

        Vector apps = sharedletManager.getSharedletTypes();
        for (int i = 0; i < apps.size(); i++) {
            String type = (String) apps.elementAt(i);

            Vector caps = capabilitiesManager.getModeratableElements(type);
            for (int j = 0; j < caps.size(); j++) {
                String cap = (String) caps.elementAt(j);
                if (capabilitiesManager.isLocalModeratable(type, cap)) {
                    moderatables.addElement(cap);
                }
            }
        }
        return moderatables;
    }


    /*
     * broadcast the differences between the known and the current
     * local moderatable elements
     */
    private void syncModeratables() {
            // Runs once a second on the moderatable monitor thread. It compares the stored list
            // with the current local one, sends removemd for each element that is gone and addmd
            // for each new one, then stores the local list. Example: stored [a, b] and local [b,
            // c] send removemd a and addmd c, and store [b, c].
            Vector myModeratables = (Vector) moderatableByUser.get(myUserID);
            if (myModeratables == null) myModeratables = new Vector();
            Vector localModeratables = localModeratableElements();
            for (int i = 0; i < myModeratables.size(); i++) {
                String m = (String) myModeratables.elementAt(i);
                if (localModeratables.contains(m)) continue;
                broadcastMessage(myUser, myUserID, "removemd", m);

            }
            for (int i = 0; i < localModeratables.size(); i++) {
                String m = (String) localModeratables.elementAt(i);
                if (myModeratables.contains(m)) continue;
                broadcastMessage(myUser, myUserID, "addmd", m);

            }
            moderatableByUser.put(myUserID, localModeratables);
    }

    public void capabilityChanged(String capability, boolean newState){
    }


    /**
     * Closes the popup menu and both dialogs, then stops each monitor thread. It asks the thread
     * to stop and checks up to 10 times at 500 ms intervals, which is about five seconds. After
     * that it falls back to Thread.stop and logs the forced stop.
     */
    public void deactivate(){
        controlPopupMenu.deactivate();
        if (messageDialog != null) {
            messageDialog.setVisible(false);
            messageDialog.dispose();
            messageDialog = null;
        }

        if (this.connectionErrorDialog != null) {
            this.connectionErrorDialog.setVisible(false);
            this.connectionErrorDialog.dispose();
            this.connectionErrorDialog = null;
        }

        if (instantMsgMonitor.isAlive()) {
            instantMsgMonitor.pleaseStop();
            int tries = 0;
            while (instantMsgMonitor.isAlive() && tries < 10) {
                tries++;
                try {
                    Thread.currentThread().sleep(500);
                } catch (InterruptedException e) {
                    LogManager.err("Auditorium", " can not stop thread", e);
                }
            }

            if (tries >= 10) {
                LogManager.err(10,
                               "Audiotirum",
                               "Unable to release instant msg monitor thread.");
                instantMsgMonitor.stop();
                LogManager.log(10, "Auditorium",
                    "Instant msg monitor thread is forced to stop");
            }
            else {
                LogManager.log("Auditorium",
                    "instant Msg monitor thread stop now");
            }
        }

        if (moderatableMonitor.isAlive()) {

            moderatableMonitor.pleaseStop();
            int tries = 0;
            while (moderatableMonitor.isAlive() && tries < 10) {
                tries++;
                try {
                    Thread.currentThread().sleep(500);
                } catch (InterruptedException e) {
                    LogManager.err("Auditorium",
                                   " can not stop moderatable Monitor thread", e);
                }
            }

            if (tries >= 10) {
                LogManager.err(10,
                               "Audiotirum",
                               "Unable to release moderatable monitor thread.");
                moderatableMonitor.stop();
                LogManager.log(10, "Auditorium",
                    "moderatable monitor thread is forced to stop");
            }
            else {
                LogManager.log("Auditorium",
                    "moderatable monitor thread stop now");
            }
        }

    }

    /**
     * Monitor thread that blinks the local user's icon while
     * there is an unread instant message.
     */
    class InstantMsgMonitor extends Thread {
        /**
         * stopRequested is volatile so the loop sees a stop request from another thread.
         * newMsgFlag is changed under iconLock together with the label icon.
         */
        private volatile boolean stopRequested = false;
        private boolean newMsgFlag = false;

        InstantMsgMonitor() {
        }

        /**
         * i alternates 1 and 0, one step per second. On 1, the current icon is saved and the
         * instant message icon shown; on 0, the saved icon comes back. The result is one second on
         * and one second off while the flag is set. Everything happens under iconLock, so a
         * handler setting the local icon cannot interleave with a swap.
         */
        public void run() {
            int i = 0;
            while (!stopRequested) {
                i = (i+1) %2;
                synchronized (iconLock) {
                    if (myLabel != null  && newMsgFlag) {
                        if (i > 0) {
                            myCurrentIcon = (ImageIcon) myLabel.getIcon();
                            myLabel.setIcon(instantMsgIcon);
                            myLabel.repaint(100);
                            listView.repaint(100);
                        }
                        else {
                            myLabel.setIcon(myCurrentIcon);
                            myLabel.repaint(100);
                            listView.repaint(100);
                        }
                    }
                }
                try {
                    this.currentThread().sleep(1000);
                } catch (InterruptedException ex) {
                }
            }
        }

        public boolean hasNewMsg()
        {
            return newMsgFlag;
        }

        /**
         * Clearing the flag restores the saved icon at once, so blinking never stops with the
         * instant message icon still showing.
         */
        public void setNewMsgflag(boolean v) {
            synchronized (iconLock) {
                newMsgFlag = v;
                if (!newMsgFlag && myLabel != null) {
                    myLabel.setIcon(myCurrentIcon);
                    myLabel.repaint(100);
                    listView.repaint(100);
                }
            }
        }

        public void pleaseStop() {
            stopRequested = true;
        }
    }

    class ModeratableMonitor extends Thread {
        private volatile boolean stopRequested = false;

        ModeratableMonitor() {
        }

        /**
         * Sleeps one second between syncs, so a stop request takes effect within about a second.
         */
        public void run() {
            while (!stopRequested) {
                syncModeratables();
                try {
                    this.currentThread().sleep(1000);
                } catch (InterruptedException ex) {
                }
            }
        }

        public void pleaseStop() {
            stopRequested = true;
        }
    }

    class MyDialogActionListenerForStop implements ActionListener{
        JDialog dialog;
        private String messageType;

        MyDialogActionListenerForStop(JDialog dialog, String messageType){
            this.dialog = dialog;
            this.messageType = messageType;
        }

        /**
         * Closes and disposes the dialog; nothing is sent.
         */
        public void actionPerformed(ActionEvent e){
            dialog.setVisible(false);
            dialog.dispose();
        }
    }
    /**
     * One constructor is for user-targeted messages with a text area, the other for phone labels
     * with a text field. The messageType passed in decides which cast applies to component.
     */
    class MyDialogActionListener implements ActionListener{
        JDialog dialog;
        Component component;
        private String messageType;
        private User targetUser = null;
        private String phoneUserId = null;

        MyDialogActionListener(JDialog dialog, User targetUser, Component component, String messageType){
            this.dialog = dialog;
            this.targetUser = targetUser;
            this.component = component;
            this.messageType = messageType;
        }

        MyDialogActionListener(JDialog dialog, String phoneUserId, Component component, String messageType){
            this.dialog = dialog;
            this.phoneUserId = phoneUserId;
            this.component = component;
            this.messageType = messageType;
        }

        /**
         * The dialog is closed before acting. Empty text sends nothing. A host's question or
         * trouble is dropped. "Set Label" follows the same naming and tooltip rules as
         * promptPhoneLabel, under phoneLock, and only while the phone user is still known.
         */
        public void actionPerformed(ActionEvent e){
            dialog.setVisible(false);
            dialog.dispose();

            if (messageType.equals(INSTANTMESSAGE)) {
                if (((JTextArea)component).getText().length() > 0) {
                    sendInstantMessage(targetUser, ((JTextArea)component).getText());
                }
            }
            else if (messageType.equals(TROUBLE) || messageType.equals(QUESTION)) {
                if (!myRole.equals("host")) {
                    if (((JTextArea)component).getText().length() > 0) {
                        broadcastMessage(targetUser, targetUser.getUserID().getID(), messageType, ((JTextArea)component).getText());
                    }
                } else {
                    // do nothing, the host
                    // can not send question or problem.
                }
            }
            else if (messageType.equals("Set Label")) {
                String label = ((JTextField)component).getText();
                if (label != null) {
                    if (label.length() > 0) {
                        synchronized (phoneLock) {
                            // update toolTip
                            if (phoneNames.containsKey(phoneUserId)) {
                                phoneNames.put(phoneUserId, label);
                                JLabel l = (JLabel)phoneNameLabels.get(phoneUserId);
                                l.setText(label);
                                l.repaint(100);
                                listView.repaint(100);
                                auditoriumView.repaint(100);
                                String tooltip = "Phone Caller";
                                if (label.equals("Phone Caller")) {
                                    tooltip = "Phone Caller";
                                } else {
                                    tooltip += "; " + label;
                                }
                                if (tooltip.length() > 50) {
                                    tooltip = tooltip.substring(0, 47) + "...";
                                }
                                JLabel il = (JLabel)phoneIconLabels.get(phoneUserId);
                                il.setToolTipText(tooltip);
                                l.setToolTipText(tooltip);
                            }
                        }
                    }
                }
            }
        }
    }

    class MyWindowListener extends WindowAdapter {
        private String ms;
        private JDialog dialog = null;
        MyWindowListener( JDialog dialog, String ms) {
            this.dialog = dialog;
            this.ms = ms;
        }

        /**
         * Closing the window disposes the dialog, the same as Cancel.
         */
        public void windowClosing(final WindowEvent e) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
        }
    }

    /**
     * Cached class object used by loadIcons, looked up on first use.
     */
    static Class auditoriumClass;

    /**
     * A missing class surfaces as NoClassDefFoundError. That is an Error, so loadIcons'
     * IOException handler does not catch it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
