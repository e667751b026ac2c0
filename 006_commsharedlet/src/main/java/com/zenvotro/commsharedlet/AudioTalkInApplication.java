/*
 * Shows a Swing audio panel with speaker and microphone sliders, level indicators, a push-to-talk
 * button and a keep-talking checkbox. The panel drives the AudioControl it gets from the
 * CommunicationControlView. UI changes go out through the listeners vector to the control view and
 * to this panel itself, and each side mirrors the other's state. A background thread polls mic and
 * speaker energy every 300 ms and redraws the indicators. When the mic level crosses the threshold
 * it broadcasts speak t or f on a shared stream, and it shows connection changes in the tooltip.
 * The talk capability enables or disables the microphone controls.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.VolumeIndicator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AudioTalkInApplication
    extends JPanel
    implements Runnable, CapabilityListener, AudioControlListener

{
  //---------------------------------------------------------------------------------------------------------------------------

  private AudioControl audioControl;
  /**
   * The sliders range from 0 to 15, matching the maximum of the indicators.
   */
  private JSlider micSlider;
  private JSlider speakerSlider;
  private VolumeIndicator micIndicator;
  private VolumeIndicator speakerIndicator;
  private JToggleButton pushToTalkButton;
  private JCheckBox handsFreeBox;
  /** Registered audio control listeners. */
  private Vector listeners = new Vector();
  private int unused_count;
  //parameters needed for talk...
  static double MIC_RATIO = 2.5; // ratio = 1 -> put energy onto mic volume as it is.
  // if we want it to be sensitive we can lower it to like 0.5, or
  // if we want it to be insensitive we can increase it to like 5.0
  static double SPEAKER_RATIO = 2.5;
  // if someone is speaking...
  private boolean talking = false;
  // maybe the threshold can be adjusted by user. use default for now
  static final int s_threshold = 1;
  /**
   * Polling thread that runs run(); it is started at the end of the constructor.
   */
  private volatile Thread thread;
  private CapabilitiesManager capabilitiesManager;
  private User user;
  /**
   * Publisher on the shared stream; broadcastMessage sends the speak notifications through it.
   */
  private GMS_StreamPublisher publisher;
  private Color darkerBackground;
  private Color background;
  /**
   * Cache for classForName, filled lazily when the icon resources are loaded.
   */
  static Class audioTalkClass;
    
/**
 * Creates new form JPanel
 */
public AudioTalkInApplication()
{
  //look up services and the shared audio control
  initServices();
  // buildLayout must follow initServices: its listeners call audioControl, and its last step asks
  // capabilitiesManager whether talking is allowed.
  buildLayout();
  //the control view should 'register' with model
  addAudioControlListener(this);
  // Started only after the layout exists, because run reads the sliders and indicators straight
  // away.
  thread = new Thread(this);
  LogManager.log(10, "Communication", "auditalk in application start thread");
  thread.start();
}

private void initServices() {
  try {
    Context ic = ContextManager.getInitialContext();
    capabilitiesManager = (CapabilitiesManager) ic.lookup("services/CapabilitiesManager");
    capabilitiesManager.addCapabilityListener(this);
    CommunicationService csvc = (CommunicationService) ic.lookup("services/CommunicationService");
    String COMM_MIME_TYPE = "application/x-sharedlet-auditorium/private";
    // Finds or creates the stream by a fixed MIME type, so every participant publishes into the
    // same stream.
    GMS_Stream ps = csvc.findStream(COMM_MIME_TYPE);
    if (ps == null) {
      // Publish stream
      ps = csvc.createStream(COMM_MIME_TYPE);
    }
    publisher = ps.createPublisher();
    SessionManager smg = (SessionManager) ic.lookup("services/SessionManager");
    user = smg.getMyUser();
    capabilitiesManager = (CapabilitiesManager) ic.lookup("services/CapabilitiesManager");
    capabilitiesManager.addCapabilityListener(this);
    CommunicationControlView communicationControlView = null;
    try {
      communicationControlView =
          (CommunicationControlView) ic.lookup("sharedlets/application/x-sharedlet-communication/views/com.zenvotro.commsharedlet.CommunicationControlView");
    }
    catch (NamingException ex) {
      LogManager.err("Communication audiotlak", "Unable to get control view", ex);
    }
    // Without the control view, audioControl stays null. Otherwise both views drive the one
    // AudioControl owned by the control view, and each registers with the other so that changes
    // made in one are mirrored in the other.
    if (communicationControlView != null) {
      audioControl = communicationControlView.getAudioControl();
      // listen to changes in the control view about audio
      addAudioControlListener(communicationControlView);
      // listen to changes in the in place view about audio
      communicationControlView.addAudioControlListener(this);
      // Tags the audio client with this user's ID string.
      audioControl.setAxUserInfo(user.getUserID().getID());
    }
  }
  catch (Exception x) {
    // Any failure up to here is only logged, and fields not yet assigned stay null.
    LogManager.err("AuditoriumSharedlet", "Unable to get comm service", x);
  }
}

