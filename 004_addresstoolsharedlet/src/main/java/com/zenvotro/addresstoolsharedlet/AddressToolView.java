package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.concepts.UserID;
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
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.LauncherService;
import com.zenvotro.sharedlet.LayoutService;
import com.zenvotro.sharedlet.LayoutServiceEvent;
import com.zenvotro.sharedlet.LayoutServiceListener;
import com.zenvotro.sharedlet.PermissionDeniedException;
import com.zenvotro.sharedlet.PersistentStoreService;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.http.HttpMessage;
import com.zenvotro.util.http.HttpUtils;
import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.localization.StringManager;
import com.zenvotro.util.misc.FileDocument;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.misc.MeetingDocument;
import com.zenvotro.util.misc.URLDocument;
import com.zenvotro.util.net.MyURLDecoder;
import com.zenvotro.util.net.MyURLEncoder;
import com.zenvotro.util.ui.ZenvotroMessageDialog;
import com.zenvotro.util.ui.ZenvotroProgressMonitor;
import com.zenvotro.util.ui.ZenvotroToolTipManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class AddressToolView extends JToolBar implements SharedletView, SharedletViewRenderer, CapabilityListener, ActionListener, GMS_MessageListener {

	private ZenvotroToolTipManager zenvotroToolTipManager;

	private ToolTipManager swingToolTipManager;

	private Context context;

	private CommunicationService communicationService;
	private LauncherService launcherService;
	private CapabilitiesManager capabilitiesManager;
	private PersistentStoreService persistentStoreService;
	private LayoutService layoutService;
	private GMS_Stream gmsStream;
	private GMS_StreamSubscriber subscriber;
	private GMS_StreamPublisher publisher;
	private SelectDownloadDialog selectDownloadDialog;

	private JButton previousButton, nextButton, browseButton, downloadButton;

	ZenvotroMessageDialog m_invalidDirDialog = null;
	ZenvotroMessageDialog m_downloadInterruptedDialog = null;
	ZenvotroMessageDialog m_downloadCompleteDialog = null;
	ZenvotroMessageDialog m_noMissingFileDialog = null;
	ZenvotroMessageDialog m_noAppDialog = null;
	FileDialog m_fileChooser = null;

	boolean m_capture = true;

	private MyComboBox addressComboBox = new MyComboBox();
	private JLabel addressLabel = new JLabel();

	private Frame parentFrame = null;

	private Color backgroundColor;
	private Border raisedBorder;
	private Border loweredBorder;

	Vector m_documentsVector;
	Vector m_preparedDocuments;
	Vector m_missingFilesVector;

	private static final String COMMAND_PROPERTY = "c";
	private static final String COMMAND_LAUNCH = "l";
	private static final String COMMAND_REQUEST = "s";
	private String lastUrl = null;
	private String lastDirectory = null;

	int m_currentSelectedIndex = -1;

	private String webServer;
	private String passwordUrl;
	private String meetingDir;
	private String meetingId;
	private String userId;
	private String password;

	// flags to indicate how the sharedlet should act
	private boolean active = false; // true if sharedlet activated
	private boolean dialogDismissed = false; // true if "Donwnload manager" dialog has been dismissed before
	private boolean launchOnDownload = false; // true if need to launch a file after downloading
	private boolean syncPending = false; // true if need to send out a sync command after downloading
	private boolean isHost = false; // true if I am running as the host

	private JavaViewRenderer javaViewRenderer;

	/**
	 * Creates the view and initializes the sharedlet.
	 */
	public AddressToolView() {
		this.javaViewRenderer = new JavaViewRenderer(this, this);
		try {
			initialize();
		} catch (Exception ex) {
			LogManager.err("AddressToolSharedlet", "Error during initialization", ex);
		}
	}

	/**
	 * Called when the sharedlet should activate itself. Shows the "Download Manager" dialog again if it has not been dismissed yet.
	 */
	public void activate() {
		active = true;

		if (selectDownloadDialog != null && !dialogDismissed && !selectDownloadDialog.isKilledInInit() && (!m_capture || capabilitiesManager.getRole(AddressToolSharedletInfo.g_sharedletMIME).equals("Host")))
			selectDownloadDialog.setVisible(true);

		try {
			parentFrame = (Frame) SwingUtilities.getRoot(this);
		} catch (Exception e) {
			LogManager.warn("AddressToolSharedlet", "Cannot find root frame");
		}
	}

	/**
	 * Called when the sharedlet should deactivate itself. All open dialogs are disposed.
	 */
	public void deactivate() {
		active = false;

		if (selectDownloadDialog != null)
			selectDownloadDialog.dispose();
		if (m_invalidDirDialog != null)
			m_invalidDirDialog.dispose();
		if (m_downloadInterruptedDialog != null)
			m_downloadInterruptedDialog.dispose();
		if (m_downloadCompleteDialog != null)
			m_downloadCompleteDialog.dispose();
		if (m_noMissingFileDialog != null)
			m_noMissingFileDialog.dispose();
		if (m_noAppDialog != null)
			m_noAppDialog.dispose();
		if (m_fileChooser != null)
			m_fileChooser.dispose();
	}

	/**
	 * Returns the sharedlet ID of this view.
	 * 
	 * @return String sharedlet id of this view.
	 */
	public String getID() {
		return "Address Tool";
	}

	public String getSharedletMIME() {
		return AddressToolSharedletInfo.g_sharedletMIME;
	}

	/**
	 * Informs sharedlets that someone changed their capability.
	 */
	public void remoteCapabilityChanged(String sharedletMime, boolean capabilityType, UserID uid) {
		// do nothing
	}

	public void capabilityChanged(String sharedletMime, boolean capabilityType) {
		// do nothing
	}

	/**
	 * Informs sharedlet that my role has changed. Host and Presenter get the toolbar controls, Participant gets an empty toolbar.
	 * 
	 * Note:This method is defined in Interface CapabilityListener
	 */
	public void roleChanged(String newRole) {
		LogManager.log("AddressToolSharedlet", "Role changed to: " + newRole);

		if (newRole.equalsIgnoreCase("Host")) {
			layoutComponents();
			this.revalidate();
		}

		else if (newRole.equalsIgnoreCase("Presenter")) {
			layoutComponents();
			this.revalidate();
		}
		else if (newRole.equalsIgnoreCase("Participant")) {
			this.removeAll();
			this.revalidate();
		}

	}

	/**
	 * Returns a custom renderer for the given mime type or null if none is available.
	 */
	public SharedletViewRenderer getRenderer(String mimeType) {
		if (mimeType.equals("application/java"))
			return javaViewRenderer;
		else
			return null;
	}

	/**
	 * Called to return an object that can be used in a generic container or layout to display the JavaBean that implements this interface.
	 */
	public java.lang.Object getRendering() {
		return this;
	}

	/**
	 * Initialize the sharedlet. The followings are executed: 1. Look up context, register listeners. 2. Get service references. 3. Get capabilities, register listener and act accordingly. 4. Decide
	 * on which UI items to show and layout. 5. Load index of the meeting (by giving webserver, meeting id and password).
	 */
	private void initialize() throws Exception {

		zenvotroToolTipManager = new ZenvotroToolTipManager();
		zenvotroToolTipManager.setInitialDelay(2000);
		zenvotroToolTipManager.setDismissDelay(Integer.MAX_VALUE);

		swingToolTipManager = ToolTipManager.sharedInstance();
		swingToolTipManager.setEnabled(false);

		backgroundColor = this.getBackground();

		context = ContextManager.getInitialContext();
		try {
			communicationService = (CommunicationService) context.lookup("services/CommunicationService");
			gmsStream = communicationService.findStream(AddressToolSharedletInfo.g_sharedletMIME);
			if (gmsStream == null)
				gmsStream = communicationService.createStream(AddressToolSharedletInfo.g_sharedletMIME);

			publisher = gmsStream.createPublisher();
			subscriber = gmsStream.createSubscriber();
			subscriber.setMessageListener(this);
		} catch (NamingException e) {
			LogManager.err("AddressToolSharedlet", "Unable to locate communication service", e);
		} catch (GXO_Exception e) {
			LogManager.err("AddressToolSharedlet", "Unable to initialize stream", e);
		}

		// get service references
		try {
			launcherService = (LauncherService) context.lookup("services/LauncherService");
			capabilitiesManager = (CapabilitiesManager) context.lookup("services/CapabilitiesManager");
			persistentStoreService = (PersistentStoreService) context.lookup("services/PersistentStoreService");
			layoutService = (LayoutService) context.lookup("services/LayoutService");
		} catch (NamingException e) {
			LogManager.err("AddressToolSharedlet", "Unable to locate services", e);
		}

		/* capabilities setup */
		isHost = capabilitiesManager.getRole(AddressToolSharedletInfo.g_sharedletMIME).equalsIgnoreCase("Host");

		/* read parameters */
		boolean playback = false;
		try {
			String mode = (String) context.lookup("session_param/recorder.mode");
			playback = mode.equalsIgnoreCase("playback");
		} catch (NamingException e) {
			LogManager.log("AddressToolSharedlet", "Unable to find mode param for playback. Assume it is not playback");
		}

		try {
			webServer = (String) context.lookup("session_param/webServer");
			passwordUrl = (String) context.lookup("session_param/passwordURL");
			meetingDir = (String) context.lookup("session_param/meetingDir");
			if (playback)
				meetingId = (String) context.lookup("session_param/playback.oldmeetingID");
			else
				meetingId = (String) context.lookup("session_param/meetingID");
			userId = (String) context.lookup("session_param/user.ID");
		} catch (NamingException e) {
			LogManager.err("AddressToolSharedlet", "Unable to find webserver, password url, meeting root dir, meeting ID, and/or user IDuser ID, "
					+ " and/or meeting ID", e);
		}

		LogManager.log("AddressToolSharedlet", "Got webserver address: " + webServer);
		LogManager.log("AddressToolSharedlet", "Got password URL: " + passwordUrl);
		LogManager.log("AddressToolSharedlet", "Got meeting root directory: " + meetingDir);
		LogManager.log("AddressToolSharedlet", "Got meeting ID: " + meetingId);
		LogManager.log("AddressToolSharedlet", "Got user ID: " + userId);

		password = readPassword(passwordUrl);
		if (password == null)
			LogManager.err("AddressToolSharedlet", "Unable to obtain password");
		else
			LogManager.log("--------------AddressToolSharedlet", "Got password for user  " + userId);

		capabilitiesManager.addCapabilityListener(this);

		try {
			m_capture = "true".equalsIgnoreCase((String) ContextManager.getInitialContext().lookup("session_param/zenvotro.launchmode"));
			LogManager.log("AddressToolSharedlet", "Found launch mode: " + "with capture -- " + m_capture);
		} catch (NamingException ex) {
			LogManager.err("AddressToolSharedlet", "Unable to locate launch mode, use default: " + "shareddisplay mode -- " + m_capture);
		}

		// setup the UI

		initUi();

		// load and parse the index file

		new Thread() {
			public void run() {
				loadDocuments();
			}
		}
		.start();

		// layout listener

		layoutService.addLayoutListener(new LayoutServiceListener() {
			public void allWindowsClosed(LayoutServiceEvent event) {
			}

			public void layoutServiceInitialized(LayoutServiceEvent event) {
			}
		});
	}

	/*
	 * initUI, creates the user interface
	 */
	private void initUi() {
		createControls();
		if (capabilitiesManager.getCurrentApplicationRole().equalsIgnoreCase("Host"))
			layoutComponents();
	}

	private void layoutComponents() {

		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;

		c.gridx = 1;

		c.gridx = 2;
		this.add(downloadButton, c);

		c.gridx = 3;

		c.gridx = 4;
		this.add(previousButton, c);

		c.gridx = 5;

		c.gridx = 6;
		this.add(nextButton, c);

		c.gridx = 7;

		c.gridx = 8;
		this.add(addressLabel, c);

		c.gridx = 9;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		this.add(addressComboBox, c);

		c.gridx = 10;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;

		this.add(browseButton, c);
	}

	/**
	 * Creates the controls of the toolbar.
	 */
	private void createControls() {

		raisedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, backgroundColor, Color.white, backgroundColor, new Color(103, 101, 98));
		loweredBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, backgroundColor, Color.white, backgroundColor, new Color(103, 101, 98));

		previousButton = createToolButton("images/previous.gif", raisedBorder, loweredBorder, backgroundColor);

		previousButton.setText(StringManager.getResource("AT_PREVIOUS_LABEL", "Previous"));

		previousButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent event) {
				onPreviousClicked(event);
			}
		});

		previousButton.setEnabled(false);

		previousButton.setPreferredSize(new Dimension(95, 25));
		previousButton.setMaximumSize(new Dimension(95, 25));
		previousButton.setMinimumSize(new Dimension(95, 25));

		nextButton = createToolButton("images/next.gif", raisedBorder, loweredBorder, backgroundColor);
		nextButton.setText(StringManager.getResource("AT_NEXT_LABEL", "Next"));
		nextButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent event) {
				onNextClicked(event);
			}
		});

		nextButton.setEnabled(false);

		nextButton.setPreferredSize(new Dimension(75, 25));
		nextButton.setMaximumSize(new Dimension(75, 25));
		nextButton.setMinimumSize(new Dimension(75, 25));

		browseButton = createToolButton("images/browse.gif", raisedBorder, loweredBorder, backgroundColor);

		browseButton.setText(StringManager.getResource("AT_BROWSE_LABEL", "Browse..."));
		browseButton.setToolTipText(StringManager.getResource("AT_BROWSE_TIP", "Select a local document to share"));

		browseButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent event) {
				onBrowseClicked(event);
			}
		});

		browseButton.setPreferredSize(new Dimension(110, 25));
		browseButton.setMaximumSize(new Dimension(110, 25));
		browseButton.setMinimumSize(new Dimension(110, 25));

		downloadButton = createToolButton("images/download.gif", raisedBorder, loweredBorder, backgroundColor);

		downloadButton.setText(StringManager.getResource("AT_DOWNLOAD_LABEL", "Download"));

		downloadButton.setToolTipText(StringManager.getResource("AT_DOWNLOAD_TIP", "Download missing prepared documents"));

		downloadButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent event) {
				m_downloadButton_mouseReleased(event);

			}
		});

		downloadButton.setPreferredSize(new Dimension(110, 25));
		downloadButton.setMaximumSize(new Dimension(110, 25));
		downloadButton.setMinimumSize(new Dimension(110, 25));

		swingToolTipManager.unregisterComponent(nextButton);
		swingToolTipManager.unregisterComponent(previousButton);
		swingToolTipManager.unregisterComponent(downloadButton);
		swingToolTipManager.unregisterComponent(browseButton);

		zenvotroToolTipManager.registerComponent(nextButton);
		zenvotroToolTipManager.registerComponent(previousButton);
		zenvotroToolTipManager.registerComponent(downloadButton);
		zenvotroToolTipManager.registerComponent(browseButton);

		this.setBackground(backgroundColor);

		this.setFloatable(false);

		addressComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onComboAction(event);
			}
		});
		addressComboBox.setVisibleRowCount(4);

		addressLabel.setBackground(backgroundColor);

		addressLabel.setText(StringManager.getResource("AT_COMBO_LABEL", "Address:"));

	}

	// end createControls

	/**
	 * Parses index file and runs through documents. 1. Try to load the file and then parse by calling parseDocuments. 2. Generated the missing file vector - a Vector of FileDocument. 3. For host:
	 * if there are missing file, show the Download Dialog For participant: download all the actual files (if any) -- call downloadFiles method. For the participant a thread is created by this
	 * method to download the files.
	 */
	private void loadDocuments() {
		// load index files
		try {
			URL indexUrl = new URL(webServer + meetingDir + "/" + meetingId + "/" + "index.xml");
			m_documentsVector = loadIndex(indexUrl);
		} catch (Exception exc) {
			LogManager.err("AddressToolSharedlet", "Unable to load index file", exc);
			m_documentsVector = new Vector();
		}

		// keep a copy of the documents listed in the index
		m_preparedDocuments = (Vector) m_documentsVector.clone();

		// enables the next navigation control button
		if (addressComboBox.getElementCount() > 0) {
			nextButton.setEnabled(true);
			nextButton.setToolTipText(((JLabel) addressComboBox.getElementAt(0)).getText());
		}

		m_missingFilesVector = collectMissingFiles();
		if (isHost) {
			// Show the "Download Manager" Dialog if something is missing
			if (m_missingFilesVector != null && m_missingFilesVector.size() > 0)
				showDownloadDialog(m_missingFilesVector);
		} else {
			// download all the thing without asking...

			if (m_missingFilesVector == null)
				m_missingFilesVector = new Vector();
			syncPending = true;
			new Thread() {
				public void run() {
					downloadFiles(m_missingFilesVector, persistentStoreService.getTemporaryFileRoot());
					sendCommand(AddressToolView.COMMAND_REQUEST, null);
				}
			}
			.start();
		}
	} // end loadDocuments

	/**
	 * Handles the commands sent by remote address tools: a request for the last url is answered with a launch command, a launch command opens the url locally.
	 */
	public void onMessage(GMS_Message gxoMessage) {
		if (gxoMessage instanceof GMS_TextMessage) {
			GMS_TextMessage msg = (GMS_TextMessage) gxoMessage;
			String messageText = null;

			try {
				String command = (String) msg.getProperty(COMMAND_PROPERTY);
				if (command.equals(COMMAND_REQUEST)) {
					// somebody is requesting the lastUrl
					if (lastUrl != null)
						sendCommand(COMMAND_LAUNCH, lastUrl);
				} else if (command.equals(COMMAND_LAUNCH)) {
					// I am asked or replied to launch the lastUrl
					messageText = msg.getText();
					if (messageText.startsWith("gxo:")) {
						LogManager.log("AddressToolSharedlet", "Get gxo url from remote AddressTool: " + messageText);

						// lauch the url

						String urlText = messageText.substring(messageText.indexOf("gxo:") + 4);
						String decodedUrl = MyURLDecoder.decode(urlText);

						if (lastUrl != null && lastUrl.equalsIgnoreCase(decodedUrl)) {
							return;
						}

						lastUrl = decodedUrl;

						URL lookupUrl = null;
						try {
							Document getDoc = (Document) context.lookup("documents/" + urlText);
							lookupUrl = getDoc.getLocation();
							if (lookupUrl.getProtocol().equalsIgnoreCase("file")) {
								String path = lookupUrl.getFile();
								File pathCheckFile = new File(path);
								if (!pathCheckFile.exists()) {
									Vector vTempDocuments = new Vector();
									FileDocument tempDoc = new FileDocument(pathCheckFile.getName(), pathCheckFile.getPath(), true, getDoc.getLastModified(), getDoc.getSize());
									vTempDocuments.addElement(tempDoc);
									launchOnDownload = true;
									showDownloadDialog(vTempDocuments);
									return;
								}
							}
							LogManager.log("AddressToolSharedlet", "Document [" + decodedUrl + "] maps to :[" + lookupUrl + "] on my machine");
						} catch (NamingException exc) {
							LogManager.warn("AddressToolSharedlet", "Unable to locate the doc [" + decodedUrl + "] in the context. This is"
									+ " Ok if it is new shared a url");
						}

						if (lookupUrl == null) {
							try {
								lookupUrl = new URL(decodedUrl);
							} catch (MalformedURLException exc) {
								LogManager.err("AddressToolSharedlet", "Invalid url: [" + decodedUrl + "]. ");
							}
						}

						if (lookupUrl == null) {
							try {
								lookupUrl = new URL("http://" + decodedUrl);
							} catch (MalformedURLException exc) {
								LogManager.err("AddressToolSharedlet", "Invalid url: [" + decodedUrl + "]. It's impossible. Something really weired" + " happend");
							}
						}

						if (!launcherService.launch(lookupUrl, false)) {
							showNoAppDialog();
						}
					} else {
						LogManager.warn("AddressToolSharedlet", "Get unrecognized message text: " + messageText);
					}
				} else {
					LogManager.warn("AddressToolSharedlet", "Get unrecognized command: " + command);
				}

			} catch (PermissionDeniedException ex) {
				LogManager.err("AddressToolSharedlet", "Permission denied when launch", ex);
			} catch (GXO_Exception ex) {
				LogManager.err("AddressToolSharedlet", "Unable to parse message", ex);
			}

		}
	}

	/**
	 * Requests from remote participants are ignored.
	 */
	public void onRequest(GMS_Message gxoMessage, GMS_MessageReplyer replyer) {
		// do nothing
	}

	/**
	 * When the text field has changed, adds the value to the combo box (if it does not exist). Then updates the navigation buttons and launches the appropriate application to open the selected
	 * document.
	 * 
	 * @param event
	 *            java.awt.event.ActionEvent
	 */
	private void onComboAction(ActionEvent event) {
		if ((event.getActionCommand()).equalsIgnoreCase("TextField")) {
			String strAddress = addressComboBox.getSelectedValue();
			if (!addressComboBox.contains(strAddress)) {
				int index = addressComboBox.getLastSelectedIndex();

				if (index == 0) {
					previousButton.setEnabled(true);
				}

				addressComboBox.insertElementAt(new JLabel(strAddress), index + 1);
				m_documentsVector.insertElementAt(new URLDocument(strAddress), index + 1);
				addressComboBox.setSelectedIndex(index + 1);
			}
		}

		int index = addressComboBox.getSelectedIndex();
		int elementCount = addressComboBox.getElementCount();

		if (index > 0) {
			previousButton.setEnabled(true);
		}
		if (index < elementCount - 1) {
			nextButton.setEnabled(true);
		}
		if (index == 0) {
			previousButton.setEnabled(false);
			previousButton.setToolTipText(null);
		}
		if (index == elementCount - 1) {
			nextButton.setEnabled(false);
			nextButton.setToolTipText(null);
		}

		// triggers the item state changed
		updateNavigationState();

	}

	/**
	 * 1. Brings up the file chooser. 2. Tries to open the chosen file with a local application. 3. Adds the file to the combo box and updates the navigation buttons.
	 */
	private void onBrowseClicked(MouseEvent event) {
		if (!browseButton.contains(event.getPoint()))
			return;

		if (browseButton.isEnabled())
			browseButton.setBorder(raisedBorder);

		if (m_fileChooser == null)
			m_fileChooser = new FileDialog(parentFrame, StringManager.getResource("AT_BROWSE_LABEL", "Choose a File"), FileDialog.LOAD);
		if ((lastDirectory) != null)
			m_fileChooser.setDirectory(lastDirectory);

		m_fileChooser.setVisible(true);
		String fileName = m_fileChooser.getFile();
		if (fileName == null) // user cancelled
			return;

		String dirName = m_fileChooser.getDirectory();

		File file = new File(dirName, fileName);

		if (file == null)
			return;
		else
			lastDirectory = m_fileChooser.getDirectory();

		String localPath = file.getPath();

		boolean addToList = false;
		boolean launchSuccess = false;

		addToList = !addressComboBox.contains(localPath);

		// launch the file whether the file is already exists in the list or not

		try {
			launchSuccess = launcherService.launch(new URL("file", "", localPath), true);
		} catch (Exception ex) {
			LogManager.err("AddressToolSharedlet", "<<<< 1 >>>>>Failed to launch: " + localPath, ex);
			launchSuccess = false;
		}

		if (!launchSuccess) {
			showNoAppDialog();
			return;
		}

		// create a file document record
		FileDocument document = new FileDocument(fileName, localPath, true, file.lastModified(), file.length(), false);
		int index = addressComboBox.getLastSelectedIndex();
		int elementCount = 0;

		if (addToList) {

			if (index == 0) {
				previousButton.setEnabled(true);
			}

			addressComboBox.insertElementAt(new JLabel(localPath), index + 1);
			m_documentsVector.insertElementAt(document, index + 1);
			addressComboBox.setSelectedIndex(index + 1);
			m_currentSelectedIndex = index + 1;

		} else {
			m_currentSelectedIndex = indexOfDocument(localPath);
			m_documentsVector.setElementAt(document, m_currentSelectedIndex);
		}

		// update navigation

		index = m_currentSelectedIndex;
		elementCount = addressComboBox.getElementCount();

		if (index > 0) {
			previousButton.setEnabled(true);
		}
		if (index < elementCount - 1) {
			nextButton.setEnabled(true);
		}
		if (index == 0) {
			previousButton.setEnabled(false);
			previousButton.setToolTipText(null);
		}
		if (index == elementCount - 1) {
			nextButton.setEnabled(false);
			nextButton.setToolTipText(null);
		}
	}

	/**
	 * Helper method: throw out a vector of document objects. 1. Try to establish a connection by calling HttpUtils.download. 2. Got the InputStream, loop to read the buffer. 3. Get the buffer into
	 * a string and call parseDocuments to create a vector.
	 * 
	 * @return Vector
	 * @param indexFileURL
	 *            URL
	 */
	private Vector loadIndex(URL indexFileURL) throws Exception {
		LogManager.log("AddressToolSharedlet", "Index file loading from " + indexFileURL + "...");
		Vector docs = new Vector();
		InputStream in = null;
		HttpMessage download = null;

		try {
			download = HttpUtils.download(indexFileURL, userId, password);
			int status = download.getResponseCode();
			if (status < 200 || status > 299) {
				LogManager.warn("AddressToolSharedlet", "Failed to load index file. The response code is: " + status);
				return docs;
			}
			in = download.getInputStream();

		} catch (IOException exc) {
			LogManager.warn("AddressToolSharedlet", "Failed to load index file. This is OK if no file uploaded yet.", exc);
		} catch (Exception exc) {
			LogManager.warn("AddressToolSharedlet", "Some other error occurs. This is OK if no file uploaded yet.");
		}

		if (in == null)
			return docs;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		int numread = 0;
		byte[] buf = new byte[1024];
		try {
			while ((numread = in.read(buf)) != -1) {
				bos.write(buf, 0, numread);
			}
		} catch (IOException exc) {
			LogManager.err("AddressToolSharedlet", "Failed to read input stream from index.xml", exc);
		} finally {
			try {
				in.close();
			} catch (IOException exc) {
			}
		}
		return parseDocuments(bos.toString());
	}

	/**
	 * Handles the next button: selects the next item of the combo box.
	 */
	private void onNextClicked(MouseEvent event) {
		if (!nextButton.contains(event.getPoint()))
			return;

		if (nextButton.isEnabled())
			nextButton.setBorder(raisedBorder);

		if (m_currentSelectedIndex < addressComboBox.getElementCount() - 1) {
			addressComboBox.setSelectedIndex(++m_currentSelectedIndex);
			if (m_currentSelectedIndex == addressComboBox.getElementCount() - 1) {
				nextButton.setEnabled(false);
				nextButton.setToolTipText(null);
			}
			if (m_currentSelectedIndex > 0)
				previousButton.setEnabled(true);

			updateNavigationState();
		}
	}

	/**
	 * Handles the previous button: selects the previous item of the combo box.
	 * 
	 * @param event
	 *            The user click on the button
	 * 
	 * @see #m_currentSelectedIndex
	 * @see #updateNavigationState()
	 */
	private void onPreviousClicked(MouseEvent event) {
		if (!previousButton.contains(event.getPoint()))
			return;

		if (previousButton.isEnabled())
			previousButton.setBorder(raisedBorder);

		if (m_currentSelectedIndex > 0) {
			addressComboBox.setSelectedIndex(--m_currentSelectedIndex);
			nextButton.setEnabled(true);
			if (m_currentSelectedIndex == 0) {
				previousButton.setEnabled(false);
				previousButton.setToolTipText(null);
			}

			updateNavigationState();
		}
	}

	/**
	 * Collect the missing files (those without an up-to-date local copy) from the index.xml. A participant only collects wmf files.
	 * 
	 * @return java.util.Vector: a vector of FileDocument that are missing
	 */
	private Vector collectMissingFiles() {
		int index = addressComboBox.getElementCount();
		if (m_documentsVector == null || index == 0)
			return null;

		FileDocument doc = null;
		String localFilePath = null;

		Vector missingFilesVector = new Vector();
		for (int i = 0; i < index; i++) {
			// find corrent file document for that document
			MeetingDocument strDoc = (MeetingDocument) m_documentsVector.elementAt(i);
			if (!strDoc.isFile())
				continue;
			// if not a host, collect only wmf files
			if (!isHost && !strDoc.getName().toLowerCase().endsWith(".wmf"))
				continue;
			doc = (FileDocument) strDoc;

			// check for the missing

			localFilePath = resolveLocalPath(doc);

			if (localFilePath == null) {
				missingFilesVector.addElement(doc);
				LogManager.log("AddressToolSharedlet", ".............Missing: " + doc.getpath());
			}
		}
		return missingFilesVector;
	}

	private void showDownloadDialog(Vector missingFilesVector) {
		if (selectDownloadDialog == null) {
			selectDownloadDialog = new SelectDownloadDialog(this, missingFilesVector, false);
		} else
			selectDownloadDialog.setMissingFileVector(missingFilesVector);
		selectDownloadDialog.setVisible(true);
	}

	/**
	 * It handles the following 3 events. Basically it fetches the latest selected files (with file name) and download to a particular place. User hits the Cancel button. User hits the advanced
	 * button. User hits the download button. It will start a thread to do download, ui update.
	 */
	public void actionPerformed(ActionEvent event) {
		String commandLabel = event.getActionCommand();
		if (commandLabel.equalsIgnoreCase("Cancel")) {
			launchOnDownload = false;
			dialogDismissed = true;
			selectDownloadDialog.setVisible(false);
			selectDownloadDialog.dispose();
			selectDownloadDialog = null;

		} else if (commandLabel.equalsIgnoreCase("Advanced"))
			selectDownloadDialog.setAdvancedMode(!selectDownloadDialog.isAdvancedMode());
		else if (commandLabel.equalsIgnoreCase("Download")) {
			dialogDismissed = true;
			final String downloadPath = selectDownloadDialog.getDownloadDirectory();
			File dir = new File(downloadPath);
			if (!dir.isDirectory()) {
				if (m_invalidDirDialog == null)
					m_invalidDirDialog = new ZenvotroMessageDialog(null, "Not valid directory", "Error", JOptionPane.ERROR_MESSAGE);
				m_invalidDirDialog.setVisible(true);
				return;
			}

			final Vector selectedFiles = selectDownloadDialog.getSelectedFiles();
			if (selectedFiles == null || selectedFiles.size() == 0)
				return;
			new Thread() {
				public void run() {
					downloadFiles(selectedFiles, downloadPath);
				}
			}.start();

			selectDownloadDialog.setVisible(false);
			selectDownloadDialog.dispose();
			selectDownloadDialog = null;
		}

	}

	/**
	 * It downlaods the files listed in @see #selectedFiles.
	 * 
	 * @param selectedFiles
	 *            A list of files to be downloaded
	 * 
	 * @param downloadPath
	 *            Place to put the files. From SelectDownloadDialog
	 * 
	 * @see #actionPerformed()
	 */
	private void downloadFiles(Vector selectedFiles, String downloadPath) {
		if (selectedFiles == null || selectedFiles.size() == 0)
			return;

		int totalSize = 0, S = selectedFiles.size();
		for (int i = 0; i < S; i++)
			totalSize += ((FileDocument) selectedFiles.elementAt(i)).getSize();

		ZenvotroProgressMonitor progress = new ZenvotroProgressMonitor(null, StringManager.getResource("A total of", "A total of") + " " + S + " "
				+ StringManager.getResource("files", "files") + ", " + (totalSize / 1024) + "KBytes", StringManager.getResource("Initializing", "Initializing") + "...", 0, 100);

		progress.setMaximum(totalSize);

		InputStream in = null;
		File file = null;
		FileDocument doc = null;
		FileOutputStream fos = null;

		byte[] buf = new byte[1024];
		int nread = 0;
		int K = 0;
		// get file name
		for (int k = 0; k < S; k++) {
			doc = (FileDocument) selectedFiles.elementAt(k);
			if (!isPlainFileName(doc.getName())) {
				LogManager.err("AddressToolSharedlet", "Invalid file name: " + doc.getName());
				continue;
			}
			try {
				file = new File(downloadPath, doc.getName());
			} catch (Exception e) {
				LogManager.err("AddressToolSharedlet", "Invalid file: " + file, e);
			}

			in = null;
			try {
				HttpMessage download = HttpUtils.download(new URL(webServer + meetingDir + "/" + meetingId + "/" + MyURLEncoder.encode(doc.getName())), userId, password);

				int status = download.getResponseCode();
				if (status >= 200 && status <= 299) {
					in = download.getInputStream();
				} else {
					LogManager.err("AddressToolSharedlet", "Input stream to [" + doc.getName() + "] is null. " + "Response code is: " + status);
				}

			} catch (IOException e) {
				LogManager.err("AddressToolSharedlet", "Failed to download file: " + doc.getName(), e);
			}

			if (in != null) {
				ZipInputStream zipstream = null;
				boolean canceled = false;
				try {
					zipstream = new ZipInputStream(in);
					fos = new FileOutputStream(file);

					// position the stream at the first entry of the zip
					zipstream.getNextEntry();
					K = -1;
					while ((K = zipstream.read(buf)) != -1) {
						canceled = progress.isCanceled();
						if (!canceled) {
							fos.write(buf, 0, K);
							nread += K;
							progress.setProgress(nread);
							progress.setProgressString(StringManager.getResource("Downloading", "Downloading") + " " + doc.getName() + ", " + ((totalSize - nread) / 1024) + " KBytes "
									+ StringManager.getResource("left", "left"));
						} else {
							if (m_downloadInterruptedDialog == null)
								m_downloadInterruptedDialog = new ZenvotroMessageDialog(null, "Download interrupted by user...", "Warning", JOptionPane.WARNING_MESSAGE);
							m_downloadInterruptedDialog.setVisible(true);
							break;
						}
					}
					fos.flush();
					fos.close();
					zipstream.close();
					in.close();

					if (canceled)
						return;
				} catch (IOException e) {
					LogManager.err("AddressToolSharedlet", "Error occured during dowonload file :" + doc.getName());
					persistentStoreService.setParameter(MyURLEncoder.encode(meetingId + "." + doc.getName()), null);
					continue;
				} finally {
					try {
						if (fos != null)
							fos.close();
					} catch (IOException e) {
					}
					try {
						if (zipstream != null)
							zipstream.close();
					} catch (IOException e) {
					}
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}

			// remember the download directory in the persistent store
			persistentStoreService.setParameter(MyURLEncoder.encode(meetingId + "." + doc.getName()), downloadPath);
			// And update the context too
			try {
				Document localFileDoc = (Document) context.lookup("documents/" + MyURLEncoder.encode(doc.getpath()));
				localFileDoc.setFileLocation(file.getAbsolutePath());
				LogManager.log("AddressToolSharedlet", "Document [" + doc.getpath() + "] is saved on my machine as: [" + file.getAbsolutePath() + "]");
			} catch (NamingException ex) {
				LogManager.err("AddressToolSharedlet", "Unable to find: " + doc.getpath() + ". " + "This is impossible!!!!!!!!!", ex);
			}

			if (launchOnDownload) {
				boolean launchSuccess = true;
				try {
					boolean launchExternal = !doc.getName().toLowerCase().endsWith(".wmf");
					launchSuccess = launcherService.launch(new URL("file", "", file.getPath()), launchExternal);
				} catch (Exception ex) {
					LogManager.err("AddressToolSharedlet", "<<<< 2 >>>>>Failed to launch: " + file.getPath(), ex);
				}
				if (!launchSuccess) {
					showNoAppDialog();
				}
				launchOnDownload = false;
			}
		}
		progress.close();
		if (m_downloadCompleteDialog == null)
			m_downloadCompleteDialog = new ZenvotroMessageDialog(null, StringManager.getResource("AT_DOWNLOAD_LABEL", "Download") + " "
					+ StringManager.getResource("Complete", "Complete") + "!", StringManager.getResource("AT_DOWNLOAD_LABEL", "Download"), JOptionPane.INFORMATION_MESSAGE);
		m_downloadCompleteDialog.setVisible(true);

		if (syncPending) {
			sendCommand(AddressToolView.COMMAND_REQUEST, null);
		}
		syncPending = false;
	}

	/**
	 * Shows the dialog telling the user that no application is available to open the document.
	 */
	private void showNoAppDialog() {
		if (m_noAppDialog == null) {
			m_noAppDialog = new ZenvotroMessageDialog(null, "No application available on your\nmachine to support this document", "Error", JOptionPane.ERROR_MESSAGE);
		}
		m_noAppDialog.setVisible(true);
	}

	/**
	 * Finds out the position of the item base on the name.
	 */
	private int indexOfDocument(String name) {
		for (int i = 0; i < m_documentsVector.size(); i++) {
			MeetingDocument doc = (MeetingDocument) m_documentsVector.elementAt(i);
			if (!doc.isFile()) {
				if (doc.getName().equalsIgnoreCase(name))
					return i;
			} else if (((FileDocument) doc).getpath().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/**
	 * Resolves the local path of the first parameter. 1. If the doc is not prepared, return original path. 2. If the doc is prepared, look up the download directory of the document in the
	 * persistent store. 3. Otherwise check the original path. Returns null if no up-to-date local copy exists.
	 * 
	 * @param doc
	 *            the document to resolve local path
	 */
	private String resolveLocalPath(FileDocument doc) {
		if (!doc.isPrepared())
			return doc.getpath();
		String execName = doc.getName();
		// lookup the dir pref in the persistent store

		String docName = MyURLEncoder.encode(meetingId + "." + execName);
		String storedPath = persistentStoreService.getParameter(docName);
		if (storedPath != null && isPlainFileName(execName)) {
			File partialPath = new File(storedPath, execName);
			if (!partialPath.exists()) {
				persistentStoreService.setParameter(docName, null);
			} else {
				try {
					Document localFileDoc = (Document) context.lookup("documents/" + MyURLEncoder.encode(doc.getpath()));
					localFileDoc.setFileLocation(partialPath.getAbsolutePath());
					LogManager.log("AddressToolSharedlet", "Document [" + doc.getpath() + "] was saved on my machine as: [" + partialPath.getAbsolutePath() + "]");
				} catch (NamingException ex) {
					LogManager.err("AddressToolSharedlet", "Unable to find: " + doc.getpath() + ". " + "This is impossible!!!!!!!!!", ex);
				}
				long lastModified = partialPath.lastModified();
				// if the local one is newer or same with remote master
				if (lastModified >= doc.getLastModified()) {
					return partialPath.getAbsolutePath();
				}
			}
		}

		String path = doc.getpath();
		File partialPath = new File(path);
		if (!partialPath.exists())
			return null;
		else {
			long lastModified = partialPath.lastModified();
			if (lastModified >= doc.getLastModified()) {
				return path;
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns true if the name denotes a single file name without any directory part.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..") && new File(name).getName().equals(name);
	}

	private FileDocument findFileDocument(String pathStr) {
		for (int i = 0; i < m_documentsVector.size(); i++) {
			MeetingDocument doc = (MeetingDocument) m_documentsVector.elementAt(i);
			if (!doc.isFile())
				continue;
			FileDocument fdoc = (FileDocument) doc;
			if (pathStr.equals(fdoc.getpath()))
				return fdoc;
		}
		return null;
	}

	/**
	 * Bringing out the "Download Manager" dialog. It shows the missinh files and waiting for user action to download.
	 * 
	 * @see #actionPerformed()
	 */
	void m_downloadButton_mouseReleased(MouseEvent event) {
		if (!downloadButton.contains(event.getPoint()))
			return;

		if (downloadButton.isEnabled())
			downloadButton.setBorder(raisedBorder);

		m_missingFilesVector = collectMissingFiles();
		if (m_missingFilesVector == null || m_missingFilesVector.size() == 0) {
			if (m_noMissingFileDialog == null)
				m_noMissingFileDialog = new ZenvotroMessageDialog(downloadButton, StringManager.getResource("No missing files", "No missing files") + ".", StringManager
						.getResource("AT_DOWNLOAD_LABEL", "Download"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);
			m_noMissingFileDialog.setVisible(true);
		} else
			showDownloadDialog(m_missingFilesVector);
	}

	/**
	 * Creates a tool button with the given icon and borders shown while the mouse is over it or pressing it.
	 */
	private JButton createToolButton(String iconPath, final Border raisedBorder, final Border loweredBorder, Color backgroundColor) {
		final JButton button = new JButton();

		ImageIcon icon = null;
		try {
			byte[] buff = StreamUtil.inputStreamToBytes(AddressToolView.this.getClass().getResourceAsStream(iconPath));
			icon = new ImageIcon(buff);
		} catch (IOException ee) {
			LogManager.err("LayoutService", "Unable to get Icon " + iconPath);
		}

		button.setIcon(icon);
		button.setBackground(backgroundColor);
		button.setBorder(null);
		button.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent evt) {
			}

			public void mouseEntered(MouseEvent evt) {
				if (button.isEnabled()) {
					button.setBorder(raisedBorder);
				}

			}

			public void mousePressed(MouseEvent evt) {
				if (button.isEnabled()) {
					button.setBorder(loweredBorder);
				}

			}

			public void mouseExited(MouseEvent evt) {
				button.setBorder(null);
			}

			public void mouseReleased(MouseEvent evt) {
			}
		});

		return button;
	}

	/**
	 * updateNavigation This method tries to update the UI control appropriately for Prev/Next navigation and opens the selected item.
	 */
	private void updateNavigationState() {

		m_currentSelectedIndex = addressComboBox.getSelectedIndex();
		if (m_currentSelectedIndex == addressComboBox.getElementCount() - 1) {
			nextButton.setEnabled(false);
			nextButton.setToolTipText(null);
		} else {
			nextButton.setToolTipText(((JLabel) addressComboBox.getElementAt(m_currentSelectedIndex + 1)).getText());
		}
		if (m_currentSelectedIndex > 0) {
			previousButton.setEnabled(true);
			previousButton.setToolTipText(((JLabel) addressComboBox.getElementAt(m_currentSelectedIndex - 1)).getText());
		}

		String urlStr = addressComboBox.getSelectedValue();
		if (urlStr != null) {
			if (urlStr.startsWith("---------------") && urlStr.endsWith("---------------")) {
				return; // separator
			}
		} else {
			return;
		}

		// if the url is a document
		FileDocument doc;
		if ((doc = findFileDocument(urlStr)) != null) {

			String localPath = resolveLocalPath(doc);

			if (localPath != null) {

				boolean launchSuccess = true;
				boolean launchExternal = localPath.toLowerCase().endsWith(".wmf");

				launchExternal = !m_preparedDocuments.contains(doc) || !launchExternal;

				try {
					URL url = new URL("file", "", localPath);
					launchSuccess = launcherService.launch(url, launchExternal);
				} catch (Exception ex) {
					LogManager.err("AddressToolSharedlet", "<<<< 3 >>>>>Failed to launch: " + localPath, ex);
				}
				if (!launchSuccess) {
					showNoAppDialog();
				}
				if (!launchExternal) {
					sendCommand(COMMAND_LAUNCH, urlStr);
				}

			} else {

				Vector files = new Vector();
				files.addElement(doc);
				if (selectDownloadDialog == null) {
					selectDownloadDialog = new SelectDownloadDialog(this, files, false);
				} else {
					selectDownloadDialog.setMissingFileVector(files);
				}
				if (!selectDownloadDialog.isVisible())
					selectDownloadDialog.setVisible(true);
				launchOnDownload = true;
			}
		} else {
			// if the url is a file
			File file = new File(urlStr);
			if (file.isDirectory())
				return;
			if (file.exists() && file.isFile()) {

				String localPath = null;
				boolean launchSuccess = true;

				try {
					localPath = file.getCanonicalPath();
				} catch (IOException e) {
					LogManager.err("AddressToolSharedlet", "Unable to get path for file: " + file);
				}

				try {
					URL url = new URL("file", "", localPath);
					launchSuccess = launcherService.launch(url, true);
				} catch (Exception ex) {
					LogManager.err("AddressToolSharedlet", "<<<< 4 >>>>>Failed to launch: " + localPath, ex);
				}

				if (!launchSuccess) {
					showNoAppDialog();
				}
			} else {
				String localPath = null;
				// Try url
				try {
					new URL(urlStr);
					localPath = urlStr;

				} catch (MalformedURLException ex) {
				}
				if (localPath == null) {
					localPath = "http://" + urlStr;
				}
				boolean launchSuccess = true;
				try {
					URL url = new URL(localPath);
					launchSuccess = launcherService.launch(url, m_capture);
				} catch (Exception ex) {
					LogManager.err("AddressToolSharedlet", "<<<< 5 >>>>>Failed to launch: " + localPath, ex);
				}
				if (!launchSuccess) {
					showNoAppDialog();
				}

				// share the url among all the participants
				if (!m_capture) {
					sendCommand(COMMAND_LAUNCH, localPath);
				}

			} // end if for else for non file

		}

	}

	/**
	 * This method sends a command to remote side.
	 * 
	 * @param property
	 *            the command
	 * @param value
	 *            the url sent along with the command
	 */
	private void sendCommand(String property, String value) {
		try {
			GMS_TextMessage txtMsg = (GMS_TextMessage) publisher.createMessage((short) 2, (short) 1);
			txtMsg.setProperty(COMMAND_PROPERTY, property);
			if (value == null) {
				value = "a";
			} else if (!value.equals(lastUrl)) {
				lastUrl = value;
			}
			txtMsg.setText("gxo:" + MyURLEncoder.encode(value));
			publisher.broadcast(txtMsg);
			LogManager.log("AddressToolSharedlet", "Send out meesage [" + value + "] with command [" + property + "]");
		} catch (GXO_Exception ex) {
			LogManager.err("AddressToolSharedlet", "Unable to send remote launch for " + value, ex);
		}

	}

	/**
	 * This method sends a url to remote side.
	 * 
	 */
	private void sendLaunchUrl(String url) {
		try {
			GMS_TextMessage txtMsg = (GMS_TextMessage) publisher.createMessage((short) 2, (short) 1);

			txtMsg.setText("gxo:" + MyURLEncoder.encode(url));
			publisher.broadcast(txtMsg);
			LogManager.log("AddressToolSharedlet", "Send remote launch for " + url);
			if (!url.equals(lastUrl)) {
				lastUrl = url;
			}
		} catch (GXO_Exception ex) {
			LogManager.err("AddressToolSharedlet", "Unable to send remote launch for " + url, ex);
		}
	}

	/**
	 * Opens a stream to the password url and tries to parse for the following format: ..... "xwefwefwefwefwefwef"; ......
	 */
	private String readPassword(String passwordUrl) {
		InputStream in = null;
		URL url = null;
		try {
			url = new URL(passwordUrl);
		} catch (MalformedURLException ex) {
			LogManager.err("AddressToolSharedlet", "Invalid URL: " + passwordUrl);
			return null;
		}
		byte[] buf = new byte[100];
		in = null;
		int read = 0;
		try {
			in = url.openStream();
			read = in.read(buf);
		} catch (IOException ex) {
			LogManager.err("AddressToolSharedlet", "Unable to open stream to URL: " + url);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
		}
		if (read <= 0)
			return null;
		StringBuffer sb = new StringBuffer(read);
		for (int i = 0; i < read; i++)
			sb.append((char) buf[i]);
		String content = sb.toString();
		int start = content.indexOf("\"");
		int end = content.lastIndexOf("\"");
		if (start == -1 || end <= start)
			return null;
		return content.substring(start + 1, end);
	}

	/**
	 * Parsing the content of index.xml 1. Looks for tag of <File> or <URL>, read and creates the corresponding documents. 2. Add the documents to the combo box. 3. Bind the documents in the
	 * context.
	 * 
	 * @return Vector Contains the FileDocument and URLDocument in the index.
	 * @param indexString
	 *            String
	 */
	private Vector parseDocuments(String indexString) {

		Vector docVector = new Vector();
		int startFile = indexString.indexOf("<File>");
		int endFile = indexString.indexOf("</File>");
		int startURL = indexString.indexOf("<URL>");
		int endURL = indexString.indexOf("</URL>");

		while (startFile != -1 || startURL != -1) {
			// no file left, handle URL
			if (startFile == -1) { // URL

				docVector.addElement(parseUrlDocument(indexString.substring(startURL + 5, endURL)));

				startURL = indexString.indexOf("<URL>", endURL);
				endURL = indexString.indexOf("</URL>", endURL + 5);
				continue;
			}

			// no URL left, hanldle File
			if (startURL == -1) { // File
				docVector.addElement(parseFileDocument(indexString.substring(startFile + 6, endFile)));

				startFile = indexString.indexOf("<File>", endFile);
				endFile = indexString.indexOf("</File>", endFile + 6);
				continue;
			}

			if (startFile < startURL) {
				// file is next
				docVector.addElement(parseFileDocument(indexString.substring(startFile + 6, endFile)));

				startFile = indexString.indexOf("<File>", endFile);
				endFile = indexString.indexOf("</File>", endFile + 6);
			} else { // URL is next
				docVector.addElement(parseUrlDocument(indexString.substring(startURL + 5, endURL)));

				startURL = indexString.indexOf("<URL>", endURL);
				endURL = indexString.indexOf("</URL>", endURL + 5);
			}
		}
		return docVector;
	}

	private FileDocument parseFileDocument(String xml) {
		// parse file
		int start = xml.indexOf("<Name>");
		int end = xml.indexOf("</Name>");
		String name = xml.substring(start + 6, end);

		start = xml.indexOf("<Path>");
		end = xml.indexOf("</Path>");
		String path = xml.substring(start + 6, end);

		start = xml.indexOf("<Visible>");
		end = xml.indexOf("</Visible>");
		String visible = xml.substring(start + 9, end);

		start = xml.indexOf("<LastModified>");
		end = xml.indexOf("</LastModified>");
		String lastModified = xml.substring(start + 14, end);

		start = xml.indexOf("<Size>");
		end = xml.indexOf("</Size>");
		String size = xml.substring(start + 6, end);

		long ms = 0;
		long size1 = 0;
		try {
			ms = Long.parseLong(lastModified);
		} catch (NumberFormatException ex) {
			LogManager.err("AddressToolSharedlet", "Invalid number format: " + lastModified);

		}
		try {
			size1 = Long.parseLong(size);
		} catch (NumberFormatException ex) {
			LogManager.err("AddressToolSharedlet", "Invalid number format: " + size);
		}

		// handling document objects
		boolean bVisible = visible.equalsIgnoreCase("true");
		addressComboBox.addElement(new JLabel(path));

		try {
			Document doc = new Document(new URL("file", "", path));
			doc.setSize(size1); // bytes
			doc.setLastModified(ms);
			context.bind("documents/" + MyURLEncoder.encode(path), doc);
		} catch (MalformedURLException ex1) {
			LogManager.err("AddressToolSharedlet", "Invalid file url: file://" + path);
		} catch (NamingException ex2) {
			LogManager.err("AddressToolSharedlet", "Unable to bind document: " + path);
		}
		return new FileDocument(name, path, bVisible, ms, size1);
	}

	private URLDocument parseUrlDocument(String xml) {
		// handle url document

		int start = xml.indexOf("<Name>");
		int end = xml.indexOf("</Name>");
		String name = xml.substring(start + 6, end);

		start = xml.indexOf("<Visible>");
		end = xml.indexOf("</Visible>");
		String visible = xml.substring(start + 9, end);
		boolean bVisible = visible.equalsIgnoreCase("true");

		// handling document objects
		int separatorStart = name.indexOf("[SEPARATOR]");
		int separatorEnd = name.indexOf("[/SEPARATOR]");

		JLabel label = new JLabel();

		if (separatorStart != -1 && separatorEnd != -1) {
			String sepString = "---------------  " + name.substring(separatorStart + 11, separatorEnd) + "  ---------------";
			label.setText(sepString);
			label.setBackground(Color.yellow);
			addressComboBox.addElement(label);

		} else {
			label.setText(name);
			addressComboBox.addElement(label);
			try {
				context.bind("documents/" + MyURLEncoder.encode(name), new Document(name));
			} catch (NamingException ex) {
				LogManager.err("AddressToolSharedlet", "Unable to bind document: " + name);
			}
		}
		return new URLDocument(name, bVisible);
	} // end parseUrlDocument

} // end class
