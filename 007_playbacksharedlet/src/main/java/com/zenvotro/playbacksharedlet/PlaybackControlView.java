/*
 * Provides a control panel for shared audio playback: play, pause and stop buttons, a volume
 * slider and a list of chapters built from major events that arrive from the server. Commands go
 * out as text messages on a private stream, while a listener on the public stream receives the
 * chapter table, elapsed-time updates and stop notices. A play request is built first, held while
 * RealAudioControl prepares the audio at the chapter's position, and broadcast only when
 * audioReady is called back. Elapsed-time messages then close the wait dialog, highlight the
 * current chapter and start the local audio after the configured offset through a one-shot Swing
 * timer.
 */
package com.zenvotro.playbacksharedlet;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.LayoutService;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ZenvotroToolTipManager;
import com.zenvotro.util.ui.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The view of the playback sharedlet.
 * The user interface is a group of buttons (play, pause, stop), a volume
 * slider and the list of chapters.
 *
 */
public class PlaybackControlView extends JPanel implements SharedletView,
        ActionListener, AudioListener, ChangeListener {
	/**
	 * The renderer.
	 */
	private SharedletViewRenderer m_myRenderer;
	
	/**
	 * The green play icon marks the playing state and the plain one the idle or paused state;
	 * setPlayIcon swaps between them.
	 */
	private ImageIcon m_playIcon, m_greenPlayIcon;
	private JButton m_playButton, m_pauseButton, m_stopButton;
	private JPanel  m_buttonPanel; 
	// the icon width
	private int m_iconWidth;
	// the icon height
	private int m_iconHeight;
	
	/**
	 * Items are the JLabel objects in m_eventTitles, so changing a label's foreground changes how
	 * its row is drawn.
	 */
	private JList m_list; // the list
	// the selected title
	private JLabel m_selectedTitle = null;
	// the volume control
	JSlider m_volumeControl;
 
	// the major event array list
	private Vector m_majorEvents = new Vector();
	// the title array list
	private Vector m_eventTitles = new Vector();

	// the state of the audio, true if paused, otherwise false.
	private boolean m_paused = false;

	// the private stream publisher
	private GMS_StreamPublisher m_publisher;
	// the message for playing the audio
	private GMS_TextMessage m_playMsg = null;

	// layout service
	private LayoutService m_layoutService;
	// is the first activation of the view?
	private boolean m_firstActivate = true;

	// the active warning dialog
	private JDialog m_warningDialog = null;
	// the audio source
	private String m_audioSource = null;
    	// true if we are waiting for the audio to start playing, otherwise false.
	boolean m_waiting = false;

	// offset of the playing audio versus the start of the first major event.
	private long m_audioOffset = -1;

	// the timer
	private Timer m_timer;

	// the starting points of all events's audios.
	private long m_audioPositions[] = new long[]{0};
	// the realaudio control
	RealAudioControl m_audioControl;

	/**
	 * Constructor. 
	 */
	public PlaybackControlView() {
		// The order of the calls below matters: initialService reads m_audioSource before
		// initialPlayer passes it to the audio control, and initComponents sets the control's
		// starting volume. The query is broadcast last because it needs the publisher created in
		// initialService.
		m_myRenderer = new JavaViewRenderer(this,this);
       initialService(); // initial LayoutService and GMS_Stream
       initialPlayer();// initial all audio related components
		initComponents();
		// query if audio is active now.
		broadcastMsg("query", "", "");
	}

	/**
	 * Initial LayoutService and GMS_Stream.
	 */
	private void initialService()
	{
		try {
			// Every lookup shares one try block, so a failure in an early step skips the later
			// ones and leaves those fields null.
			Context ctx = ContextManager.getInitialContext();
			CommunicationService commService = (CommunicationService) ctx
					.lookup("services/CommunicationService");

			// Each stream is found first and created only when absent. Outgoing commands use the
			// private stream and incoming notices use the public one.
			GMS_Stream stream = commService
					.findStream("application/x-sharedlet-playback/private");
			if (stream == null) {
				stream = commService
						.createStream("application/x-sharedlet-playback/private");
				LogManager.log("PlaybackControlView",
						"create a stream: application/x-sharedlet-playback/private");
			}
			m_publisher = stream.createPublisher();

			stream = commService
					.findStream("application/x-sharedlet-playback/public");
			if (stream == null) {
				stream = commService
						.createStream("application/x-sharedlet-playback/public");
				LogManager.log("PlaybackControlView",
						"create a stream: application/x-sharedlet-playback/public.");
			}
			GMS_StreamSubscriber subscriber = stream.createSubscriber();
			subscriber.setMessageListener(new MyMsgListener());

			// The layout service is used later to hide the whiteboard and shared desktop views
			// before playback, and to toggle the shared desktop on first activation.
			m_layoutService = (LayoutService) ctx
					.lookup("services/LayoutService");
			
			// get audio source from the session parameters.
 			m_audioSource = (String) ctx.lookup("session_param/audio.realAudioSource");

		} catch (Exception e) {
			LogManager.err("PlaybackControlView",
					"Unable to get comm service", e);
		}

	}

	/**
	 * Initial all audio related components.
	 */
	private void initialPlayer() {
		// This view registers itself as the audio listener, so audioReady and audioStateChanged
		// are callbacks from this control.
		m_audioControl = new RealAudioControl();
		m_audioControl.addAudioListener(this);
		if (m_audioSource != null) {
			m_audioControl.setSource(m_audioSource); // set audio source
		}

		/** audio starts delayed.	 */
		m_timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The slider value is copied again at start time so that volume changes made while
				// waiting take effect. m_volumeControl is not assigned until initComponents, but
				// the timer is only started later, from a message.
				m_audioControl.setVolume((short)m_volumeControl.getValue());
				m_audioControl.playPauseAudio();
				m_waiting = false;
			}
		});
		// Without this, the timer would keep calling playPauseAudio and toggle the audio every
		// interval.
		m_timer.setRepeats(false);

	}
 
	/**
	 * Initializes UI components.
	 */
	private void initComponents() {
		initialIconAndButtons();
		m_buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,3,0));

		m_buttonPanel.add(m_playButton);
 		m_buttonPanel.add(m_pauseButton);
 		m_buttonPanel.add(m_stopButton);
		// This tooltip is replaced by audioStateChanged whenever the audio control reports a new
		// state.
		m_buttonPanel.setToolTipText("Audio Disconected");
		
    		// create the list
		m_list = new JList(m_eventTitles);
		m_list.setCellRenderer(new MyListRenderer());
		m_list.setVisibleRowCount(6);
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_list.addMouseListener(new MyMouseListener(this));
		JScrollPane listPane = new JScrollPane(m_list);

		// the volume slider
		m_volumeControl = new JSlider();
		int maxValue = m_volumeControl.getMaximum();
		// The slider and the audio control both start at half of the slider's maximum, so what the
		// user sees matches what is heard.
		m_volumeControl.setValue(maxValue/2); // default position: middle
		m_audioControl.setVolume((short)(maxValue/2));
		m_volumeControl.setPreferredSize(new Dimension(120, 20));
		m_volumeControl.addChangeListener(this);
		JPanel volumePanel = new JPanel(new FlowLayout(FlowLayout.CENTER,3,0));
		JLabel speaker = null;
		try {
   			speaker = new JLabel(new ImageIcon(StreamUtil.inputStreamToBytes(
				PlaybackControlView.class.getResourceAsStream("speaker.gif"))));
		} catch (java.io.IOException ie) {
			LogManager.err(toString(), "can not load in speaker image file");
		}
		// A blank label keeps the panel layout the same when the speaker image can't be read.
		if (speaker == null)
			speaker = new JLabel();
		volumePanel.add(speaker);
		volumePanel.add(m_volumeControl);
		
		this.setPreferredSize(new Dimension(150, 200));
		// The list takes whatever is left of the 200-pixel panel height after the button row and a
		// fixed allowance of 42 pixels. For example, a 24-pixel icon leaves 134 pixels.
		listPane.setPreferredSize(new Dimension(150,
				200 - m_iconHeight - 42));
		this.setLayout(new FlowLayout(FlowLayout.CENTER,2,3));
		this.add(m_buttonPanel);
		this.add(volumePanel);
		this.add(listPane);
        initialTooltip();
    		// Starts in the idle state: play enabled, pause and stop disabled.
    		resetPlayButton();
    		repaint(100);
	}

	private void initialIconAndButtons() {
         ImageIcon pauseIcon=null,stopIcon=null;
		try {
             m_playIcon = new ImageIcon(StreamUtil.inputStreamToBytes(PlaybackControlView.class.getResourceAsStream("playButton.gif")));
             m_greenPlayIcon = new ImageIcon(StreamUtil.inputStreamToBytes(PlaybackControlView.class.getResourceAsStream("greenPlayButton.gif")));
             pauseIcon = new ImageIcon(StreamUtil.inputStreamToBytes(PlaybackControlView.class.getResourceAsStream("pauseButton.gif")));
             stopIcon = new ImageIcon(StreamUtil.inputStreamToBytes(PlaybackControlView.class.getResourceAsStream("stopButton.gif")));
		}catch (java.io.IOException ie){
			LogManager.err("PlayControlView", "can not load in image file");
		}
		m_playButton = new JButton(m_playIcon);
		m_pauseButton = new JButton(pauseIcon);
		m_stopButton = new JButton(stopIcon);
        // Button size comes from the play icon plus 4 pixels, so all three buttons match it.
        m_iconWidth= m_playIcon.getIconWidth();
        m_iconHeight= m_playIcon.getIconHeight();
        Dimension d = new Dimension(m_iconWidth + 4, m_iconHeight + 4);
        m_playButton.setPreferredSize(d);
        m_pauseButton.setPreferredSize(d);
        m_stopButton.setPreferredSize(d);
        m_playButton.addActionListener(this);
        m_pauseButton.addActionListener(this);
        m_stopButton.addActionListener(this);
		m_playButton.setActionCommand("play");
		m_pauseButton.setActionCommand("pause");
		m_stopButton.setActionCommand("stop");
		m_playButton.setToolTipText("Play");
		m_pauseButton.setToolTipText("Pause");
		m_stopButton.setToolTipText("Stop");
		m_playButton.setBorder(BorderFactory.createEtchedBorder());
		m_pauseButton.setBorder(BorderFactory.createEtchedBorder());
		m_stopButton.setBorder(BorderFactory.createEtchedBorder());
		// One shared listener serves all three buttons; it finds the button from the event source.
		MouseOverListener mouseOverListener = new MouseOverListener();
		m_playButton.addMouseListener(mouseOverListener);
		m_pauseButton.addMouseListener(mouseOverListener);
		m_stopButton.addMouseListener(mouseOverListener);
	}

	private void initialTooltip() {
		// The buttons and panel are moved from Swing's shared tooltip manager to a separate
		// manager with a 2000 ms initial delay, so tooltips appear later than elsewhere in the
		// application.
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.unregisterComponent(m_playButton);
		ttm.unregisterComponent(m_pauseButton);
		ttm.unregisterComponent(m_stopButton);
         ttm.unregisterComponent(m_buttonPanel);

		ZenvotroToolTipManager attm = new ZenvotroToolTipManager();
		attm.setInitialDelay(2000);
		attm.registerComponent(m_playButton);
		attm.registerComponent(m_pauseButton);
		attm.registerComponent(m_stopButton);
        	attm.registerComponent(m_buttonPanel);
	}

	/**
	 * Handles the double click event.
	 * 
	 * @param index
	 *            The index of the item in the list.
	 */	
	public void doubleClicked(int index) {
		// The index comes from locationToIndex, which can be -1 on an empty list. Out-of-range
		// indexes are ignored.
		if (index < 0 || index >= m_eventTitles.size())
			return;
		// These steps match the play branch of actionPerformed: hide the presentation views, show
		// the wait dialog, return buttons to idle until an elapse message arrives, and build the
		// play message. The message is not sent here; audioReady sends it once the audio is
		// prepared.
		deactivatePresentationView();
		showWarningDialog();
		resetPlayButton();
		m_paused = false;		
		setSelectedTitle(index);
		m_playMsg = createMsg("play", 
				((MajorEvent)m_majorEvents.elementAt(index)).getEventID(), "all");  
		// The start position is in the same units as the event durations summed in makeList,
		// narrowed to int for prepareAudio.
		m_audioControl.prepareAudio((int)(m_audioPositions[index]));
	}
	
	private void clearBorder(JButton button)
	{
		button.setBorder(BorderFactory.createEtchedBorder());
		button.repaint(100);		
	}

	/**
	 * Resets the state of all buttons: enabling the play button and
	 * disabling the pause button and stop button.
	 */
	public void resetPlayButton() {
		// Play stays enabled in every state so the user can always restart from the selected
		// chapter.
		m_playButton.setEnabled(true); 
		m_pauseButton.setEnabled(false);
		// The border is reset because a disabled button gets no mouseExited restore from
		// MouseOverListener while hovered.
		clearBorder(m_pauseButton);
		m_stopButton.setEnabled(false);
		clearBorder(m_stopButton);
		setPlayIcon(false);
		m_buttonPanel.repaint(100);
	}
	/**
	 * Shows the audio state as the tooltip of the button panel.
	 */
	public void audioStateChanged(String tip) {
		m_buttonPanel.setToolTipText(tip);
		
	}
	/**
	 * Set the icon for play button
	 */
	public void setPlayIcon(boolean playing)
	{
		if(playing)
			m_playButton.setIcon(m_greenPlayIcon);
		else
			m_playButton.setIcon(m_playIcon);		
	}
	/**
	 * Starts the play button.
	 */
	private void startPlayButton() {
		// The play button itself is not disabled; only pause and stop become available.
		m_pauseButton.setEnabled(true);
		m_stopButton.setEnabled(true);
		setPlayIcon(true);
		m_buttonPanel.repaint(100);
	}
	
	public String getAudioSource()
	{
	    return m_audioSource;
	}
	/**
	 * Implements action listener.
	 * 
	 * @param e
	 *            The action event.
	 */	
	public void actionPerformed(ActionEvent e) {
		int index;
		String command = e.getActionCommand();
		// Commands are compared ignoring case and match the action commands set on the buttons.
		if (command.equalsIgnoreCase("play")) {
			// When not paused, play restarts from a chapter: any current audio and pending timer
			// are stopped first. Then the same preparation as doubleClicked runs.
			if (!m_paused) {
				stopPlayAudio(); 
				index = findSelectedTitle();
				// -1 means either no valid selection or a highlighted title that is no longer in
				// the list.
				if (index < 0) return;			
				setSelectedTitle(index);
				deactivatePresentationView();
	   			showWarningDialog();
				resetPlayButton();
				m_playMsg = createMsg("play", 
						((MajorEvent)m_majorEvents.elementAt(index)).getEventID(), "all");
				m_audioControl.prepareAudio((int)(m_audioPositions[index]));
			}
			else {
				startPlayButton();
				m_paused = false;
				broadcastMsg("unpause", "", "");
			}
		} else {
			if (command.equalsIgnoreCase("pause")) {
				// Only pause is disabled, so stop still works while paused and play resumes.
				m_pauseButton.setEnabled(false);
				clearBorder(m_pauseButton);
				setPlayIcon(false);
                 m_buttonPanel.repaint(100);
				// The flag is set before the broadcast and local pause, so an elapse message
				// handled meanwhile will not restart the audio.
				m_paused = true;
				broadcastMsg("pause", "", "");
				m_audioControl.pauseAudio();
			} else 
				if (command.equalsIgnoreCase("stop")) 
					stopPlay();		
			}
	}
	/**
	 * Stops the playback.
	 */
	final void stopPlay() {
		// A user stop clears the highlight and list selection and broadcasts stop; the server's
		// own stop message is handled in MyMsgListener without rebroadcasting.
		resetPlayButton();
		if (!m_list.isSelectionEmpty())
			m_list.clearSelection();		
		clearSelectedTitle();
		broadcastMsg("stop", "", "");
		m_paused = false;
		stopPlayAudio();
	}	


	/**
	 * Stops the audio.
	 */	
	private void stopPlayAudio() {
		// Cancelling a pending delayed start prevents the timer from starting audio after the
		// stop.
		if (m_timer.isRunning())
			m_timer.stop();
		m_audioControl.stopAudio(); 
		m_waiting = false;
		m_paused = false;
	}

	/**
	 * Finds the index to the title which was selected
	 * 
	 * @return  -1 if there was an error, otherwise the index to the title which was selected
	 * */
	private int findSelectedTitle() {
		int index = -1;
		// Three cases: with no list selection and no highlighted chapter, playback starts from the
		// first chapter (0). A list selection wins over the highlight. Otherwise the highlighted
		// label is searched by identity, since the labels are the list items.
		if (m_list.isSelectionEmpty() && m_selectedTitle == null) 
			index = 0;

		else	if (!m_list.isSelectionEmpty()) {
				index = m_list.getSelectedIndex();
				if (index < 0 || index >= m_eventTitles.size()) {
					LogManager.err("PlaybackControlView",
							"index out of range, index= "+index+", list size: "+ m_eventTitles.size());
					return -1;
				}
			}
			else
				index = m_eventTitles.indexOf(m_selectedTitle);
		return index;
    }
	/**
	 * Sets the selected title to the title at the given index.
	 * 
	 * @param index
	 *            The index of the selected title.
	 */	
	private void setSelectedTitle(int index) {
        // The previous chapter goes back to black before the new one turns green, so at most one
        // row is highlighted.
        if (m_selectedTitle != null)
            m_selectedTitle.setForeground(Color.black);
        m_selectedTitle = (JLabel) m_eventTitles.elementAt(index);
        m_selectedTitle.setForeground(Color.green);
        m_list.repaint(100);
    }
	
    /**
     * Broadcasts the given message.
     * 
     * @param command
     *            The command for that message.
     * @param eventID
     *            The event UID.
     */	
    private void broadcastMsg(String command, String eventID, String option) {
        try {
            // The event id and option are attached only to play commands; query, pause, unpause
            // and stop carry the command alone.
            GMS_TextMessage msg = (GMS_TextMessage) m_publisher.createMessage(
                    (short) 1,
                    (short) 1);

            msg.setProperty("command", command);
			if (command.equalsIgnoreCase("play")) {
                msg.setProperty("eventid", eventID);
                msg.setProperty("option", option);
            }
            m_publisher.broadcast(msg);
        } catch (GXO_Exception e) {
            LogManager.err(toString(), "Error when creating a message", e);
        }
    }	

    /**
     * Creates the GMS_TextMessage.
     * 
     * @param command
     *            The command for that message.
     * @param eventID
     *            The event UID.
     * @return GMS_TextMessage
     *            Return the created message.
     *            null means fail to create.
     */	
    private GMS_TextMessage createMsg(String command, String eventID, String option) {
        // Builds the same message as broadcastMsg but returns it unsent, so the play request can
        // wait for audioReady. On failure it returns null, and audioReady then has nothing to
        // send.
        try {
            GMS_TextMessage msg = (GMS_TextMessage) m_publisher.createMessage(
                    (short) 1,
                    (short) 1);

            msg.setProperty("command", command);
			if (command.equalsIgnoreCase("play")) {
                msg.setProperty("eventid", eventID);
                msg.setProperty("option", option);
            }
            return msg;
        } catch (GXO_Exception e) {
            LogManager.err(toString(), "Error when creating a message", e);
            return null;
        }
    }	
			
	/**
	 * Handles the change of the volume slider.
	 * 
	 * @param e
	 *            The change event.
	 */	
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();  
		// Volume changes apply at once to the audio control; the delayed-start timer reads the
		// slider again when it fires.
		if (source == m_volumeControl) 
			m_audioControl.setVolume((short)m_volumeControl.getValue());
	}
	/**
	 *  Broadcasts the pending play message when the audio is ready.
	 */
	public void audioReady() {
		// With no pending play message (nothing requested, or already sent), the callback does
		// nothing.
		if (m_playMsg == null)
			return;
		try {
			m_publisher.broadcast(m_playMsg);
			LogManager.log(toString(), "broadcasted the play message ");
			// The message is cleared only after a successful broadcast, so a failed send is
			// retried on the next audioReady.
			m_playMsg = null;
		}catch ( GXO_Exception e) {
			LogManager.err(toString(), "error when broadcasting the play message in audioReady ");
		}
	}

	/**
	 *  Collects the major events from the given message.
	 *  @param msg
	 * 		    The GMS_TextMessage which contains the table of the major events.
	 */
	public void getMajorEvents(GMS_TextMessage msg) {

		try {
			// The table arrives as flat properties indexed by position: eventid0, description0,
			// time0, duration0, title0, then eventid1 and so on, up to count - 1.
			int count = Integer.parseInt(
					(String)msg.getProperty("count"));
			    if (count == 0)	
				     LogManager.err(toString(), "no major event");
			// Once events are loaded, later majorevents messages are ignored, so the first table
			// received stays in use for the life of the view.
			if (m_majorEvents.size() > 0) 
				return;		
			for (int i = 0; i < count; i++) {
				MajorEvent majorEvent = new MajorEvent();
				majorEvent.setEventID((String)msg.getProperty("eventid"+i));
				majorEvent.setDescription(
						(String)msg.getProperty("description"+i));
				majorEvent.setTime(Long.parseLong(
						(String)msg.getProperty("time"+i)));
				majorEvent.setDuration(Long.parseLong(
						(String)msg.getProperty("duration"+i)));
				String title = (String)msg.getProperty("title"+i);
				// A title of a single space is replaced by a generated name, for example "major
				// event 2" for index 2.
				if (title.equals(" "))
					majorEvent.setTitle("major event "+i);
				else
					majorEvent.setTitle(title);
				m_majorEvents.addElement(majorEvent);
			}
		}
		catch (GXO_Exception e) {
			LogManager.err(toString(), "error when reading major event table", e);
		}		
			
	}

	/**
	 *  Makes the list of the titles.
	 */
	public void makeList() {

		// The list is built only once and only after events exist; repeated calls leave it
		// unchanged.
		if (m_majorEvents.size() == 0)
			return;
		if (m_eventTitles.size() > 0)
			return;			
		for (int i = 0; i < m_majorEvents.size(); i++) {			
			MajorEvent majorEvent = (MajorEvent)m_majorEvents.elementAt(i);
			
			// The duration is shown as minutes and zero-padded seconds. For example, 125500 ms
			// gives sec 125, min 2, then sec 5, padded to "05", giving "Chapter Intro (2:05)" for
			// the title Intro.
			long sec = majorEvent.getDuration()/1000;
			long min = sec/60;
			sec -= 60 * min;
			String seconds = String.valueOf(sec);
			if (sec < 10)
				seconds = "0"+seconds;
			String title ="Chapter "+majorEvent.getTitle() + " ("+String.valueOf(min)
					+":"+ seconds +")";
			JLabel titleLabel = new JLabel(title);
			titleLabel.setForeground(Color.black);
			m_eventTitles.addElement(titleLabel);		
		}		
		m_list.setListData(m_eventTitles);
		m_list.repaint(100);
		

		// determine the start of each playback audio.
		m_audioPositions = new long[m_majorEvents.size()];
		// m_audioOffset must already be read from the same message; onMessage sets it before
		// calling makeList.
		m_audioPositions[0] = 0 - m_audioOffset;

		for (int i = 1; i< m_majorEvents.size(); i++) {
			MajorEvent majorEvent = (MajorEvent)m_majorEvents.elementAt(i-1);
			m_audioPositions[i] = m_audioPositions[i-1]+majorEvent.getDuration();
		}
		m_audioPositions[0] = 0;
	}

	/**
	 * Clears the selected title.
	 */
	private void clearSelectedTitle() {
		// Unlike setSelectedTitle, this leaves no chapter highlighted, so the next play without a
		// list selection starts from the first chapter.
		if (m_selectedTitle != null) {
			m_selectedTitle.setForeground(Color.black);
			m_selectedTitle = null;
			m_list.repaint(100);
		}
	}		

	/**
	 *  Finds the index of the major event being played, based on its offset 
	 *  versus the start of the first event's audio.
	 */
	private int findPlaybackIndex(long time) {
		// With one event, the answer is always 0, whatever the time.
		if(m_majorEvents.size() == 1)
			return 0;
		
		MajorEvent majorEvent1 = (MajorEvent)m_majorEvents.elementAt(0);
		MajorEvent majorEvent2 = (MajorEvent)m_majorEvents.elementAt(1);
		// Event times are made relative to the first event, and time is compared against the start
		// of each following event. For example, with times 1000, 61000 and 151000 and a last
		// duration of 30000, the boundaries are 60000, 150000 and 180000. A time of 70000 gives 1,
		// a time of 170000 gives 2, and 200000 gives -1.
		long nextEventStartTime = majorEvent2.getTime() - majorEvent1.getTime();
		for (int i = 1; i < m_majorEvents.size(); i++) {
			if (time < nextEventStartTime)
				return (i-1);
			if(i < m_majorEvents.size()-1) {
				majorEvent2 = (MajorEvent)m_majorEvents.elementAt(i+1);
				nextEventStartTime = majorEvent2.getTime() - majorEvent1.getTime();
			}
			else {  // last event, ends after its duration
				// The last event has no successor, so its end is its own start plus its duration.
				nextEventStartTime = nextEventStartTime + majorEvent2.getDuration();
				if (time < nextEventStartTime)
					return i;				
			}
		}
		return -1;
					
	}

	/**
	 * Shows the warning dialog which indicates that the controller is waiting for 
	 * the data from the server.
	*/
	private void showWarningDialog() {
		// Any earlier dialog is disposed first, so repeated play requests never stack dialogs.
		disposeDialog();
		m_warningDialog = createNewDialog();
		m_warningDialog.setLocationRelativeTo(this);		
		m_warningDialog.setVisible(true);
	}
		
	/**
	 * Disposes the warning dialog.
	 */
	final void disposeDialog() {
		// Called from the Cancel button, from new play requests and when an elapse message with
		// last equal to 0 arrives.
		if (m_warningDialog != null) {
			m_warningDialog.setVisible(false);
			m_warningDialog.dispose();
			m_warningDialog = null;
		}
	}
	
	/**
	 * Creates and return a new dialog.
	 */
	private JDialog createNewDialog() {
		JDialog d = new JDialog();
		d.setTitle("Initialization");

		JLabel label = new JLabel("Please wait, prepare for the data now...");
		JButton c = new JButton("Cancel");
		c.setMargin(new Insets(1,2,1,2));
		d.getContentPane().setLayout(new VerticalFlowLayout(false, false));
		d.getContentPane().add(label);
		d.getContentPane().add(c);
		// Cancel closes the dialog and then runs a full stopPlay, which also broadcasts stop to
		// the others.
		c.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae){
					disposeDialog();
					stopPlay();
				}
			}
		);	 	
		d.pack();
		return d;
	}


	/**
	 * Deactivates the Whiteboard and the Shared Desktop view.
	 */
	private void deactivatePresentationView() {
		// Views are hidden by their sharedlet MIME type: the whiteboard first, then the shared
		// desktop.
		String sharedletMIME = "application/x-sharedlet-whiteboard";
		m_layoutService.deactivateViews(sharedletMIME);
		sharedletMIME = "application/x-sharedlet-sd";
		m_layoutService.deactivateViews(sharedletMIME);	

	}	

	/**
	 * returns id of this view
	 * @return identification string of this view.
	 */
	public String getID(){
		return("Playback");
	}
	/**
	 * returns the sharedlet MIME type
	 * @return MIME type string
	 */
	public String getSharedletMIME(){
		return PlaybackSharedletInfo.s_sharedletMIME;
	}


	/**
	 * For debug, returns the name of this class..
	 * @return name of the class.
	 */
	public String toString() {
		return "PlaybackControlView";
	}

	/**
	 * Get activated when the view is shown.
	 */
	public void activate() {
		LogManager.log("PlaybackControlView", getID()+" view activated");  
		// Only on the first activation, the shared desktop views are activated and then
		// deactivated at once; later activations only log.
		if (m_firstActivate){
			// On the first activation, activate and deactivate the Shared Desktop view once.
			String sharedletMIME = "application/x-sharedlet-sd";
			m_layoutService.activateViews(sharedletMIME);		
			m_layoutService.deactivateViews(sharedletMIME);				
			m_firstActivate = false;
		}
	}
	/**
	 * Get deactivated when the view is hidden.
	 */
	public void deactivate(){
		LogManager.log("PlaybackControlView", getID()+" view deactivated");
	}

	public SharedletViewRenderer getRenderer(String MIMEType){
		// Only the exact string application/java gets the Java renderer; any other type gets null.
		if (MIMEType.equals("application/java"))
			return m_myRenderer;
		else
			return null;
	}


	interface Marker {
	}	
	
	/**
	 * This class implements a message listener which gets called whenever
	 * there is a message on the stream.
	 * 
	 */
	private class MyMsgListener implements GMS_MessageListener{
		public void onMessage(GMS_Message m) {
			try {
				GMS_TextMessage msg = (GMS_TextMessage) m;			
				
				// The command property selects the branch; majorevents, elapse and stop are
				// handled, and any other command is ignored.
				if (((String) msg.getProperty("command")).equals("majorevents")) {   
					getMajorEvents(msg); 
					// A negative offset is logged and clamped to 0. The offset is used both as the
					// timer delay and in the chapter positions computed by makeList.
					m_audioOffset = Long.parseLong((String)msg.getProperty("audio_offset"));
					if (m_audioOffset < 0){
						m_audioOffset = 0;
						LogManager.err("PlaybackControlView", "audio_offset is less than 0");	
					}
					LogManager.log("PlaybackControlView", "audio_offset: "+m_audioOffset);
					makeList();
				}
				else if (((String) msg.getProperty("command")).equals("elapse")) {   			
					// A last value of 0 is treated as the start of server playback: the wait
					// dialog closes, the buttons enter the playing state and the chapter
					// containing the elapsed time "first" is highlighted.
					if((Long.parseLong((String)msg.getProperty("last")))==0) {
						disposeDialog();
						startPlayButton();
						int index = findPlaybackIndex(Long.parseLong((String) msg.getProperty("first")));						
				         if ((index >= 0) && (index < m_eventTitles.size()))
						    setSelectedTitle(index);				  					    
						else
							LogManager.err(toString(),"can not find the major event being replyed right now");
					}
							
					// When first is 0, the local audio is started by the timer after m_audioOffset
					// ms instead of at once. m_waiting keeps repeated zero messages from
					// restarting the timer, and the return skips the resume check below.
					if ((Long.parseLong((String) msg.getProperty("first"))) == 0) {
						if (!m_waiting) {
		 					m_timer.setInitialDelay((int)m_audioOffset);
							m_timer.start();
							m_waiting = true;
						}
						return;
					}
					// if the audio is paused but should be playing, start playing.
					if ( (m_audioControl.getPlayState() == 4) && 
						(!m_waiting) && (!m_paused))
						m_audioControl.playPauseAudio();
 					LogManager.log(toString(),"Elapsed time: first "+(String) msg.getProperty("first")+
						" last " + (String) msg.getProperty("last"));	
					// for debuging!
					LogManager.log(toString(), "Audio position: "+ m_audioControl.getAudioPosition());
   					LogManager.log(toString(), "=========time difference: "+(Long.parseLong((String) msg.getProperty("first"))-
						m_audioControl.getAudioPosition()));											
				} else if (((String) msg.getProperty("command")).equals("stop")) { 
                    // This matches stopPlay but broadcasts nothing, since the stop came from the
                    // server.
                    stopPlayAudio();
                    if (!m_list.isSelectionEmpty())
                        m_list.clearSelection();
                    clearSelectedTitle();

				    resetPlayButton();
			        setPlayIcon(false);
                    m_buttonPanel.repaint(100);

					LogManager.log(toString(), "Stop message received from the server");
					LogManager.log(toString(), "Audio position: "+
						m_audioControl.getAudioPosition());
				}
			}catch ( GXO_Exception e) {
				LogManager.err(toString(), "error on message", e);
			}			
		}

		/**
		 * Requests on the stream get no reply.
		 */
		public void onRequest(GMS_Message message, GMS_MessageReplyer replyer) {
		}
	}

	/**
	 * This is used to set the color of a particular cell.
	 */
	class MyListRenderer extends JLabel implements ListCellRenderer {
    	// We just reconfigure the JLabel each time we're called.
		Color highlightColor = new Color(100,100,255)	;	
		/**
		 * Opaque is required for the white and highlight backgrounds to be painted.
		 */
		public MyListRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(
			JList list,              // the list
			Object obj,         // value to display
			int index,               // cell index
			boolean isSelected,      // is the cell selected
			boolean hasFocus) {// does the cell have focus
			// When called with index -1 and no list selection, the renderer returns itself
			// unchanged.
			if (index == -1) {
				int selectedIndex = list.getSelectedIndex();
				if (selectedIndex == -1)
					return this;
				index = selectedIndex;
			}
			JLabel label;
			// Items are normally the title JLabels; strings and other objects are wrapped so any
			// list data still renders.
			if(obj instanceof JLabel)
				label = (JLabel)obj;
			else if(obj instanceof String)
				label = new JLabel((String)obj);
			else
				label = new JLabel(obj.toString());
			// Copying the item's foreground is what makes the green playing-chapter highlight
			// visible, because this single label is reused for every row.
			Color c = label.getForeground();
			setForeground(c);
			setText(label.getText());
			if (isSelected) {
				setBackground(highlightColor);
			} else {
				setBackground(Color.white); // white background.
			}
			return this;
		}
	}

	/**
	 * Listener to the mouse over event.
	 */
	class MouseOverListener extends MouseAdapter{

   	public void mouseEntered(MouseEvent e) {
		if (e.getSource() instanceof JButton) {
			JButton button = (JButton)e.getSource();
			// Only enabled buttons get the raised hover border, so disabled pause and stop buttons
			// give no hover feedback.
			if (button.isEnabled()){
				button.setBorder(BorderFactory.createRaisedBevelBorder());
				button.repaint(100);
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		if (e.getSource() instanceof JButton) {
			JButton button = (JButton)e.getSource();
			// The etched border is restored on exit even for disabled buttons, undoing any hover
			// border from before they were disabled.
			button.setBorder(BorderFactory.createEtchedBorder());
			button.repaint(100);
		}
	}		
	}

	/**
	 * Listener to the mouse click event.
	 */

	static class MyMouseListener extends MouseAdapter {
		/**
		 * A static nested class that holds the view explicitly, reaching its list and
		 * doubleClicked through that reference.
		 */
		private final PlaybackControlView view;	

		MyMouseListener(PlaybackControlView view) {this.view = view;}	

		public void mouseClicked(MouseEvent e) {
		// Only double clicks start playback; a single click just selects a row for the play button
		// to use.
		if (e.getClickCount() == 2){
			int index = view.m_list.locationToIndex(e.getPoint());
			view.doubleClicked(index);
			}
		}
	}
}