/**
 * listeners on the change of events on audio enable controls
 * @param acl AudioControlListener
 */
public void addAudioControlListener(AudioControlListener acl) {
  // Duplicates are not filtered, so a listener added twice is notified twice for each event.
  listeners.addElement(acl);
}

/**
 * The swing layout builder.
 */
private void buildLayout()
{
  setLayout(new GridBagLayout());
  setPreferredSize(new Dimension(150, 150));
  setMinimumSize(new Dimension(150, 150));
  darkerBackground = getBackground().darker();
  background = getBackground();
  // Declaration of generated variables
  micSlider = new JSlider();
  micIndicator = new VolumeIndicator(6);
  speakerSlider = new JSlider();
  speakerIndicator = new VolumeIndicator(6);
  pushToTalkButton = new JToggleButton("Push to Talk");
  pushToTalkButton.setName("broadcast");
  pushToTalkButton.setFocusPainted(false);
  handsFreeBox = new JCheckBox();
  handsFreeBox.setSelected(false);
  pushToTalkButton.setPreferredSize(new Dimension(100, 20));
  pushToTalkButton.setMargin(new Insets(2, 2, 2, 2));
  pushToTalkButton.setMinimumSize(pushToTalkButton.getPreferredSize());
  handsFreeBox.setPreferredSize(new Dimension(100, 20));
  handsFreeBox.setMinimumSize(handsFreeBox.getPreferredSize());
  handsFreeBox.setFocusPainted(false);
  // Registration of controls
  micSlider.setOrientation(JSlider.VERTICAL);
  micSlider.setMaximum(15);
  micSlider.addChangeListener(new ChangeListener()
  {
    public void stateChanged(ChangeEvent che)
    {
      //Registration of : onStateChanged
      onMicStateChanged(che);
      // Every slider change, including one made by setValue, pushes the volume to the indicator
      // and the client. Mic changes are not sent to listeners.
      applyMicVolume(che);
    }
  });
  micSlider.setToolTipText("Microphone Volume");
  micIndicator.setMaximum(15);
  micIndicator.setBarPreferredSize(new Dimension(16, 7));
  micIndicator.setEmptyColor(getBackground().brighter());
  speakerSlider.setOrientation(JSlider.VERTICAL);
  speakerSlider.setMaximum(15);
  speakerSlider.addChangeListener(new ChangeListener()
  {
    public void stateChanged(ChangeEvent che)
    {
      //Registration of : onStateChanged
      onSpeakerSliderChanged(che);
    }
  });
  speakerSlider.setToolTipText("Speaker Volume");
  speakerIndicator.setMaximum(15);
  speakerIndicator.setBarPreferredSize(new Dimension(16, 7));
  speakerIndicator.setEmptyColor(getBackground().brighter());
  pushToTalkButton.setToolTipText("Hold it to Talk");
  pushToTalkButton.addMouseListener(new MouseAdapter()
  {
    public void mousePressed(MouseEvent mouseEvent)
    {
      if (!pushToTalkButton.isEnabled()) {
        return;
      }
      // Press and release map straight to starting and stopping, so audio is sent only while the
      // button is held unless the checkbox keeps it on.
      audioControl.startTalking();
      fireHoldButtonPressed(true);
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
      if (!handsFreeBox.isSelected()) {
        audioControl.stopTalking();
      }
      fireHoldButtonPressed(false);
    }
  });
  handsFreeBox.setText("Keep talking");
  handsFreeBox.setToolTipText("Select to Talk");
  handsFreeBox.setSelected(false);
  handsFreeBox.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      //Registration of : onButtonClick
      if (handsFreeBox.isSelected()) {
        audioControl.startTalking();
        fireHandsFreeSelected(true);
        pushToTalkButton.setSelected(true);
      }
      else {
        audioControl.stopTalking();
        fireHandsFreeSelected(false);
        pushToTalkButton.setSelected(false);
      }
    }
  });
  // Other declarations
  micSlider.setPreferredSize(new Dimension(16, 80));
  micSlider.setMinimumSize(micSlider.getPreferredSize());
  micIndicator.setPreferredSize(new Dimension(18, 68));
  micIndicator.setMinimumSize(micIndicator.getPreferredSize());
  speakerSlider.setPreferredSize(new Dimension(16, 80));
  speakerSlider.setMinimumSize(speakerSlider.getPreferredSize());
  speakerIndicator.setPreferredSize(new Dimension(18, 68));
  speakerIndicator.setMinimumSize(speakerIndicator.getPreferredSize());
  ImageIcon mic = null;
  ImageIcon speaker = null;
  try {
    // The Class is cached in audioTalkClass on first use, and the GIFs are read as resources next
    // to this class and turned into icons from their bytes.
    mic = new ImageIcon(StreamUtil.inputStreamToBytes((audioTalkClass==null?(audioTalkClass=classForName("com.zenvotro.commsharedlet.AudioTalkInApplication")):audioTalkClass).getResourceAsStream("mic.gif")));
    speaker = new ImageIcon(StreamUtil.inputStreamToBytes((audioTalkClass==null?(audioTalkClass=classForName("com.zenvotro.commsharedlet.AudioTalkInApplication")):audioTalkClass).getResourceAsStream("speaker.gif")));
  }
  catch (IOException ex) {
    LogManager.err("Audio talk", "can not load in image file");
  }
  JLabel jMic = new JLabel(mic);
  jMic.setPreferredSize(new Dimension(mic.getIconWidth(), mic.getIconHeight()));
  JLabel jSpeaker = new JLabel(speaker);
  jSpeaker.setPreferredSize(new Dimension(speaker.getIconWidth(), speaker.getIconHeight()));
  // Grid: the icons sit in row 0 at columns 0 and 2, and each slider with its indicator sits side
  // by side in row 1. The button and checkbox take rows 2 and 3 across all four columns.
  addToLayout(this,
              jSpeaker,
              0,
              0,
              1,
              1,
              GridBagConstraints.NONE,
              GridBagConstraints.NORTHWEST,
              0.0,
              0.0,
              0,
              5,
              0,
              0);
  addToLayout(this,
              jMic,
              2,
              0,
              1,
              1,
              GridBagConstraints.NONE,
              GridBagConstraints.NORTHWEST,
              0.0,
              0.0,
              0,
              25,
              0,
              0);
  addToLayout(this,
              speakerSlider,
              0,
              1,
              1,
              1,
              GridBagConstraints.NONE,
              GridBagConstraints.NORTHWEST,
              0.0,
              0.0,
              0,
              5,
              0,
              0);
  addToLayout(this,
              speakerIndicator,
              1,
              1,
              1,
              1,
              GridBagConstraints.NONE,
              GridBagConstraints.NORTHWEST,
              0.0,
              0.0,
              6,
              2,
              0,
              0);
  addToLayout(this,
              micSlider,
              2,
              1,
              1,
              1,
              GridBagConstraints.NONE,
              GridBagConstraints.NORTHWEST,
              0.0,
              0.0,
              0,
              25,
              0,
              0);
  addToLayout(this,
              micIndicator,
              3,
              1,
              1,
              1,
              GridBagConstraints.NONE,
              GridBagConstraints.NORTHWEST,
              0.0,
              0.0,
              6,
              2,
              0,
              0);
  addToLayout(this,
              pushToTalkButton,
              0,
              2,
              4,
              1,
              GridBagConstraints.NONE,
              GridBagConstraints.NORTHWEST,
              0.0,
              0.0,
              2,
              5,
              0,
              0);
  addToLayout(this,
              handsFreeBox,
              0,
              3,
              4,
              1,
              GridBagConstraints.NONE,
              GridBagConstraints.NORTHWEST,
              0.0,
              0.0,
              2,
              5,
              0,
              0);
  // deciding whether mic settings enabled according to "talk" capability.
  if (capabilitiesManager.isCapable("application/x-sharedlet-communication", "talk")) {
    micSlider.setEnabled(true);
    pushToTalkButton.setEnabled(true);
    handsFreeBox.setEnabled(true);
  }
  else {
    micSlider.setEnabled(false);
    pushToTalkButton.setEnabled(false);
    handsFreeBox.setEnabled(false);
  }

} //  End of buildLayout

