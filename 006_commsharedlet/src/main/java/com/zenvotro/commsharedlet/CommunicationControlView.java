/*
 * Builds a compact Swing panel that drives an AudioControl: speaker volume slider, microphone
 * level meter, hold-to-talk button, hands-free checkbox and text chat button. The constructor
 * looks up services and stream publishers, builds the widgets, joins the meeting and starts a
 * polling thread. Every 300 ms that thread reads microphone energy, broadcasts speaking on/off
 * transitions on the private auditorium stream, updates the connection tooltip and sends a
 * one-time audio marker once connected. Participant callbacks from the audio control are parsed
 * into phone users, and their joins, leaves and speaking changes are sent on the public auditorium
 * stream. deactivate stops the thread before releasing the audio control.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.gxo.GXO_AccessDeniedException;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.localization.StringManager;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ZenvotroToolTipManager;
import com.zenvotro.util.ui.VolumeIndicator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Local widget events are passed to every registered AudioControlListener, including this view
 * itself, so the fire and receive methods must stay idempotent.
 */
public class CommunicationControlView extends JPanel implements SharedletView,Runnable,CapabilityListener,AudioControlListener,TextchatListener{
	
	private SharedletViewRenderer renderer;
	private String id;
	/**
	 * Created in the constructor before initServices and initComponents, because both the widgets
	 * and the polling thread call into it.
	 */
	private AudioControl audioControl;
	private CapabilitiesManager capabilitiesManager;
	/**
	 * Scale factor from raw microphone energy to meter value. An energy of 1 gives (int)(2.5 * 1)
	 * = 2, which already exceeds s_threshold.
	 */
	static double MIC_RATIO = 2.5;
	
	private JSlider speakerVolumeSlider;
	private JSlider unusedSlider;
	private VolumeIndicator micVolumeIndicator;
	private JButton textChatButton;
	private JToggleButton talkButton;
	private ImageIcon textChatActiveIcon;
	private ImageIcon textChatInactiveIcon;
    private JCheckBox handsFreeCheckBox;
	private Color darkColor;
	private Color backgroundColor;
	private Thread thread;
	private  boolean textChatIconShown=false;
	private boolean textChatOpen = false;
	/**
	 * Maps a phone participant's address to its display name. It is replaced as a whole by
	 * updatePhoneUsers, always while holding phoneUsersLock.
	 */
	private Hashtable phoneUsers = new Hashtable();
	private int unusedCount; 
	private boolean speaking = false;
	/**
	 * The run loop treats a meter value above this as speaking, so any nonzero energy counts as
	 * speaking at the current MIC_RATIO.
	 */
	final static int s_threshold=1;
	private User user;
	private String userId;
	private GMS_StreamPublisher privatePublisher;
	private GMS_StreamPublisher publicAuditoriumPublisher;
	private GMS_StreamPublisher communicationPublisher;
	private GMS_Stream publicAuditoriumStream;
	private Vector unusedVector1 = new Vector();
	private Vector unusedVector2 = new Vector();
	/**
	 * Address to display name for every phone user announced as joined. Speaking events are only
	 * reported for addresses found here.
	 */
	private Hashtable phoneUserNames = new Hashtable();
	/**
	 * Holds an entry, with value "t", for each phone user currently reported as speaking. Entries
	 * are removed when the user stops speaking or leaves.
	 */
	private Hashtable speakingPhoneUsers = new Hashtable();
	/**
	 * A distinct object used only as the monitor that guards reads and swaps of phoneUsers.
	 */
	private Object phoneUsersLock = new String();
	private Vector audioControlListeners = new Vector();
	/**
	 * Set by deactivate. The run loop and onParticipantsChanged check it, so no new work starts
	 * after a stop is requested.
	 */
	private volatile boolean stopRequested = false;
	/**
	 * Ensures the audio marker goes out at most once per instance, whether the constructor or the
	 * run loop first sees connection status 3.
	 */
	private boolean connectedMarkerSent = false;

	/**
	 * Dialing prefix to country name. parseParticipants uses it to relabel numeric caller names.
	 */
	private Hashtable countryCodes = new Hashtable();
	
	
		public CommunicationControlView(){
			this.id = "Audio and Text Chat Control";	
			
			this.renderer=new JavaViewRenderer(this,this);
					
			// Must run before any participant callback, since parseParticipants reads
			// countryCodes.
			initCountryCodes();
			
			audioControl = new AudioControl();
			// Services come before the widgets: initComponents queries capabilitiesManager, and
			// setAxUserInfo below needs the userId set here.
			initServices();
			initComponents();
			audioControl.setAxUserInfo(userId);			
			audioControl.add_HearMeCtrlListener(new MyListener());
			// The view listens to its own events, so its talk button and hands-free box follow
			// whatever the fire methods report.
			addAudioControlListener(this);

			// Announces a not-speaking state at start, so the run loop only has to report later
			// transitions.
			broadcastMessage(user, userId, "speak", "f");
			
			audioControl.callMeeting();
			
			// and if I am already connected, then put out my audio
			// markers.  But do it only once, per sharedlet instantiation
			if (!connectedMarkerSent) {
				int status = audioControl.getAxConnectionStatus();
				// Status 3 is the value setStatus shows as connected.
				if (status == 3) {
					connectedMarkerSent = true;
					sendAudioMarker();
				}
			}

			
		
				// Started last, once every field the loop reads (widgets, user, publishers) has
				// been set up.
				thread = new Thread(this);
				LogManager.log("Communication","start thread now");
				thread.start();
		
		}
	
	
		/**
	     * Returns the ID of this sharedlet as defined by the 
	     * sharedlet specification.
	     */
	    public String getID() {
	        return id;
	    }
		
