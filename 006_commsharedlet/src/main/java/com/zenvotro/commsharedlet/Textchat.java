/*
 * Swing panel for a text chat that publishes typed lines on the private communication stream and
 * reads chat traffic from the public one. The constructor builds the widgets, then finds or
 * creates both streams and looks up the session user, then broadcasts a "request" message carrying
 * that user. Incoming "textchat" lines are dropped until the first "update" message, which carries
 * the history, has arrived. After that, other users' lines are appended to the board and
 * registered listeners are told about them. Own lines are echoed locally and filtered out by user
 * id when they come back, and the "textchat" capability enables or disables the controls.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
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
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.util.localization.StringManager;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ZenvotroMessageDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class Textchat extends JPanel implements ActionListener, GMS_MessageListener, CapabilityListener {
	private JLabel inputLabel;
	private JButton sendButton,helpButton;
	private JToggleButton pauseToggle;
	private JTextField inputField;
	private JTextArea  textArea;
	private JScrollPane scrollPane;	
	/**
	 * Used only to create the publisher; the subscriber comes from the public stream, which is
	 * kept only as a local variable.
	 */
	private GMS_Stream privateStream;
	private GMS_StreamPublisher publisher;
	private GMS_StreamSubscriber subscriber;	
	private CapabilitiesManager capabilitiesManager;
	private User myUser;
	private String userName;
	/**
	 * Holds TextchatListener objects, cast back in notifyListeners; duplicates are kept and each
	 * copy is notified.
	 */
	private Vector listeners = new Vector();
	/**
	 * Turned true by the first "update" message and never reset; until then incoming "textchat"
	 * lines are discarded, not queued.
	 */
	private boolean historyReceived = false;
	/**
	 * Created on the first Help click, reused after that, and released by deactivate.
	 */
	private ZenvotroMessageDialog helpDialog = null;
	/**
	 * Order matters: widgets must exist before the listener is registered in initialManagers,
	 * since onMessage calls writeText, and sendRequest needs the publisher and myUser set by
	 * initialManagers.
	 */
	public Textchat() {
		setName("Text Chat");
		setLayout(new GridBagLayout());
		initialComponents(); 
		initialManagers(); 
		sendRequest();		
	}
	public void initialComponents() {
		sendButton = new JButton(StringManager.getResource("TX_SEND_LABEL","Send"));
		pauseToggle = new JToggleButton(StringManager.getResource("TX_PAUSE_LABEL","Pause"));
		helpButton = new JButton(StringManager.getResource("TX_HELP_LABEL","Help"));
		sendButton.setMargin(new Insets(1,2,1,2));
		pauseToggle.setMargin(new Insets(1,2,1,2));
		helpButton.setMargin(new Insets(1,2,1,2));
		
		sendButton.setActionCommand("send");
		pauseToggle.setActionCommand("pause");
		helpButton.setActionCommand("help");
		pauseToggle.setSelected(false);
		sendButton.setFocusPainted(false);
		helpButton.setFocusPainted(false);
		pauseToggle.setFocusPainted(false);
		sendButton.addActionListener(this);
		pauseToggle.addActionListener(this);
		helpButton.addActionListener(this);
		inputLabel = new JLabel(StringManager.getResource("TX_INPUT_LABEL","Type your text here:"));
		inputLabel.setForeground(Color.black);
		textArea = new JTextArea();
		textArea.setText(StringManager.getResource("TX_INITIALMSG","Text Chat Board:") + " \n");
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		inputField = new JTextField();
		// Enter is handled on key release by this listener, which duplicates the Send button path.
		inputField.addKeyListener(new MyKeyListener());
		textArea.setBackground(Color.white);
		textArea.setOpaque(true);
		inputField.setBackground(Color.white);
		inputField.setOpaque(true);
		// While not paused, any resize of the text area, which happens as lines are appended,
		// snaps the view to the bottom.
		textArea.addComponentListener(new ComponentAdapter() {					
			public void componentResized(ComponentEvent e){
				if (!pauseToggle.isSelected()) {
					scrollUp();
				}
			}
		});
		scrollPane = new JScrollPane(textArea);
		scrollPane.setBackground(Color.white);
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setAutoscrolls(true);
		JPanel dopanel = new JPanel(new GridBagLayout());
		// Bottom row: label, then the input field (weightx 1, so it takes all spare width), then
		// three buttons with a 2-pixel left gap each.
		constrain(dopanel, inputLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST, 0, 0, 2, 0, 0, 0);
		constrain(dopanel, inputField, 1, 0, 1, 1, GridBagConstraints.BOTH,
				GridBagConstraints.NORTHWEST, 1, 1, 0, 0, 0, 0);
		constrain(dopanel, sendButton, 2, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST, 0, 0, 0, 2, 0, 0);
		constrain(dopanel, pauseToggle, 3, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST, 0, 0, 0, 2, 0, 0);
		constrain(dopanel, helpButton, 4, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST, 0, 0, 0, 2, 0, 0);
		setPreferredSize(new Dimension(400,125));
		// The board takes all spare height (weighty 1); the control row below has weighty 0 and
		// keeps its preferred height.
		constrain(this, scrollPane, 0, 0, 1, 1, GridBagConstraints.BOTH,
				GridBagConstraints.NORTHWEST, 1, 1, 3, 3, 3, 3);
		constrain(this, dopanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.NORTHWEST, 1, 0, 0, 3, 2, 3);
		scrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent event) {
				if (textArea != null && !pauseToggle.isSelected()) {
					scrollUp();
				}
			}
		});
	}
	/**
	 * gridx is the column and gridy the row, so (1, 0) is the
	 * second cell of the first row. Insets are set only when the four margins add up to more than
	 * zero; e.g. 0,2,0,0 gives Insets(0,2,0,0), while all zeros keep the default.
	 */
	public void constrain(Container container, Component component,
			int gridx, int gridy, int gridwidth, int gridheight, int fill,
			int anchor, double weightx, double weighty, int top, int left,
			int bottom, int right) {
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.gridx = gridx;
		gridbagConstraints.gridy = gridy;
		gridbagConstraints.gridwidth = gridwidth;
		gridbagConstraints.gridheight = gridheight;
		gridbagConstraints.fill = fill;
		gridbagConstraints.anchor = anchor;
		gridbagConstraints.weightx = weightx;
		gridbagConstraints.weighty = weighty;
		int sum = top + left + bottom + right;
		if (sum > 0) {
			Insets insets = new Insets(top, left, bottom, right);
			gridbagConstraints.insets = insets;
		}
		((GridBagLayout) container.getLayout()).setConstraints(component, gridbagConstraints);
		container.add(component);
	}
	class MyKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			// Empty input sends nothing but is still cleared; the local echo is written here
			// because onMessage skips messages carrying this user's own id.
			if (keyCode==KeyEvent.VK_ENTER) {	
				if (inputField.getText().length() > 0) {
					writeText(userName + ": " + inputField.getText());					
					broadcastMessage("textchat", inputField.getText());                    
				}
				inputField.setText("");
			}
		}
	}
	/**
	 * The three commands are tested one after another, not as else-if, but each event carries just
	 * one of them.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("send")) {
			if (inputField.getText().length() > 0) {
				writeText(userName + ": " + inputField.getText());
				broadcastMessage("textchat", inputField.getText());               
			}
			inputField.setText("");
		}
		if (e.getActionCommand().equals("pause")) {
			// Only flips autoscrolls; writeText and the resize listeners read the toggle state
			// directly to decide whether to scroll.
			if (pauseToggle.isSelected()) {
				scrollPane.setAutoscrolls(false);
			} else {
				scrollPane.setAutoscrolls(true);
			}
		}
		if (e.getActionCommand().equals("help")) {
			String helpText = new String();
			int maxlines = new Integer(StringManager.getResource("TX_HELPDLG_LINES","-1")).intValue();
			for (int i=1; i< maxlines+1; i++) {
				String item =  StringManager.getResource("TX_HELPDLG_LINE"+i,"*****");
				helpText += item + "\n";
			}
			if (maxlines == -1) {
				helpText="Use Ctrl-C to copy\nUse Ctrl-V to paste\n"+
				"Click Pause button to freeze the movement of scrollbar";
			}
			// The dialog keeps the text built on the first click; later clicks rebuild helpText
			// but only show the existing dialog.
			if (helpDialog == null) {
				helpDialog = new ZenvotroMessageDialog(this,
				helpText,StringManager.getResource("TX_HELP_LABEL","Help"), JOptionPane.INFORMATION_MESSAGE);			
			}
			helpDialog.setVisible(true);
		}
	}
	public void scrollUp() {
		// Setting the value to the maximum is clamped by the scroll bar's model to maximum minus
		// extent, leaving the last line visible.
		JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
		scrollBar.setValue(scrollBar.getMaximum());
	}
	public void writeText(String msg) {
		JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
		// The position is saved before appending so a paused view can be put back where the user
		// left it.
		int position = scrollBar.getValue();
		textArea.append("\n"+msg);
		if (pauseToggle.isSelected()) {
			scrollBar.setValue(position);
		} else {	
			try {
				// Blocks the calling thread, which for local sends is the event thread, for 100 ms
				// before scrolling.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			scrollUp();
		}
	}
	public void show() {
		super.show();
	}
	public void hide() {
		super.hide();
	}
	public void initialManagers() {
		try {
			// Any exception in this block is logged and stops the remaining setup, leaving the
			// later fields null.
			Context rootContext = ContextManager.getInitialContext();
			CommunicationService communicationService =
			(CommunicationService) rootContext.lookup("services/CommunicationService");
			//reuse the stream of this MIME if it already exists, otherwise create it
			privateStream = communicationService.findStream("application/x-sharedlet-communication/private");			
			if (privateStream == null) {
				privateStream = communicationService.createStream("application/x-sharedlet-communication/private");
			}
			publisher = privateStream.createPublisher();
			// Same find-or-create rule as the private stream, for the stream this panel listens
			// on.
			GMS_Stream publicStream  = communicationService.findStream("application/x-sharedlet-communication/public");
			if (publicStream == null) {
				publicStream  = communicationService.createStream("application/x-sharedlet-communication/public");
			}
			subscriber = publicStream.createSubscriber();
			// From here on onMessage may be called, so the widgets built earlier must already
			// exist.
			subscriber.setMessageListener(this);
			SessionManager sessionManager = (SessionManager)
			rootContext.lookup("services/SessionManager");
			myUser = sessionManager.getMyUser();
			// "First Last" is shown before local lines and sent in the "username" property.
			userName = myUser.getFirstName() + " " + myUser.getLastName();
			capabilitiesManager = (CapabilitiesManager)
			rootContext.lookup("services/CapabilitiesManager");
			capabilitiesManager.addCapabilityListener(this);

            //register listener
			CommunicationControlView comControlView=null;
			// A failed lookup of the control view is caught on its own so the chat still works;
			// when found, the view becomes a listener for incoming text.
			try {
                comControlView = (CommunicationControlView)rootContext.lookup("sharedlets/application/x-sharedlet-communication/views/" +
                        "com.zenvotro.commsharedlet.CommunicationControlView");
			} catch (NamingException e1) {
			    LogManager.err("Communication audiotlak","Unable to get control view",e1);
			}

            if (comControlView != null) {
				addTextchatListener(comControlView);
            }

		} catch(Exception e) {
			LogManager.err("communicationSharedlet", "Unable to get comm service inside textchat", e);
		}
	}
	/**
	 * The tag goes into "messagetype" and the text is the body; the sender's name and id travel as
	 * properties so receivers can label the line and drop their own echoes. Broadcast failures are
	 * only logged, and the line stays on the local board.
	 */
	public void broadcastMessage(String tag, String theText) {
	    try {
	        GMS_TextMessage message = (GMS_TextMessage)
	        publisher.createMessage((short) 0,
	        (short) 1);
                ((GMS_Message )message).setProperty("messagetype",tag);
	        /*write sender's name*/
	        ((GMS_Message )message).setProperty("username",userName);
	        ((GMS_Message )message).setProperty("userid",myUser.getUserID().getID());
	        message.setText(theText);
	        publisher.broadcast(message);
	    } catch (GXO_Exception gxoe) {
            LogManager.err("Textchat", "Unable to broadcast", gxoe);
	    }
	}
	public void onMessage(GMS_Message gmsMessage) {
	    // Non-text messages are ignored; among text messages only "update" and "textchat" types do
	    // anything.
	    if (gmsMessage instanceof GMS_TextMessage) {
	        GMS_TextMessage messagePkg = (GMS_TextMessage) gmsMessage;
	        try {
	                String theType = (String) ((GMS_Message )messagePkg).getProperty("messagetype");
                    //if so, it is history coming, append it to dialog
                    if (theType.equalsIgnoreCase("update")) {
                        // An "update" message carries history text and also opens the gate for
                        // later chat lines.
                        appendHistory(messagePkg.getText());
                    } else if (theType.equalsIgnoreCase("textchat")) {
                               if (!historyReceived) {
                                   return;
                               }
		            String senderName = (String) ((GMS_Message )messagePkg).getProperty("username");
		            String senderId = (String) ((GMS_Message )messagePkg).getProperty("userid");
                            // Lines from this user were already written when sent, so only other
                            // users' lines are shown and reported.
                            if (!senderId.equals(myUser.getUserID().getID())) {
                                writeText(senderName + ": " + messagePkg.getText());
			        //tell listeners that new text has arrived
				notifyListeners();					    
                            }	
		          }	
					
	         } catch (GXO_Exception gmse) {
	            LogManager.err("Textchat", "Unable to extract  the message", gmse);
	            }
	        }
	    }

	public void addTextchatListener(TextchatListener tl) {
		listeners.addElement(tl);
	}

    /**
     * Runs only after a remote line is written, calling listeners in the order they were added.
     */
    private void notifyListeners(){
     for (int i=0; i< listeners.size(); i++){
          TextchatListener listener = (TextchatListener)listeners.elementAt(i);
          listener.newTextchatComing();
      }
     }

    /**
     * Requests arriving on the subscribed stream are ignored and never answered.
     */
    public void onRequest(GMS_Message request, GMS_MessageReplyer replyer) {
    }

    /**
     * Carries the User object as payload under messagetype "request"; no chat line from others is
     * displayed until an "update" message arrives.
     */
    private void sendRequest() {
    	if (publisher == null) {
    		return;
    	}
    	try {
        /* send the REQUEST message */
        	GMS_ObjectMessage returnMessage = (GMS_ObjectMessage)
            		publisher.createMessage((short) 0,
              		  (short) 3);
        		((GMS_Message )returnMessage).setProperty("messagetype","request");
         	returnMessage.setObject(myUser);
         	publisher.broadcast(returnMessage);
    	} catch(GXO_Exception gxoe) {
	LogManager.err("Communication","Unable to send the request msg",gxoe);
	}
    }

    private void appendHistory(String history) {
  	   // The gate opens even for empty history; only a non-empty string is written to the board.
  	   historyReceived=true;
	   if (history.length() > 0) {
  	       writeText(history);
	   }
    }

    public String getSharedletMIME() {
        return "application/x-sharedlet-communication";
    }

    public void roleChanged(String role) {
			
	}

	public void modeChanged(short mode) {
			
	}

    public void remoteCapabilityChanged(String capability, boolean newValue, UserID uid) {
			
	}

	public void capabilityChanged(String cap, boolean newValue) {
		// Only the "textchat" capability matters; the Help button is left enabled either way.
		if (cap.equals("textchat")) {
	    sendButton.setEnabled(newValue);
				pauseToggle.setEnabled(newValue);
			inputField.setEnabled(newValue);
			textArea.setEnabled(newValue);
		}
	}
    /**
     * Dropping the reference makes the next Help click build a fresh dialog.
     */
    public void deactivate() {
      if (helpDialog != null) {
          helpDialog.setVisible(false);
          helpDialog.dispose();
          helpDialog = null;
      }
    }
}