private void onSpeakerSliderChanged(ChangeEvent e)
{
  // The indicator first jumps to the slider position; run later overwrites it with the scaled
  // energy reading.
  speakerIndicator.setValue(speakerSlider.getValue());
  audioControl.setAxSpeakerVolume(speakerSlider.getValue());
  fireSpeakerVolumeChanged(speakerSlider.getValue());
}


/**
 * send an event to all listeners informing them that the volume has
 * been changed to something else
 * @param value int the volume value to change to
 */
public void fireSpeakerVolumeChanged(int value) {
  for (int j = 0; j < listeners.size(); j++) {
    AudioControlListener l = (AudioControlListener) listeners.elementAt(j);
    // Each listener gets the slider's current value rather than the argument, and
    // onSpeakerSliderChanged passes that same value. This panel is in the list too, so it also
    // receives its own event.
    l.speakerVolumeChanged(speakerSlider.getValue());
  }
}

/**
 * handler for a change in the Speaker Volume
 * @param newValue int
 */
public void speakerVolumeChanged(int newValue) {
  // The equality test ends the echo. setValue fires the slider's change listener, which notifies
  // listeners again, and the repeated call sees equal values and stops.
  if (newValue != speakerSlider.getValue()) {
    speakerSlider.setValue(newValue);
  }
}