			/**
	         * Returns the rendering of this viewer as specified in 
	         * Sharedlet specification .
	         */
	        public SharedletViewRenderer getRenderer(String mimeType) {
	            // Only a Java rendering exists; any other MIME type returns null.
	            if (mimeType.equals("application/java"))
	                return renderer;
	            else return null;
	        }	

	    /**
	     * This method is called to get access to the sharelet mime type
	     */
	    public String getSharedletMIME() {
			return "application/x-sharedlet-communication";
	    }

   /**
	*   Return the audio control that is in use by the viewer
	*/
	public AudioControl getAudioControl() {
		return audioControl;
	}

     /**
     * Adds the specified AudioControlListener
	 * @param  listener to be added to the listeners vector
	 */
    public void addAudioControlListener(AudioControlListener listener) {
		// Listeners are called in the order they were added. Nothing removes them.
		audioControlListeners.addElement(listener);
	}

	/**
	 * intialize countryCodes hashtable
	 */
	private void initCountryCodes() {
		countryCodes.put("86","China");
		countryCodes.put("852","Hong Kong");
		countryCodes.put("81","Japan");
		countryCodes.put("850","Keroa, North");
		countryCodes.put("82","Keroa, South");
		countryCodes.put("65","Singapore");
		countryCodes.put("886","Taiwan");
	}

     /**
     * initializes references to services
	 */
	 private void initServices() {
		 	Context ctx = ContextManager.getInitialContext();
			try {
				// The same lookup and listener registration happen again at the end of this
				// method, after the session user has been read.
				capabilitiesManager = (CapabilitiesManager)ctx.lookup("services/CapabilitiesManager");
			} catch (NamingException ne) {
				LogManager.err("CommSharedlet", "Unable to locate CapabilitiesManager", ne);
			}
			capabilitiesManager.addCapabilityListener(this);

		   CommunicationService cs = null;
		   try {
			   cs = (CommunicationService )ctx.lookup("services/CommunicationService");
		   } catch (NamingException ne) {
			   LogManager.err("CommSharedlet", "Unable to locate CommunicationService", ne);
		   } 
		   try {
			   // The private and public auditorium streams are created if they are not found. The
			   // communication stream is only looked up.
			   GMS_Stream privateStream = cs.findStream("application/x-sharedlet-auditorium/private");
			   if (privateStream == null) 
				   privateStream = cs.createStream("application/x-sharedlet-auditorium/private");
			   // privatePublisher carries the speaking indicator, publicAuditoriumPublisher
			   // carries phone-user messages, and communicationPublisher carries the audio marker.
			   privatePublisher = privateStream.createPublisher();
			   publicAuditoriumStream = cs.findStream("application/x-sharedlet-auditorium/public");
			   if (publicAuditoriumStream == null) 
				   publicAuditoriumStream = cs.createStream("application/x-sharedlet-auditorium/public");
			   publicAuditoriumPublisher = publicAuditoriumStream.createPublisher();			   
			   GMS_Stream telephoneStream = cs.findStream("application/x-sharedlet-communication/public");			   
			   communicationPublisher = telephoneStream.createPublisher();			   
		   } catch (GXO_AccessDeniedException e) {
			   LogManager.err("CommSharedlet", "Unable to create publisher", e);
		   } catch (NamingException ne) {
		   	   LogManager.err("CommSharedlet", "Unable to find stream", ne);
		   } catch (GXO_Exception gxoe) {
		   	   LogManager.err("CommSharedlet", "Unable to set message listener", gxoe);
              }
		   try {
			   // userId is the plain string form of the session user's ID. It is sent as the
			   // "userid" property with each speaking broadcast and passed to setAxUserInfo.
			   user= ((SessionManager)ctx.lookup("services/SessionManager")).getMyUser();
			   userId = user.getUserID().getID();
			   capabilitiesManager = (CapabilitiesManager)ctx.lookup("services/CapabilitiesManager");
			   capabilitiesManager.addCapabilityListener(this);
                   } catch (NamingException ne) {
			   LogManager.err("CommSharedlet", "Unable to locate SessionManager and/or CapabilitiesManager", ne);
		   }
		 	 
		}
	