/**
 * Notify all listeners that the hold button was pressed or released.
 * @param pressed boolean
 */
public void fireHoldButtonPressed(boolean pressed) {
  for (int j = 0; j < listeners.size(); j++) {
    AudioControlListener l = (AudioControlListener) listeners.elementAt(j);
    l.holdButtonPressed(pressed);
  }
}

public void holdButtonPressed(boolean pressed) {
  if (pressed) {
    pushToTalkButton.setSelected(true);
  }
  else {
    // A release reported from elsewhere leaves the button selected while hands free is on, so it
    // keeps showing that talking goes on.
    if (!handsFreeBox.isSelected()) {
      pushToTalkButton.setSelected(false);
    }
    else {
      pushToTalkButton.setSelected(true);
    }
  }
}

/**
 * Notify all listeners that the hands free check box has changed.
 * @param on boolean.  true if it is switched on, false if it is switched off.
 */
public void fireHandsFreeSelected(boolean on) {
  for (int j = 0; j < listeners.size(); j++) {
    AudioControlListener l = (AudioControlListener) listeners.elementAt(j);
    l.handsFreeSelected(on);
  }
}

public void handsFreeSelected(boolean on) {
  // Returns early when the box already shows the requested state. setSelected fires no
  // ActionEvent, so mirroring here never reaches the checkbox's action listener and never calls
  // startTalking again.
  if (on) {
    if (handsFreeBox.isSelected()) {
      return;
    }
  }
  else {
    if (!handsFreeBox.isSelected()) {
      return;
    }
  }
  if (on) {
    handsFreeBox.setSelected(true);
    pushToTalkButton.setSelected(true);
  }
  else {
    handsFreeBox.setSelected(false);
    pushToTalkButton.setSelected(false);
  }
}

/**
 * Called when the volume has been changed.
 * @param e ChangeEvent
 */
private void applyMicVolume(ChangeEvent e) {
  micIndicator.setValue(micSlider.getValue());
  audioControl.setAxMicVolume(micSlider.getValue());
}

/**
 * No extra handling for mic slider changes.
 * @param e ChangeEvent
 */
private void onMicStateChanged(ChangeEvent e)
{
}

/**
 * Add a component to a GridBagLayout container with the given constraints and insets.
 */
private void addToLayout(Container container,
                         Component component,
                         int gridx, int gridy,
                         int gridwidth, int gridheight,
                         int fill, int anchor,
                         double weightx, double weighty,
                         int top, int left, int bottom, int right)
{
  GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
  gridBagConstraints1.gridx = gridx;
  gridBagConstraints1.gridy = gridy;
  gridBagConstraints1.gridwidth = gridwidth;
  gridBagConstraints1.gridheight = gridheight;
  gridBagConstraints1.fill = fill;
  gridBagConstraints1.anchor = anchor;
  gridBagConstraints1.weightx = weightx;
  gridBagConstraints1.weighty = weighty;
  // Insets are set only when some side is positive. For example, the speaker indicator's 6, 2, 0,
  // 0 gives Insets(6, 2, 0, 0), while all zeros keep the default.
  if ( (top + bottom + left + right) > 0) {
    gridBagConstraints1.insets = new Insets(top, left, bottom, right);
  }
  ( (GridBagLayout) container.getLayout()).setConstraints(component,
      gridBagConstraints1);
  container.add(component);
}


public void addNotify() {
  super.addNotify();
  if (thread == null) {
    thread = new Thread(this);
    thread.start();
  }
}

public void removeNotify() {
  Thread t = thread;
  thread = null;
  if (t != null) {
    t.interrupt();
  }
  super.removeNotify();
}