		/**
		  * Initializes visual components such as widgets
		  */
	
	private void initComponents(){
		  
		  this.setLayout(new GridBagLayout());
		
		  //////The size of the panel
		  Dimension dim = new Dimension(150,65);
		  // Preferred, maximum and minimum sizes are all set to 150 x 65 so the layout cannot
		  // stretch or shrink the panel.
		  this.setPreferredSize(dim);
		  this.setMaximumSize(dim);
		  this.setMinimumSize(dim);
		   
		 Font font = new Font("Dialog", Font.PLAIN, 12);
		 
		 micVolumeIndicator = new VolumeIndicator(1,this.getBackground().brighter(),8, 15,0,0);
		 speakerVolumeSlider = new JSlider();
		 
		 // darkColor and backgroundColor are taken from the panel's default background before any
		 // child component is added.
		 darkColor = this.getBackground().darker();
		 backgroundColor = this.getBackground();
	
					
		 talkButton = new JToggleButton(StringManager.getResource("AD_TALKBUTTON_LABEL","Talk"));
		 talkButton.setName("broadcast");
		 talkButton.setFocusPainted(false);
		 setButtonBorder(talkButton , false );
		 handsFreeCheckBox = new JCheckBox();
		 handsFreeCheckBox.setSelected(false);


		 talkButton.setPreferredSize(new Dimension(40,20));
		 talkButton.setMinimumSize( talkButton.getPreferredSize());
		 handsFreeCheckBox.setPreferredSize(new Dimension(100,20));
	
		 handsFreeCheckBox.setFocusPainted(false);
		 talkButton.setFont(font);
		 handsFreeCheckBox.setFont(font);
	
		 talkButton.setToolTipText(StringManager.getResource("AD_TALKBUTTON_TIP","Hold Button to Talk"));
	
		// Pressing starts talking only while the button is enabled, but releasing always reports
		// a release and calls stopTalking unless hands-free is checked. holdButtonPressed then
		// keeps the button shown as selected if hands-free is checked.
		talkButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (talkButton.isEnabled()) {
					audioControl.startTalking();
					fireHoldButtonPressed(true);
				}
			}
			public void mouseReleased(MouseEvent e) {
				 if (!handsFreeCheckBox.isSelected())
					 audioControl.stopTalking();
				 fireHoldButtonPressed(false);
			}
		});
	
	   
	   try {
	        textChatActiveIcon = new ImageIcon( StreamUtil.inputStreamToBytes(AudioTalkInApplication.class.getResourceAsStream("TextChat_Active.gif")));
			textChatInactiveIcon = new ImageIcon(StreamUtil.inputStreamToBytes(AudioTalkInApplication.class.getResourceAsStream("TextChat_Inactive.gif")));
	   }
	   catch(IOException e){
		LogManager.err("Audio talk","can not load in image file");	
	   }
	   textChatButton = new JButton(textChatInactiveIcon);
	   // The width comes from the inactive icon and the height from the active icon, each plus 4
	   // pixels for the bevel border.
	   textChatButton.setPreferredSize(new Dimension(textChatInactiveIcon.getIconWidth()+4,textChatActiveIcon.getIconHeight()+4));
	   textChatButton.setMinimumSize(textChatButton.getPreferredSize());
	   textChatButton.setToolTipText("Text Chat");	
	   setButtonBorder(textChatButton,false);
		 
	   handsFreeCheckBox.setText(StringManager.getResource("AD_HANDSFREE_LABEL","Hands Free"));

	   handsFreeCheckBox.setToolTipText(StringManager.getResource("AD_HANDSFREE_TIP","Check to Stay Talking"));
		 
	   handsFreeCheckBox.setSelected(false);
	   // Checking the box keeps the talk button selected and talking started. Unchecking reverses
	   // both, then the state is reported to listeners.
	   handsFreeCheckBox.addActionListener(new ActionListener() {
		 		public void actionPerformed(ActionEvent e) {		
		 		   if (handsFreeCheckBox.isSelected()) {
					   audioControl.startTalking();
					   fireHandsFreeSelected(true);
					   talkButton.setSelected(true);
	                                   setButtonBorder(talkButton,true);
				   } 
				  else {
					   audioControl.stopTalking();
					   fireHandsFreeSelected(false);
					   talkButton.setSelected(false);
					   setButtonBorder(talkButton,false);
				   }
		 		}
		 });
	
		 micVolumeIndicator.setBarPreferredSize(new Dimension(6, 16));
		 micVolumeIndicator.setToolTipText(StringManager.getResource("AD_MICVOLUME_TIP","Mic Volume"));
	
		 speakerVolumeSlider.setOrientation(SwingConstants.HORIZONTAL);
		 // The slider runs from the JSlider default minimum of 0 up to 15. The change listener is
		 // attached only afterwards, so this range change never reaches the audio control.
		 speakerVolumeSlider.setMaximum(15);
		 speakerVolumeSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
			   onSpeakerVolumeChanged(e);
			}
		 });
	
		 speakerVolumeSlider.setToolTipText(StringManager.getResource("AD_SPEAKERVOLUME_TIP","Speaker Volume"));	
	
		 micVolumeIndicator.setPreferredSize(new Dimension(72,18));
		 micVolumeIndicator.setMinimumSize( micVolumeIndicator.getPreferredSize());
		 speakerVolumeSlider.setPreferredSize(new Dimension(80,16));
		 speakerVolumeSlider.setMinimumSize(speakerVolumeSlider.getPreferredSize());	
	
	 ImageIcon micIcon = null;
	 ImageIcon speakerIcon = null;
	 try {
	   micIcon = new ImageIcon(StreamUtil.inputStreamToBytes(AudioTalkInApplication.class.getResourceAsStream("mic.gif")));
	   speakerIcon = new ImageIcon(StreamUtil.inputStreamToBytes(AudioTalkInApplication.class.getResourceAsStream("speaker.gif")));
	 }
	 catch(IOException e){
	   LogManager.err("Audio talk","can not load in image file");	
	 }
          JComponent micLabel = new JLabel(micIcon);
	  micLabel.setPreferredSize(new Dimension(micIcon.getIconWidth(), micIcon.getIconHeight()));
          JComponent speakerLabel = new JLabel(speakerIcon);
	  speakerLabel.setPreferredSize(new Dimension(speakerIcon.getIconWidth(), speakerIcon.getIconHeight()));

          JComponent sliderPanel = new JPanel(new GridBagLayout());
          sliderPanel.setPreferredSize(new Dimension(140,36));
          sliderPanel.setMinimumSize(sliderPanel.getPreferredSize());
	  // Two-row grid: the speaker icon and slider on row 0 and the mic icon and level meter on row
	  // 1. Only the slider and meter take horizontal weight, so they absorb any extra width.
	  addToPanel(sliderPanel, speakerLabel, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                     0.0, 0.0, 2, 0, 0, 0);
          addToPanel(sliderPanel, speakerVolumeSlider, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                     1.0, 0.0, 0, 1, 0, 1);         
	  addToPanel(sliderPanel, micLabel, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                     0.0, 0.0, 2, 0, 0, 0);
          addToPanel(sliderPanel, micVolumeIndicator, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                     1.0, 0.0, 0, 4, 0, 4);           

          JComponent buttonPanel = new JPanel(new GridBagLayout());
          buttonPanel.setPreferredSize(new Dimension(140,22));
          buttonPanel.setMinimumSize(buttonPanel.getPreferredSize());
	  // The hands-free box and talk button sit side by side at fixed size, with a 5-pixel gap to
	  // the left of the button.
	  addToPanel(buttonPanel, handsFreeCheckBox, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                     0.0, 0.0, 1, 0, 1, 0);
          addToPanel(buttonPanel, talkButton, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                     0.0, 0.0, 1, 5, 1, 0);

          addToPanel(this, sliderPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                       1.0, 0.0, 2, 3, 0, 3);
          addToPanel(this, buttonPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                       1.0, 0.0, 0, 3, 2, 3);

	  // The initial enabled and mute state mirrors capabilityChanged. Without the talk capability,
	  // both controls are disabled and the speaker is muted with byte 1.
	  if (capabilitiesManager.isCapable("application/x-sharedlet-communication","talk")) {
		 handsFreeCheckBox.setEnabled(true);
	         talkButton.setEnabled(true); 
		 audioControl.setSpeakerMute((byte)0);
	  } else {
		 handsFreeCheckBox.setEnabled(false);
	         talkButton.setEnabled(false);
		 audioControl.setSpeakerMute((byte)1);
	  }

	  // now make sure that my tooltips implementation works
	  ToolTipManager ttm = ToolTipManager.sharedInstance();
	  // Each component is taken off the shared Swing tooltip manager and registered with an
	  // ZenvotroToolTipManager, so that only one manager shows its tips, after a 2000 ms delay.
	  ttm.unregisterComponent(talkButton);
	  ttm.unregisterComponent(textChatButton);
	  ttm.unregisterComponent(handsFreeCheckBox);
	  ttm.unregisterComponent(micVolumeIndicator);
	  ttm.unregisterComponent(speakerVolumeSlider);
	  ttm.unregisterComponent(this);
  
	  ZenvotroToolTipManager atm = new ZenvotroToolTipManager();
	  atm.setInitialDelay(2000);
	  atm.registerComponent(talkButton);
	  atm.registerComponent(textChatButton);
	  atm.registerComponent(handsFreeCheckBox);
	  atm.registerComponent(micVolumeIndicator);
	  atm.registerComponent(speakerVolumeSlider);
	  atm.registerComponent(this);


  }

  /**
   * Applies the new value to the audio control first, then reports it to listeners.
   */
  private void onSpeakerVolumeChanged(ChangeEvent e) {
	  audioControl.setAxSpeakerVolume(speakerVolumeSlider.getValue());
	  fireSpeakerVolumeChanged(speakerVolumeSlider.getValue());
  }

  // these methods process events from the user and notify other sharelet
  // members in the auditorium
  public void fireSpeakerVolumeChanged(int value) {
	  // Passes the slider's current value to every listener rather than the value argument.
	  for (int i=0; i<audioControlListeners.size(); i++) {
		 ((AudioControlListener)audioControlListeners.elementAt(i)).speakerVolumeChanged(speakerVolumeSlider.getValue());
	  }
  }

  public void speakerVolumeChanged(int value) {
	// The equality check ends the round trip in which this view, being its own listener, receives
	// the value it just fired.
	if (value != speakerVolumeSlider.getValue())
		speakerVolumeSlider.setValue(value);
  }

  public void fireHoldButtonPressed(boolean pressed) {
	  for (int i=0; i<audioControlListeners.size(); i++) {
		 ((AudioControlListener)audioControlListeners.elementAt(i)).holdButtonPressed(pressed);
	  }
  }

  public void fireHandsFreeSelected(boolean selected) {
	  for (int i=0; i<audioControlListeners.size(); i++) {
		 ((AudioControlListener)audioControlListeners.elementAt(i)).handsFreeSelected(selected);
	  }
  }

  // these methods process events from other sharelets and update
  // this sharelet to the views of other sharelets
  public void holdButtonPressed(boolean pressed) {
	   // On release, the button stays selected while hands-free is checked, since talking
	   // continues in that mode.
	   if (pressed) {
		   talkButton.setSelected(true);		  
		   setButtonBorder(talkButton,true);		  
	   }
	   else {
		   if (!handsFreeCheckBox.isSelected()) {
			  talkButton.setSelected(false);
		          setButtonBorder(talkButton,false);		  
		   } else {
			  talkButton.setSelected(true);
		          setButtonBorder(talkButton,true);		  
		   }
	   }

  }

  public void handsFreeSelected(boolean selected) {
	   // Changes nothing when the box already matches. Calling setSelected from code fires no
	   // ActionEvent, so this never calls startTalking or stopTalking.
	   if (selected && handsFreeCheckBox.isSelected()) {
		  // already in the requested state
	   } else if (!selected && !handsFreeCheckBox.isSelected()) {
		  // already in the requested state
	   } else if (selected) {
		  handsFreeCheckBox.setSelected(true);
		  talkButton.setSelected(true);
		  setButtonBorder(talkButton,true);
	   } else { 
		  handsFreeCheckBox.setSelected(false);
		  talkButton.setSelected(false);
		  setButtonBorder(talkButton,false);
	   }
  }

  /**
   * Skips work once a stop is requested. A null participants string leaves the current phone users
   * unchanged.
   */
  private void onParticipantsChanged() {
	if (!stopRequested) {
		String participants = audioControl.getParticipants();
		if (participants != null) {
			Hashtable newPhoneUsers = parseParticipants(participants);
			updatePhoneUsers(newPhoneUsers);
		}
	}
  }

  /**
   * this method parses the participants string and replaces the country code
   * with the corresponding country, if it is found in countryCodes hashtable
   */
  private Hashtable parseParticipants(String participants) {
	// Entries are separated by ";" and fields by ",". Field 1 is the name, fields 2 to 5 are
	// skipped and field 6 is the address used as the key. For example, "5551234567,a,b,c,d,x1"
	// maps x1 to "5551234567". StringTokenizer drops empty fields, so an empty field shifts later
	// fields forward.
	Hashtable phoneUsers = new Hashtable();
	StringTokenizer m_tok = new StringTokenizer(participants, ";");
	while (m_tok.hasMoreTokens()) {
		String participant = m_tok.nextToken();
		StringTokenizer p_tok = new StringTokenizer(participant, ",");
		boolean ok = true;
		if (p_tok.hasMoreTokens()) {
			// get name
			String name = p_tok.nextToken();
			// rename the caller (unidentified, anonymous, unknown) incoming
			// as Phone Caller in the auditorium
			if (name.equalsIgnoreCase("Phone caller") || name.equalsIgnoreCase("anonymous") || name.equalsIgnoreCase("unknown")) {
				ok = true;
				name = "Phone Caller";
			} else {
				// only names made of digits are phone users
				boolean isDigit = true;
				// An empty name passes this digit test, because the loop never runs.
				for (int i = 0; i<name.length(); i++) {
					if (name.charAt(i)<'0'||name.charAt(i)>'9' ) {
						isDigit = false;
						break;
					}
				}
				ok = isDigit;
				// Names of exactly 10 digits are kept unchanged. Any other all-digit name gets a
				// matching prefix replaced. For example, "8613912345678" becomes
				// "(China)13912345678". No key is a prefix of another, so the unordered key
				// enumeration cannot change the result.
				if (isDigit && name.length() != 10){
						Enumeration e = countryCodes.keys();
						//iterate through Hashtable keys Enumeration
						while(e.hasMoreElements()) {
							String code = (String)e.nextElement();
							if (name.startsWith(code)) {
								String country = (String)countryCodes.get(code);
								name = "("+country+")"+name.substring(code.length());
								break;
							}
						}
				}
			}
			// if ok (a phone user), get address (discard the rest)
			if (ok) {
				// Skips up to four fields. An entry with fewer than six fields adds no user. A
				// repeated address keeps the last name seen.
				for (int i=0; i<4; i++) if (p_tok.hasMoreTokens()) p_tok.nextToken();
				if (p_tok.hasMoreTokens()) phoneUsers.put(p_tok.nextToken(), name);
			}
		}
	}
	return phoneUsers;
  }

  /**
   * Returns true whenever Long.parseLong accepts the text, so a leading sign passes, while an
   * empty string or a value beyond the long range fails.
   */
  public boolean isDigit(String input) {
	try {
		Long.parseLong(input);
        } catch(NumberFormatException e) {
		return false;
	}
	return true;
  }		

  private void updatePhoneUsers(Hashtable newPhoneUsers) {
	Vector added = new Vector();
	Vector removed = new Vector();
	Vector addedNames = new Vector();

	Enumeration e = newPhoneUsers.keys();
	// The diff and the swap are done under the lock so resendPhoneUsers never sees a half-updated
	// map. Messages are sent afterwards, outside the lock.
	synchronized (phoneUsersLock) {
		while (e.hasMoreElements())	{
			String addr = (String) e.nextElement(); 
			if (!phoneUsers.containsKey(addr)) {
				added.addElement(addr);
				addedNames.addElement(newPhoneUsers.get(addr));
			}
		}

		e = phoneUsers.keys();
		while (e.hasMoreElements())	{
			String addr = (String) e.nextElement(); 
			if (!newPhoneUsers.containsKey(addr)) removed.addElement(addr);
		}
		phoneUsers = newPhoneUsers;
	}

	// An address that is already in speakingPhoneUsers joins with isSpeaking "t". Otherwise it
	// joins with "f".
	for (int i=0; i<added.size(); i++) {
		phoneUserNames.put((String)added.elementAt(i), (String)addedNames.elementAt(i));
		if (speakingPhoneUsers.containsKey(((String)added.elementAt(i))))
			sendPhoneUserMessage("PhoneUserJoin", (String)added.elementAt(i), (String)addedNames.elementAt(i), "t");
		else
			sendPhoneUserMessage("PhoneUserJoin", (String)added.elementAt(i), (String)addedNames.elementAt(i), "f");
	}
	// A departed user is removed from both the name map and the speaking map, then announced with
	// the placeholder name "left".
	for (int i=0; i<removed.size(); i++) {
		// remove it from here
		phoneUserNames.remove(((String)removed.elementAt(i)));
		// and anywhere else
		speakingPhoneUsers.remove(((String)removed.elementAt(i)));
		sendPhoneUserMessage("PhoneUserLeft", (String)removed.elementAt(i), "left", "f");
	}
  }

  /**
   * Re-announces every current phone user with its present speaking state. The run loop calls it
   * once, about two minutes after start.
   */
  private void resendPhoneUsers()  {
	synchronized (phoneUsersLock) {
		Enumeration e = phoneUsers.keys();
		while (e.hasMoreElements())	{
			String addr = (String) e.nextElement(); 
			String name = (String)phoneUsers.get(addr);
			if (speakingPhoneUsers.containsKey(addr))
				sendPhoneUserMessage("PhoneUserJoin", addr, name, "t");
			else
				sendPhoneUserMessage("PhoneUserJoin", addr, name, "f");
		}
	}
  }

 /**
  * Message type, delivery and content are set by createMessage's arguments, and only the
  * "audiomarker" property identifies it. The message is broadcast to the whole communication
  * stream.
  */
 private void sendAudioMarker() {
		// Announce on the communication stream that the audio is connected
		try {
			GMS_TextMessage msg = (GMS_TextMessage)communicationPublisher.createMessage((short) 1, (short) 1);
			msg.setProperty("messagetype", "audiomarker");
			communicationPublisher.broadcast(msg);
		} catch (GXO_Exception gxoe) {
			LogManager.err("commSharedlet", "Unable to send audiomarker msg", gxoe);
		}
  }

 private void sendPhoneUserMessage(String command, String label, String displayName, String speaking) {
		try {
			// The message is addressed to the destination found for this user's own ID on the
			// public auditorium stream, not broadcast to everyone.
			GMS_TextMessage msg = (GMS_TextMessage)publicAuditoriumPublisher.createMessage((short) 0, (short) 1);
			msg.setProperty("messagetype", "phoneuser");
			msg.setProperty("label", label);
			msg.setProperty("name", displayName);
			msg.setProperty("command", command);
			msg.setProperty("isSpeaking", speaking);
			GMS_UserDestinationSelector dsel = (GMS_UserDestinationSelector)
			publicAuditoriumPublisher.createDestinationSelector("GMS_UserDestinationSelector");
			dsel.setUserID(user.getUserID());
			GMS_Destination dests = publicAuditoriumStream.findDestination(dsel);
			publicAuditoriumPublisher.sendMessage(msg,dests);
		} catch (GXO_Exception gxoe) {
			LogManager.err("commSharedlet", "Unable to send the phone user msg", gxoe);
		}
  }

  /**
   * 0xffff (65535) means speaking and 0 means silent. Any other value is ignored and sends
   * nothing. The message carries the name stored in phoneUserNames.
   */
  private void onParticipantSpeaking(String label, int speakingStatus) {
	String s = "f";
	if (speakingStatus == 0xffff) {
		s = "t";
		speakingPhoneUsers.put(label, s);
        } else if (speakingStatus == 0x0000) {
		if (speakingPhoneUsers.containsKey(label)) speakingPhoneUsers.remove(label);
	} else return;	
	sendPhoneUserMessage("speaking", label, (String)phoneUserNames.get(label), s);
  }

  public void run() {
    	// old_status holds the previous connection status. Starting it at -1 makes the
    	// first status read always update the tooltip.
    	int current_energy=0;
	int old_status= -1;
	boolean active = true;
	int sentP = 0;
	while(!stopRequested) {
		// count loops until the one-time resend of the phone users
		if (active) sentP++;

		current_energy=audioControl.getAxMicEnergy();
		micVolumeIndicator.setValue((int) (MIC_RATIO*current_energy));
		micVolumeIndicator.repaint(100);
		
		// Speaking messages go out only on transitions, so a steady state sends nothing every 300
		// ms.
		if(micVolumeIndicator.getValue()>s_threshold) {
			if(!speaking) {
				speaking = true;
				broadcastMessage(user, userId,"speak","t");
			}
		}
		else if(speaking) {		
			 speaking = false;	     		
			 broadcastMessage(user ,userId,"speak","f");
		 }
		
		try{
			// This sleep sets both the polling rate and how long deactivate waits to see
			// stopRequested.
			Thread.sleep(300);
		}catch(InterruptedException e) {
				LogManager.err("commsharedlet","Audio Control", e);
			}

		int status = audioControl.getAxConnectionStatus();
		// send the audio marker once connected
		if (!connectedMarkerSent) {
			if (status == 3) {
				connectedMarkerSent = true;
				sendAudioMarker();
			}
		}

		// Updates the tooltip only when the status changes, so it is not reset on every loop.
		if (status != old_status) setStatus(status);
		old_status = status;

		// After the resend, active becomes false, so sentP stays at 0 and this branch never runs
		// again.
		if (sentP > 400) {
			sentP = 0;
			active = false;
			resendPhoneUsers();
		}
	}
  }

	/**
	 * Maps status 0 to 4 onto the panel tooltip. Any other value leaves the current tooltip
	 * unchanged.
	 */
	public void setStatus(int status) {
		if (status == 0) 
			setToolTipText(StringManager.getResource("AD_STATUS_DISCONNECTED_TIP","Not Connected"));
		else if (status == 1)
			setToolTipText("connecting");
		else if (status == 2)
			setToolTipText("ringing");
		else if (status == 3)
			setToolTipText(StringManager.getResource("AD_STATUS_CONNECTED_TIP","Connected"));
		else if (status == 4)
			setToolTipText(StringManager.getResource("AD_STATUS_DISCONNECTED_TIP","Disconnected"));
	}

	public void newTextchatComing(){
		// Synchronizing on the button serializes concurrent calls. The icon switches to active
		// only once, while the chat is closed and the icon is not already shown.
		synchronized(textChatButton) {              
			if (!textChatOpen && !textChatIconShown) {                
				textChatButton.setIcon(textChatActiveIcon);
				textChatIconShown = true;
				textChatButton.repaint(100);            
			}        
		}    
	}		
		
    public void modeChanged(short mode) { }	
    public void roleChanged(String role) { }	
    public void remoteCapabilityChanged(String userID, boolean revoked, UserID userid) { }

    public void capabilityChanged(String capability, boolean granted){

		// Only the "talk" capability matters. When it is revoked, hands-free and the talk button
		// are cleared and talking stops before the controls are disabled and the speaker is muted.
		if (capability.equals("talk")) {
		  byte to_mute;
		  if (!granted) {
		    to_mute = 1;
		    handsFreeCheckBox.setSelected(false);
		    talkButton.setSelected(false);
		    setButtonBorder(talkButton,false);
		    audioControl.stopTalking();
		  } else {
		    to_mute = 0;
		  }
		  handsFreeCheckBox.setEnabled(granted);
                  talkButton.setEnabled(granted);
		  audioControl.setSpeakerMute(to_mute);  // sets or clears speaker mute
		}
    }

    public void broadcastMessage(Object data,String userID, String msgType,String msgContent) {
		try {
			// A null payload is replaced by an empty String so that setObject always receives a
			// Serializable. The user ID, type and content travel as message properties.
			GMS_ObjectMessage objMsg = (GMS_ObjectMessage)privatePublisher.createMessage((short) 0, (short) 3);
			if (data == null)
				data = new String();
			objMsg.setObject((Serializable)data);
			((GMS_Message)objMsg).setProperty("userid",userID);
			((GMS_Message)objMsg).setProperty("messagetype", msgType);
			((GMS_Message)objMsg).setProperty("messagecontent",msgContent);
			privatePublisher.broadcast(objMsg);
		} catch (GXO_Exception gxoe) {
			LogManager.err("communication","Unable to broadcast for user speaking indication" + userID,gxoe);
		}
    }	

    public void setButtonBorder(JComponent comp , boolean pushed){
 	Color backColor = comp.getBackground();
	// The bevel highlight is two steps brighter and the shadow two steps darker than the
	// component's own background. LOWERED draws a pushed button and RAISED a released one.
	Color brighter = comp.getBackground().brighter().brighter();
 	Color darker = comp .getBackground().darker().darker() ;
	BevelBorder border;
	if(pushed)
            border = new BevelBorder(BevelBorder.LOWERED, brighter, backColor, darker, backColor);
	else
	    border = new BevelBorder(BevelBorder.RAISED, brighter , backColor, darker, backColor);
	comp.setBorder(border);
    }

    public void activate() {
	
    }


    class MyListener implements HearMeCtrlListener {
        public void participantsChangedEvent() { onParticipantsChanged(); }
	public void participantsSpeakingEvent(HearMeCtrlEvent e) {
		// The event is cast to HM_ParticipantSpeakingEvent. Labels not in phoneUserNames are
		// dropped before parsing, so only known phone users are reported.
		String label = ((HM_ParticipantSpeakingEvent)e).label;
		String isSpeaking = ((HM_ParticipantSpeakingEvent)e).isSpeaking;
		if (phoneUserNames.containsKey(label)) 
			onParticipantSpeaking(label, Integer.parseInt(isSpeaking));
	}
    }

    // Helper method to add button to the panel.
    private void addToPanel(Container panel, Component comp, int x, int y,
                            int w, int h, int fill, int anchor, double weightx, double weighty, 
                            int top, int left, int bottom, int right)
    {
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = x;
        cons.gridy = y;
        cons.gridwidth = w;
        cons.gridheight = h;
        cons.fill = fill;
        cons.anchor = anchor;
        cons.weightx = weightx;
        cons.weighty = weighty;

	// Insets are set only when at least one side is nonzero. Otherwise the default zero insets
	// stay in place.
	if ((top + left + bottom + right) > 0)
		cons.insets = new Insets(top, left, bottom, right);

        ((GridBagLayout) panel.getLayout()).setConstraints(comp, cons);
        panel.add(comp);
    }

	private void requestStop() {
		stopRequested = true;
	}

	public void deactivate() {
		// The run loop sees the flag only after its current 300 ms sleep, so the first wait of up
		// to 500 ms usually suffices.
		requestStop();
		//wait for thread finish
		int tryNumber=0;
		// Waits up to 10 times 500 ms, about 5 seconds in total, for the polling thread to end by
		// itself.
		while((thread.isAlive())&&(tryNumber<10)){
			tryNumber++;
			try{
				Thread.sleep(500);
			}
			catch(InterruptedException e){
				LogManager.err("Communication"," can not stop thread",e);
			}
		}
		//thread is still running, stop it
		if(tryNumber>=10) {
			LogManager.err(10, "Communication", "Unable to release communication control co-operatively.");
			// Forces the thread to end only after the cooperative wait has run out.
			thread.stop();
			LogManager.log(10, "Communication", "thread is forced to stop");
		}
		else
			LogManager.log("Communication","thread stop now");

		// Released only after the polling thread has ended, since that thread keeps calling the
		// audio control.
		audioControl.deactivate();
		LogManager.log("Communication","Deactivated");
	}
        
		/**
		* This method is used to get access to the document URL
		*/
		public void loadDocument(URL documentURL){
		
		}
		
}