public void run() {

  // Starting at -1 makes the first poll differ, so setStatus runs once at startup for any real
  // status.
  int previousStatus = -1;
  while (thread == Thread.currentThread()) {

    final double micEnergy = audioControl.getAxMicEnergy();
    final double speakerEnergy = audioControl.getAxSpeakerEnergy();
    final boolean[] aboveThreshold = new boolean[1];
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
    // Energy is scaled by the ratio and by the slider's share of its maximum, in double arithmetic
    // and then truncated. Energy 4 with the slider at 15 of 15 gives 2.5*4*15/15 = 10; with the
    // slider at 6 it gives 4.0, so 4.
    micIndicator.setValue( (int) (AudioTalkInApplication.MIC_RATIO *
                                  micEnergy * micSlider.getValue()
                                  / micSlider.getMaximum()));

    speakerIndicator.setValue( (int) ( (
        AudioTalkInApplication.SPEAKER_RATIO *
        speakerEnergy * speakerSlider.getValue()) /
                                      speakerSlider.getMaximum()));

    micIndicator.repaint(10);
    speakerIndicator.repaint(10);
          aboveThreshold[0] = micIndicator.getValue() > s_threshold;
        }
      });
    }
    catch (InterruptedException ex) {
      continue;
    }
    catch (InvocationTargetException ex) {
      LogManager.err("AudioTalkInApplication", "thread error", ex);
    }

    // The talking flag limits broadcasts to transitions: a level above 1 sends speak t once, and
    // speak f is sent once when the level falls to 1 or below.
    if (aboveThreshold[0]) {
      //let others know that we are talking now
      if (!talking) {
        talking = true;
        broadcastMessage(user, "speak", "t");

      }
    }
    else {
      //let others know that we are not talking now
      if (talking) {
        talking = false;
        broadcastMessage(user, "speak", "f");

      }
    }

    try {
      // Sets the poll period to about 300 ms; an interrupt is logged and the loop goes on while
      // this is still the polling thread.
      Thread.sleep(300);
    }
    catch (Exception ex) {
      LogManager.err("AudioTalkInApplication", "thread error", ex);
    }

    // Check to see if the connection has changed
    int newStatus = audioControl.getAxConnectionStatus();
    if (newStatus != previousStatus) {
      setStatus(newStatus);

    }
    previousStatus = newStatus;

  }

}

/**
 * Show the status changed to the user. We use tool tip text for this.
 *
 * @param status the connection status
 */
public void setStatus(int status) {
  // Codes outside 0 to 4, such as -1 from a deactivated AudioControl, leave the tooltip unchanged.
  if (status == 0) {
    setToolTipText("not connected");
  }
  else if (status == 1) {
    setToolTipText("connecting");
  }
  else if (status == 2) {
    setToolTipText("ringing");
  }
  else if (status == 3) {
    setToolTipText("connected");
  }

  else if (status == 4) {
    setToolTipText("disconnected");
  }
}
//---------------------------------------------------------------------------

public String getSharedletMIME()
{
  return "application/x-sharedlet-communication";
}

public void modeChanged(short mode)
{
};

public void roleChanged(String newRole)
{

};

public void remoteCapabilityChanged(String capability, boolean value,
                                    UserID remoteUser)
{
}

public void capabilityChanged(String capability, boolean value)
{
  // Only the talk capability is handled. Revoking it unchecks the box and stops sending directly,
  // because setSelected fires no action event. Granting it only re-enables the controls.
  if (capability.equals("talk")) {
    if (value == false) {
      handsFreeBox.setSelected(false);
      audioControl.stopTalking();

    }
    handsFreeBox.setEnabled(value);
    pushToTalkButton.setEnabled(value);
    micSlider.setEnabled(value);
    micIndicator.setEnabled(value);
  }
}

/**
 * just utility; used to broadcast a message
 * @param u the user the message is about
 * @param key the message type
 * @param value the message content
 */
public void broadcastMessage(User u, String key, String value)
{
  try {
    // Each message carries the User object plus the userid, messagetype and messagecontent properties. A
    // GXO_Exception is logged and the message is dropped.
    GMS_ObjectMessage msg =
        (GMS_ObjectMessage) publisher.createMessage((short) 0,
        (short) 3);
    msg.setObject(u);
    msg.setProperty("userid", u.getUserID().getID());
    msg.setProperty("messagetype", key);
    msg.setProperty("messagecontent", value);
    publisher.broadcast(msg);
  }
  catch (GXO_Exception ex) {
    LogManager.err("auditorium", "Unable to broadcast", ex);
  }
}
  class MyListener
      implements HearMeCtrlListener
    {

      public void participantsChangedEvent()
        {

        }

      public void participantsSpeakingEvent(HearMeCtrlEvent event)
        {

        }

    }
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need not
     * handle a checked exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
