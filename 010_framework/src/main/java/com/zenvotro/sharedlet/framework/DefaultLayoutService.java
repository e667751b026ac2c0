/*
 * Builds and runs the main collaboration window, placing each sharedlet's views into regions and
 * switching which of them are active. The regions are a button-scrolled control column with a
 * fixed control area under it, a single-slot presentation area, an application area below, and a
 * tool strip along the top. init looks up services through the naming context, restores saved
 * frame bounds and divider positions, builds the nested split panes, places views in the
 * configured display order, then activates the configured views and asks peers which presentation
 * is active. A shared map from view to region name drives placement, activation and removal. When
 * a master activates a presentation locally it broadcasts the change over a messaging stream, and
 * peers apply it with activator 0 so they do not rebroadcast; shutdown saves bounds and dividers
 * for the next start.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_MulticastDestinationSelector;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.LayoutService;
import com.zenvotro.sharedlet.LayoutServiceEvent;
import com.zenvotro.sharedlet.LayoutServiceListener;
import com.zenvotro.sharedlet.NativeRenderer;
import com.zenvotro.sharedlet.PersistentStoreService;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.Sharedlet;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletRoleInfo;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewInfo;
import com.zenvotro.sharedlet.SharedletViewManager;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.localization.StringManager;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.misc.StringUtil;
import com.zenvotro.util.ui.ZenvotroToolTipManager;
import com.zenvotro.util.ui.ImageButton;
import com.zenvotro.util.ui.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * One instance is the callback target for its own scroll buttons, for capability and role changes,
 * and for messages and requests arriving on the layout stream.
 */
public class
    DefaultLayoutService
    implements
    LayoutService, ActionListener,
    CapabilityListener,
    GMS_MessageListener {
      /**
       * Sets the metal look and feel as the default.
       */
  static {
    // Runs once when the class loads, before any instance field initializer creates Swing
    // components, so those components pick up the Metal defaults; a failure is only logged.
    try {
      UIManager.setLookAndFeel(new MetalLookAndFeel());
      LogManager.log("LayoutService", "Setting to metal look n' feel");
    } catch (Exception e) {
      LogManager.err("LayoutService", "Unable to set metal look n' feel", e);
      e.printStackTrace();
    }
  }

   /**
    * Must run before the other public methods, because it fills the service, stream and manager
    * fields they all use. The look and feel is set again here, and failures are only logged as in
    * the static block.
    */
   public void init() throws Exception {
		try {
		  UIManager.setLookAndFeel(new MetalLookAndFeel());
		  LogManager.log("LayoutService", "Setting to metal look n' feel");
		} catch (Exception e) {
		  LogManager.err("LayoutService", "Unable to set metal look n' feel", e);
		  e.printStackTrace();
		}

                // -------- obtain the size of the screen -----------
                m_screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // Falls back to 600 by 400 so the size checks below always have a screen to
                // compare against.
                if (m_screenSize == null)
                {
                    m_screenSize = new Dimension(600, 400);
                }
                // ---------------- get parameters for layout frame -------------------------
                Context ctx = ContextManager.getInitialContext();
		try {
		  persistentStore = (PersistentStoreService)ctx.lookup("services/PersistentStoreService");
		  LogManager.log("LayoutService", "Got parameters to layout frames");
                }
                catch (NamingException exception) {
		  LogManager.err("LayoutService", "Unable to locate PersistentStoreService", exception);
                }
                
                // Each saved value is a decimal string. A missing one takes a default below, but a
                // non-numeric one makes parseInt throw NumberFormatException out of init, because
                // these parses sit outside any catch.
                String  x0String = persistentStore.getParameter(X0_PARAM);
                String  y0String = persistentStore.getParameter(Y0_PARAM);
                String  mainFrameWString = persistentStore.getParameter(WIDTH_PARAM);
                String  mainFrameHString = persistentStore.getParameter(HEIGHT_PARAM);

                int x0, y0, mainFrameW, mainFrameH;
		
                if (x0String != null)
                    x0 = Integer.parseInt(x0String);
                else
                    x0 = 0;
		
                if (y0String != null)
                    y0 = Integer.parseInt(y0String);
                else
                    y0 = 0;
		
                if (mainFrameWString != null)
                    mainFrameW = Integer.parseInt(mainFrameWString);
                else
                    mainFrameW = m_screenSize.width;
		
                if (mainFrameHString != null)
                    mainFrameH = Integer.parseInt(mainFrameHString);
                else
                    mainFrameH = m_screenSize.height - 40;
		
                // && binds tighter than ||, so x is reset only when the frame lies wholly left of
                // the screen or starts past its right edge. With a saved width of 800, x0 of -900
                // gives -100 < 0 and is reset to 10, while x0 of -300 is kept.
                if (x0 < 0 && x0+mainFrameW < 0 || x0 > m_screenSize.width)
                    x0 = 10;

                // y is stricter than x: any negative value resets it, which keeps the frame's top
                // edge on screen.
                if (y0 < 0 || y0 > m_screenSize.height)
                    y0 = 10;
		
                // A saved size below 200 by 320 is replaced by the rest of the screen from the
                // chosen origin. On a 1280 by 1024 screen with origin (10, 10), this gives width
                // 1270 and height 1024 - 10 - 40 = 974.
                if (mainFrameH < 320 || mainFrameW < 200) {
                    mainFrameH = m_screenSize.height - y0 - 40;
                    mainFrameW = m_screenSize.width - x0;
                }

                // ------------ sets services that this application needs -------------------
                try {
		    // A NamingException from any of these lookups skips the rest of this block, including
		    // the stream setup, and leaves the later service fields null.
		    sessionManager = (SessionManager)ctx.lookup("services/SessionManager");
                    sharedletManager = (SharedletManager)ctx.lookup("services/SharedletManager");

                    capabilitiesManager = (CapabilitiesManager)ctx.lookup("services/CapabilitiesManager");

		    // Registering makes roleChanged run on role changes, which re-filters the views placed
		    // for every sharedlet.
		    capabilitiesManager.addCapabilityListener(this);

                    try {
                        communicationService = (CommunicationService)ctx.lookup("services/CommunicationService");
                        // Every participant shares one stream keyed by this service's MIME type:
                        // the first to arrive creates it and later ones find it.
                        layoutStream = communicationService.findStream(SHAREDLET_MIME);
                        if (layoutStream == null)
                            layoutStream = communicationService.createStream(SHAREDLET_MIME);
                        // The publisher sends the get-active and launch commands. The subscriber
                        // routes incoming traffic to onMessage and onRequest on this instance.
                        layoutPublisher = layoutStream.createPublisher();

                        layoutSubscriber = layoutStream.createSubscriber();
			layoutSubscriber.setMessageListener(this);                     
                    } catch (GXO_Exception e) {
                        LogManager.err("LauncherService", "Unable to initialize stream", e);
                    }
		} catch (NamingException e) {
		  LogManager.err("LayoutService", "services not found!", e);
		}

		// The view manager is needed by initSharedletViews below and by every activate and place
		// step.
		sharedletViewManager = sharedletManager.getViewManager();

                // -------------- configure the control frame ------------------------------
                m_controlPanel.setLayout(new BorderLayout());
                m_controlWrapperPane.setLayout(new BorderLayout());
                upButton.setToolTipText("Scroll up");
                upButton.setMargin(new Insets(0, 0, 0, 0));
                upButton.addActionListener(this);
                downButton.setToolTipText("Scroll down");
                downButton.setMargin(new Insets(0, 0, 0, 0));
                downButton.addActionListener(this);
                VerticalFlowLayout vfl = new VerticalFlowLayout();
                vfl.setHgap(0);
                vfl.setVgap(0);
                // The viewport lays out m_controlPaneTemp, the column that control views are
                // appended to, with zero gaps so it stays flush with the viewport.
                m_controlScrollPane.getViewport().setLayout(vfl);
                m_controlScrollPane.getViewport().add(m_controlPaneTemp);
                m_controlScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                m_controlScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                m_controlWrapperPane.add(upButton, BorderLayout.NORTH);
                m_controlWrapperPane.add(downButton, BorderLayout.SOUTH);
                m_controlScrollPane.setBorder(null);
                m_controlWrapperPane.add(m_controlScrollPane, BorderLayout.CENTER);
                // A 70 pixel minimum height stops the control split divider from hiding the scroll
                // buttons.
                m_controlWrapperPane.setMinimumSize(new Dimension(0, 70));

                // The top of this split holds the scrollable control column and the bottom holds
                // control_fixed views, which placeView stacks there as GridBag rows.
                m_controlSplitPane.setDividerSize(2);
                m_controlSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                m_controlSplitPane.add(m_controlWrapperPane, "top");
                m_controlSplitPane.add(m_controlFixedPane, "bottom");
                m_controlPanel.add(m_controlSplitPane, "Center");
                m_controlPanel.setMinimumSize(new Dimension(0, 0));

                // Control containers in the scrolling column are spaced 3 pixels apart vertically.
                m_controlFixedPane.setLayout(new GridBagLayout());
                VerticalFlowLayout vfl2 = new VerticalFlowLayout();
                vfl2.setHgap(0);
                vfl2.setVgap(3);
                m_controlPaneTemp.setLayout(vfl2);

                // ----------- Set up the frame's icon --------------
                Image icon = null;

                // If the icon resource is missing or unreadable, the error is logged and the frame
                // keeps the platform's default icon.
                try {
                    byte[] iconData = StreamUtil.inputStreamToBytes(
                            this.getClass().getResourceAsStream("icon.gif"));
                    icon = Toolkit.getDefaultToolkit().createImage(iconData);
                    m_frame.setIconImage(icon);
                } catch (Exception e) {
                    LogManager.err("LayoutService", "Unable to load window icon");
                }

                // -----------configure the layout frame ------------------
                String organizationName = "Acme";
                try {
                    // The title prefix comes from a session parameter when one is present;
                    // otherwise the built-in default stays.
                    organizationName = (String) ctx.lookup("session_param/system.organizationname");
                } catch (NamingException ex) {
                    // nothing to do
                }
                m_frame.setTitle(organizationName + " Collaboration");
                presentationHolder.setDoubleBuffered(true);

                // A 1 by 1 grid makes whatever single component the holder contains fill it. The
                // holder starts with the blank panel, which activatePresentationView and
                // deactivatePresentationView swap in and out.
                presentationHolder.setLayout(new GridLayout(1, 1));
                presentationHolder.add(m_blankPanel);

                m_presentationPanel.setLayout(new GridLayout(1, 1));
                m_presentationPanel.add(presentationScrollPane);
                presentationScrollPane.getViewport().add(presentationHolder);
                m_applicationPanel.setLayout(new BorderLayout());
                applicationHolder.setLayout(new BorderLayout());
                // The application holder uses BorderLayout, so placeView puts application views in
                // its center.
                m_applicationPanel.add(applicationHolder, "Center");

                // Must come after the holders and control panes above are configured, because
                // placeView adds components straight into them.
                initSharedletViews();

                m_toolPanel.setLayout(new VerticalFlowLayout());

                // Set up layout for the frame
                m_frame.getContentPane().setLayout(new BorderLayout());

                // Create top panel to host all tools
                JPanel panel = new JPanel();
                JPanel togglePanel = new JPanel();
                panel.setLayout(new GridBagLayout());
                // The toggle's plain and selected icons come from class resources, and its
                // background matches the top panel.
                JToggleButton sizeToggleButton = createToggleButton("swap2.gif", "swap1.gif", panel.getBackground());
		ZenvotroToolTipManager tip = new ZenvotroToolTipManager();
		tip.setInitialDelay(2000);
		tip.setDismissDelay(Integer.MAX_VALUE);
		// Disabling the shared Swing tooltip manager turns off default tooltips for every
		// component in the process; this button instead uses its own manager, with a 2 second
		// delay and no dismiss timeout.
		ToolTipManager.sharedInstance().setEnabled(false);
		ToolTipManager.sharedInstance().unregisterComponent(sizeToggleButton);
		tip.registerComponent(sizeToggleButton);
		sizeToggleButton.setToolTipText(StringManager.getResource("AT_SIZETOGGLE_TIP", "Full Screen/Restore"));
				
                // Column 0 is left empty. The toggle panel takes column 1 at its natural size, and
                // the tool strip in column 2 takes all extra width.
                GridBagConstraints gbc = new GridBagConstraints();

                gbc.fill = GridBagConstraints.NONE;
                gbc.gridx = 0;
                gbc.weightx = 0;

                gbc.gridx = 1;
                panel.add(togglePanel, gbc);

                gbc.gridx = 2;
                gbc.weightx = 1;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                panel.add(m_toolPanel, gbc);

                // put the toggle button next to a raised bevel
                togglePanel.add(sizeToggleButton);
                // A thin label with a raised bevel acts as a 3 by 30 separator between the toggle
                // and the tool strip.
                JComponent bevel1 = new JLabel();
                bevel1.setBorder(BorderFactory.createRaisedBevelBorder());
                bevel1.setPreferredSize(new Dimension(3, 30));
                bevel1.setMaximumSize(new Dimension(3, 30));
                bevel1.setMinimumSize(new Dimension(3, 30));
                togglePanel.add(bevel1);

                // Place top panel in the frame
                m_frame.getContentPane().add(panel, BorderLayout.NORTH);

                // Add listener to the size toggle button
                sizeToggleButton.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            m_smallSplitPane.setDividerLocation(0);
                            m_bigSplitPane.setDividerLocation(1.0);
                        } else {
                            m_bigSplitPane.setDividerLocation(m_bigSplitPane.getLastDividerLocation());
                            m_smallSplitPane.setDividerLocation(m_smallSplitPane.getLastDividerLocation());
                        }
                    }
                });

                // The small split puts control on the left and presentation on the right. The big
                // split stacks that pair over the application area.
                m_smallSplitPane.setDividerSize(3);
                m_smallSplitPane.add(m_controlPanel, JSplitPane.LEFT);
                m_smallSplitPane.add(m_presentationPanel, JSplitPane.RIGHT);

                m_bigSplitPane.setDividerSize(3);
                m_bigSplitPane.add(m_smallSplitPane, "top");
                m_bigSplitPane.add(m_applicationPanel, "bottom");
                m_frame.getContentPane().add(m_bigSplitPane, BorderLayout.CENTER);

                // These values are read now but applied only after the frame is shown.
                String controlHeightStr = persistentStore.getParameter(CONTROL_DIV_PARAM);
                String smallDivStr = persistentStore.getParameter(SMALL_DIV_PARAM);
                String bigDivStr = persistentStore.getParameter(BIG_DIV_PARAM);

                m_frame.setLocation(x0, y0);
                m_frame.setSize(mainFrameW, mainFrameH);
                // The frame must be visible and sized before dividers are set. The big-divider
                // bounds check reads the pane's real height, and the proportional
                // setDividerLocation uses the current size.
                m_frame.setVisible(true);

                int bigs, smalls, ctrls;
                bigs = smalls = ctrls = 0;

                try {
                    // Without a saved value, the big divider sits at 80 percent of the height. A
                    // saved value is kept only if it lies at least 40 pixels from both ends: for a
                    // 700 pixel pane, 40 to 660 is accepted and 680 falls back to 0.8, or 560.
                    if (bigDivStr == null) {
                        m_bigSplitPane.setDividerLocation(0.8);
                    } else {
                        bigs = Integer.parseInt(bigDivStr);
                        if (bigs < 40 || bigs > m_bigSplitPane.getSize().height - 40)
                            m_bigSplitPane.setDividerLocation(0.8);	
                        else
                            m_bigSplitPane.setDividerLocation(bigs);
                    }

                    // The small divider defaults to 168 pixels. A saved value under 10 falls back
                    // to the default, and there is no upper bound.
                    if (smallDivStr == null) {
                        m_smallSplitPane.setDividerLocation(168);
                    } else {
                        smalls = Integer.parseInt(smallDivStr);
                        if (smalls < 10)
                            m_smallSplitPane.setDividerLocation(168);
                        else
                            m_smallSplitPane.setDividerLocation(smalls);
                    }

                    // A saved control divider under 80 is raised to 80, not to the 225 default, so
                    // the scrolling column never drops below its buttons plus some content.
                    if (controlHeightStr == null) {
                        m_controlSplitPane.setDividerLocation(225);
                    } else {
                        ctrls = Integer.parseInt(controlHeightStr);
                        if (ctrls < 80) // taller than minimum size of upper panel
                            m_controlSplitPane.setDividerLocation(80);
                        else
                            m_controlSplitPane.setDividerLocation(ctrls);
                    }

                } catch (NumberFormatException nfe) {
                    LogManager.warn("LayoutService", "Unable to parse integer. Properties file must be currupted");
                }
 
                // Configured views are activated before asking peers what is active, so a reply
                // from the master can replace a locally activated presentation.
                activateDisplayActiveViews();
                requestActiveSharedlet();
                windowListener = new LayoutWindowListener(this);
                // Only listeners added before this point are told the layout is initialized; there
                // is no replay for later ones.
                fireInitializedEvent(new LayoutServiceEvent(this));
   }

   public void addLayoutListener(LayoutServiceListener listener) {
     // A Vector allows duplicates, so a listener added twice is notified twice per event.
     layoutListeners.addElement(listener);
   }

   public void removeLayoutListener(LayoutServiceListener listener) {
     // Removes only the first occurrence of the listener.
     layoutListeners.removeElement(listener);
   }

   /**
    * Saves the frame's bounds and divider positions under the keys init reads, so the next start
    * restores them subject to init's range checks.
    */
   public void shutdown() {
	if (m_frame != null) {
            m_frame.setVisible(false);
            m_frame.dispose();
        }
	// set command arguments to be able to reopen
	Rectangle r = m_frame.getBounds();
	LogManager.log("LayoutService","Saving framework bounds: "+r);
	persistentStore.setParameter(WIDTH_PARAM, Integer.toString(r.width));
	persistentStore.setParameter(HEIGHT_PARAM, Integer.toString(r.height));
	persistentStore.setParameter(X0_PARAM, Integer.toString(r.x));
	persistentStore.setParameter(Y0_PARAM, Integer.toString(r.y));

	int controlHeightInt = m_controlSplitPane.getDividerLocation();
	int smallDivInt = m_smallSplitPane.getDividerLocation();
	int bigDivInt = m_bigSplitPane.getDividerLocation();

	persistentStore.setParameter(CONTROL_DIV_PARAM, Integer.toString(controlHeightInt));
	persistentStore.setParameter(SMALL_DIV_PARAM, Integer.toString(smallDivInt));
	persistentStore.setParameter(BIG_DIV_PARAM, Integer.toString(bigDivInt));

	// m_view2region holds every view placeView has seen, including views skipped for a missing
	// renderer and views in free or application regions, so all of them are deactivated here.
	Enumeration itr = m_view2region.keys();
	while (itr.hasMoreElements()) {
	  SharedletView view = (SharedletView) itr.nextElement();
	  view.deactivate();
	}
   }

  /************************ LayoutService implementation ****************************/
  /**
   * Activate all views belonging to the given sharedlet.
   */
	public void activateViews(String mime) {
	  // A null ignore view means every view of the sharedlet is handled, with activator 1, which
	  // marks a local action that a master will broadcast.
	  activateViews(mime, null);
	}

  /**
   * Deactivate all views belonging to the given sharedlet.
   */
	public void deactivateViews(String mime) {
	  // A null ignore view means no view of the sharedlet is skipped.
	  deactivateViews(mime, null);
	}

  /**
   * Activate a view according to the region it was placed in.
   */
	public void activateView(SharedletView view, int activator) {
	  // The region is the one recorded by placeView. Views never placed are logged and skipped,
	  // and control_fixed and free match no branch, so activating them does nothing here.
	  String region = (String)m_view2region.get(view);

	  if (region == null) {
		LogManager.warn("LayoutService", "Found view " + view + " without region");
		return;
	  }

	  if (region.equals("application")) {
		activateApplicationView(view);
	  } else if (region.equals("control")) {
		activateControlView(view);
	  } else if (region.equals("present")) {
		activatePresentationView(view, activator);
	  } else if (region.equals("tool")) {
		activateToolView(view);
	  }
	}

	public void activateView(SharedletView view) {
	  // Activator 1 means the activation started on this participant rather than from a remote
	  // master.
	  activateView(view, 1);
	}

	/**
	 * Deactivate a view according to the region it was placed in.
	 */
	public void deactivateView(SharedletView view) {
	  // Unlike activateView, an unplaced view is skipped without logging.
	  String region = (String)m_view2region.get(view);

	  if (region == null) {
		return;
	  }

	  if (region.equals("application")) {
		deactivateApplicationView(view);
	  } else if (region.equals("control")) {
		deactivateControlView(view);
	  } else if (region.equals("present")) {
		deactivatePresentationView(view);
	  } else if (region.equals("tool")) {
		deactivateToolView(view);
	  }
	}

	/**
	 * Get layout regions supported by this layout service.
	 *
	 * @return Supported regions.
	 */
	public String[] getSupportedRegions() {
	  // Lists only the regions that activateView and deactivateView dispatch on; placeView also
	  // accepts control_fixed and free.
	  return SUPPORTED_REGIONS;
	}

	/**
	 * Returns the panel's current size, which is zero before the frame has been laid out. An
	 * unknown region gives null, and a null region throws NullPointerException.
	 */
	public Dimension getRegionDimension(String region) {
	  if (region.equals("control")) {
		return m_controlPanel.getSize();
	  } else if (region.equals("application")) {
		return m_applicationPanel.getSize();
	  } else if (region.equals("present")) {
		return m_presentationPanel.getSize();
	  } else if (region.equals("tool")) {
		return m_toolPanel.getSize();
	  }
	  return null;
	}

	/**
	 * Locations are relative to each panel's parent container, not to the screen; an unknown
	 * region gives null.
	 */
	public Point getRegionPosition(String region) {
	  if (region.equals("control")) {
		return m_controlPanel.getLocation();
	  } else if (region.equals("application")) {
		return m_applicationPanel.getLocation();
	  } else if (region.equals("present")) {
		return m_presentationPanel.getLocation();
	  } else if (region.equals("tool")) {
		return m_toolPanel.getLocation();
	  }
	  return null;
	}

  // implements interface GMS_MessageLister, for the message part
  public void onMessage(GMS_Message msg) {
      String command = null;          
      String contents = null;
      try {
	  command = (String) msg.getProperty(COMMAND_PROPERTY);
	  contents = ((GMS_TextMessage) msg).getText();
       } catch (GXO_Exception e) {
          LogManager.err("LayoutService", "Unable to get the command or content of the message I just received");
          return;
      }

      if ((command == null) || (contents == null))
          return;

	  // Contents here is the requester's user ID, as set in requestActiveSharedlet. Only the
	  // master replies, and only to that user.
	  if (command.equals(CMD_GET_ACTIVE)) { // someone asks for who is the active sharedlet
              LogManager.log("LayoutService", "Some new-joined guy: [" + contents + "] asks for current active sharedlet");
              try {                    
		  String role = capabilitiesManager.getRole(SHAREDLET_MIME);

		  if (role.toLowerCase().equals(ROLE_MASTER)){ // only the master sends out this message
		      GMS_UserDestinationSelector destSelector = (GMS_UserDestinationSelector) layoutPublisher.createDestinationSelector("GMS_UserDestinationSelector");
		      destSelector.setUserID(contents);
		      GMS_Destination dest = layoutStream.findDestination(destSelector);
		      GMS_TextMessage reply = (GMS_TextMessage) layoutPublisher.createMessage((short) 0, (short) 1);
                      
		      if (activePresentationView != null) {
			  Sharedlet sl = sharedletManager.getViewManager().getSharedlet(activePresentationView);
			  SharedletInfo sInfo = sharedletManager.getInfo(sl);
			  // The command is set only when a presentation is active. The empty reply in the else
			  // branch has no command, so the receiver's onMessage drops it and the receiver keeps
			  // what it has.
			  reply.setProperty(COMMAND_PROPERTY, CMD_ACTIVE_RESPONSE);
			  reply.setText(sInfo.getMIMEType());
		      }
		      else {
			  reply.setText("");
		      }

		      layoutPublisher.sendMessage(reply, dest);

		      LogManager.log("LayoutService", "Send message to "+contents+" to tell that "+activePresentationView+" is now the active sharedlet");
		  }
              }
	      catch (GXO_Exception e) {     
		  LogManager.err("LayoutService", "Unable to send message with active sharedlet", e);
              }
	  } else if (command.equals(CMD_ACTIVE_RESPONSE)) {

              // Contents is the MIME type of the master's active sharedlet. Activator 0 stops this
              // participant from rebroadcasting, even if it is also master.
              if (activePresentationView != null) {

		  Sharedlet sl = sharedletManager.getViewManager().getSharedlet(activePresentationView);
		  SharedletInfo sInfo = sharedletManager.getInfo(sl);

		  // Re-activating the same sharedlet is skipped, which stops the presentation from being
		  // rebuilt on every broadcast.
		  if (!contents.equals(sInfo.getMIMEType())){ // received MIME type is different from present one
		      activateViews(contents, null, 0);
		      LogManager.log("LayoutService", sInfo.getMIMEType()+" was active, now activate "+contents+" by remote master");
		  }
		  else { // if the received (contents) id the same as the present one, then nothing happen
		      LogManager.log("LayoutService",  contents+ " is already active, will not activate it");		     
		  }
		  
              } else {
		  activateViews(contents, null, 0);                                
		  LogManager.log("LayoutService", "No presentationView was activated, now received & Exec'ed remote launch cmd for "+contents);
              }
	  } else {
	      LogManager.warn("LayoutService", "Got a message with unknown command: "+command);
	  }
   }
   
  // implements interface GMS_MessageListener, for the request-reply protocol part
   public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer) {      
       try {
	   String role = capabilitiesManager.getRole(SHAREDLET_MIME);

	   if (role.toLowerCase().equals(ROLE_MASTER)) {       
	       GMS_TextMessage reply = (GMS_TextMessage)layoutPublisher.createMessage((short) 0, (short) 1);
	       
	       if (activePresentationView != null) {
		   Sharedlet sl = sharedletManager.getViewManager().getSharedlet(activePresentationView);
		   SharedletInfo sInfo = sharedletManager.getInfo(sl);
		   reply.setText(sInfo.getMIMEType());
	       } else {
		   reply.setText("");
	       }
	       replyer.reply(msg, reply);
	   }
       } catch (GXO_Exception e) {     
	   LogManager.err("LayoutService", "Unable to reply with active sharedlet", e);
       }


   }

   /**
    * Suspend and resume change nothing here.
    */
   public void suspend() { }
   public void resume() {}

   // for ActionListener interface
   public void actionPerformed(ActionEvent event) {
       if (event.getSource() == upButton) {           
           // Scrolls the control column up by 40 pixels, stopping at 0: a view position of 30 goes
           // to 0, and 100 goes to 60.
           int scrollInc = 40;

           Point p = m_controlScrollPane.getViewport().getViewPosition();
           Dimension viewportDim = m_controlScrollPane.getViewport().getSize();
           Dimension dim = m_controlPaneTemp.getSize();

           int y;
           if (p.y - scrollInc < 0) {
               y = 0;
           } else {
               y = p.y - scrollInc;
           }
           
           m_controlScrollPane.getViewport().setViewPosition(new Point(p.x, y));
       } else if (event.getSource() == downButton) {
           int scrollInc = 40;

           Point p = m_controlScrollPane.getViewport().getViewPosition();
           Dimension viewportDim = m_controlScrollPane.getViewport().getSize();
           Dimension dim = m_controlPaneTemp.getSize();

           // Content shorter than the viewport has nothing to scroll.
           if (dim.height < viewportDim.height) {
               return;
           }

           int y;
           // Clamps so the content's bottom edge meets the viewport's bottom edge. With content
           // 500, viewport 200 and position 280, 280 + 200 + 40 = 520 > 500, so the position
           // becomes 300.
           if (p.y + viewportDim.height + scrollInc > dim.height) {
               y = dim.height - viewportDim.height;
           } else {
               y = p.y + scrollInc;
           }

           m_controlScrollPane.getViewport().setViewPosition(new Point(p.x, y));
       }
   }


   // for CapabilityListener, unused
   public void remoteCapabilityChanged(String capabilityID, boolean capabilityState, UserID userId) {}
   public void capabilityChanged(String mime, boolean active){ }

   public void modeChanged(short mode) { }
   
   /**
    * This MIME type is the identity used both for the shared layout stream and for the role
    * lookups that decide who is master.
    */
   public String getSharedletMIME(){
       return SHAREDLET_MIME; 
   }   

   /**
    * The new role argument is not read. Each sharedlet's views are re-filtered against whatever
    * role the capabilities manager now reports, which removes views no longer allowed and places
    * newly allowed ones.
    */
   public void roleChanged(String role){ 
       for (Enumeration e = sharedletManager.getSharedletInfos().elements(); 
	    e.hasMoreElements();) {
           SharedletInfo info = (SharedletInfo) e.nextElement();
           placeViews(info);
       }
   }

  /**
   * Deactivate all of a sharedlet's views except the ignored view.
   */
  protected void deactivateViews(String sharedletMIME, SharedletView ignoreView) {
	SharedletView view;
	// Looks the sharedlet up by MIME and walks its views from the view manager. The ignore view is
	// matched by identity, not equals.
	SharedletInfo sharedletInfo = sharedletManager.getInfo(sharedletMIME);

	if (sharedletInfo == null) {
	  LogManager.err("LayoutService", "Sharedlet of type '" + sharedletMIME + "' not found.  Deactivate views aborted.");
	  return;
	}

	for (Enumeration itr = sharedletViewManager.getViews(sharedletInfo.getMIMEType()).elements(); itr.hasMoreElements();) {
	  view = (SharedletView)itr.nextElement();
	  if (ignoreView != view) {
		LogManager.log(9, "LayoutService", "  deactivate: " + view);
		deactivateView(view);
	  } else {
		LogManager.log(9, "LayoutService", "  skipping deactivate: " + view);
	  }
	}
  }

  /**
   * Activate all of a sharedlet's views except the ignored view.
   */
	protected void activateViews(String sharedletMIME, SharedletView ignoreView, int activator) {
	  SharedletView view;
	  // Same walk as deactivateViews. The activator is passed to each view so that remote
	  // activations stay unbroadcast.
	  SharedletInfo sharedletInfo = sharedletManager.getInfo(sharedletMIME);

	  if (sharedletInfo == null) {
		LogManager.err("LayoutService", "Sharedlet of type '" + sharedletMIME + "' not found.  Activate views aborted.");
		return;
	  }

	  for (Enumeration itr = sharedletViewManager.getViews(sharedletInfo.getMIMEType()).elements(); itr.hasMoreElements();) {
		view = (SharedletView)itr.nextElement();
		if (ignoreView != view) {
		  activateView(view, activator);
		}
	  }
	}
	protected void activateViews(String sharedletMIME, SharedletView ignoreView) {
	  // Two-argument form that marks the activation as local.
	  activateViews(sharedletMIME, ignoreView, 1);
	}

  protected void fireInitializedEvent(LayoutServiceEvent event) {
    // Listeners are called synchronously, in registration order, on the caller's thread.
    Enumeration itr = layoutListeners.elements();
    LayoutServiceListener listener;

    while (itr.hasMoreElements()) {
      listener = (LayoutServiceListener)itr.nextElement();
      listener.layoutServiceInitialized(event);
    }
  }

  /**
   * Same synchronous dispatch for the all-windows-closed notification.
   */
  protected void fireEventAllWindowsClosed(LayoutServiceEvent event) {
    Enumeration itr = layoutListeners.elements();
    LayoutServiceListener listener;

    while (itr.hasMoreElements()) {
      listener = (LayoutServiceListener)itr.nextElement();
      listener.allWindowsClosed(event);
    }
  }

  /**
   * Application views stay exactly as placeView left them; activation and deactivation do nothing
   * to them.
   */
  protected void activateApplicationView(SharedletView view) {
  }

  protected void deactivateApplicationView(SharedletView view) {
  }

  /**
   * Tool views are added and activated during placement, and activating one again only calls the
   * view's own activate.
   */
  protected void activateToolView(SharedletView view) {
	SharedletViewInfo viewInfo = sharedletViewManager.getViewInfo(view);
	viewInfo.getID();

	for (int i=0; i < m_toolPanel.getComponentCount(); i++) {
	}
	view.activate();
  }

  /**
   * Deactivating a tool view leaves it in the tool strip.
   */
  protected void deactivateToolView(SharedletView view) {
  }


  /**
   * Expands the view's container in the control column if it is shrunk, using the variant named
   * for not acting as a click. Views without a container are ignored.
   */
  protected void activateControlView(SharedletView view) {
	ControlViewContainer container = (ControlViewContainer)m_view2control.get(view);
	if (container == null) {
	  return;
	}

	if (container.isShrunk()) {
	  container.expandViewNoClick();
	}
  }

  /**
   * The reverse of activateControlView: shrinks an expanded container and ignores views without
   * one.
   */
  protected void deactivateControlView(SharedletView view) {
	ControlViewContainer container = (ControlViewContainer)m_view2control.get(view);
	if (container == null) {
	  return;
	}

	if (!container.isShrunk()) {
	  container.shrinkView();
	}
  }


  /**
   * Acts only on the currently shown presentation view. It puts the blank panel back in the single
   * slot and then deactivates the view; any other view is left alone.
   */
  protected void deactivatePresentationView(SharedletView view) {
	if (view == null) {
	  return;
      }

      if (activePresentationView == view) {
          activePresentationView = null;
          presentationHolder.removeAll();
          presentationHolder.add(m_blankPanel);
          m_presentationPanel.validate();
          m_presentationPanel.repaint();

          view.deactivate();
      }
  }

  protected void activatePresentationView(SharedletView view, int activator) {
      // Re-activating the current view does nothing, so a broadcast that echoes back cannot loop.
      if (activePresentationView != view) { // if this view is not currently the active view
          Sharedlet sl;
          SharedletInfo sInfo;
          if (activePresentationView != null) {
	      sl = sharedletViewManager.getSharedlet(activePresentationView);
	      sInfo = sharedletManager.getInfo(sl);
	      // Deactivates every view of the previous sharedlet. That includes the old presentation
	      // view, whose deactivation sets activePresentationView to null, which is why the new
	      // view is assigned only after this.
	      deactivateViews(sInfo.getMIMEType());
	      LogManager.log("LayoutService", "Deactivating "+sInfo.getMIMEType());
          }
          activePresentationView = view;

	  // Only a local activation (activator 1) on a master is broadcast. Peers apply the broadcast
	  // with activator 0 through onMessage and stop there.
	  if (activator == 1){
	      LogManager.log("LayoutService", "###### presentation view activated by itself");
	      String masterSlaveStatus = capabilitiesManager.getRole(SHAREDLET_MIME).toLowerCase();
	      if (masterSlaveStatus.equals(ROLE_MASTER)) {
		  LogManager.log("LayoutService", "######  I am the master, I will activate others' presentation views");
		  sl = sharedletViewManager.getSharedlet(activePresentationView);
		  sInfo = sharedletManager.getInfo(sl);
		  broadcastLaunchCommand(sInfo.getMIMEType());
	      }
	  }
	  else {
	      LogManager.log("LayoutService", "###### presenation view activated by remote master,I will not try to propagate this even if I am also master");
	  }	  

          // The view's Java component replaces the holder's content. revalidate is needed because
          // the holder sits inside a scroll pane viewport and its preferred size may change.
          SharedletViewRenderer javaRenderer = view.getRenderer("application/java");
          if (javaRenderer != null) {
              Component comp = (Component) javaRenderer.getRendering();
              presentationHolder.removeAll();
              presentationHolder.add(comp);
              presentationHolder.revalidate();
              presentationHolder.repaint();
          } else {
              try {
                  NativeRenderer nr = (NativeRenderer) view.getRenderer("application/native");
              } catch (Exception ex) {
                  LogManager.err("LayoutService", "Unable to set native renderer", ex);
              }
          }


          LogManager.log(9, "LayoutService", "Activating presentation view " + view);
          // The view is activated only after its component is in the slot.
          activePresentationView.activate();
      }
  }
  
  protected void activatePresentationView(SharedletView view) {
      activatePresentationView(view, 1);
  }
  
 /**
  * Sends this participant's user ID with the get-active command to everyone on the stream, so the
  * master can reply to it directly. It is skipped when stream setup failed in init.
  */
 private void requestActiveSharedlet() {
     if (layoutPublisher == null) {
         return;
     }
     try {
       GMS_TextMessage myMsg = (GMS_TextMessage) layoutPublisher.createMessage((short) 0, (short) 1);
       myMsg.setProperty(COMMAND_PROPERTY, CMD_GET_ACTIVE);
       
       myMsg.setText(sessionManager.getMyUser().getUserID().toString());
       GMS_MulticastDestinationSelector selector = 
	   (GMS_MulticastDestinationSelector)layoutPublisher.createDestinationSelector("GMS_MulticastDestinationSelector");
       GMS_Destination dest = layoutStream.findDestination(selector); // to every body in this stream

       layoutPublisher.broadcast(myMsg);
       
     }
     catch (GXO_Exception e) {
         LogManager.err("LayoutService", "Unable to send message to get active sharedlet.", e);
     }
 }

 /**
  * Uses the same command as the master's reply, so peers handle it through the active-response
  * branch of onMessage.
  */
 private void broadcastLaunchCommand(String mime) {
     if (layoutPublisher == null) {
         return;
     }
     try {
       GMS_TextMessage myMsg = (GMS_TextMessage)layoutPublisher.createMessage((short) 2, (short) 1);
       myMsg.setProperty(COMMAND_PROPERTY, CMD_ACTIVE_RESPONSE);
       myMsg.setText(mime);
       layoutPublisher.broadcast(myMsg);
       LogManager.log("LayoutService", "Send launch command for "+mime);
     }
	 catch (GXO_Exception e) {
	   LogManager.err("LayoutService", "Unable to send launch command for sharedlet "+mime, e);
	 }
 }

 /**
  * Reads a comma-separated session parameter and activates every view of each named sharedlet.
  * Names without the application/ prefix get it added, so foo becomes application/foo. A missing
  * parameter activates nothing.
  */
 private void activateDisplayActiveViews(){
    Context ctx = ContextManager.getInitialContext();
    String[] a = null;
    try {
	String displayActive = (String)ctx.lookup(DISPLAY_ACTIVE_PARAM);
	a = StringUtil.splitString(displayActive, ',');
    }
    catch (NamingException exception) {
      LogManager.log("LayoutService", "No display order specifiede");
    }

    for (int i=0; a!=null&&i < a.length; i++) {
	if (a[i].startsWith("application/"))
	    activateViews(a[i]);
	else 
	    activateViews("application/"+a[i]);
    }
 }

  /**
   * Places sharedlets in the configured display order: slots 0 to a.length - 1 are reserved for
   * the ordered names, and unlisted sharedlets are appended after them in manager order.
   */
  private void initSharedletViews() {
	Context ctx = ContextManager.getInitialContext();
	String[] a = null;
	try {
	  String displayOrder = (String)ctx.lookup(DISPLAY_ORDER_PARAM);
	  a = StringUtil.splitString(displayOrder, ',');
      // a is assigned before this lookup, so a missing display-active value does not lose the
      // display order already read.
      String displayActive = (String)ctx.lookup(DISPLAY_ACTIVE_PARAM);
      StringUtil.splitString(displayActive, ',');
	}
	catch (NamingException exception) {
      LogManager.log("LayoutService", "No display order specified");
	}
	if (a == null) {
	  a = new String[0];
	}

	// sort sharedlet infos so that they match the desired order
    Vector vi = sharedletManager.getSharedletInfos();
	// The size is enough for every sharedlet plus one slot per order entry. Order entries that
	// match no sharedlet leave null slots, which the placing loop skips.
	SharedletInfo[] infos = new SharedletInfo[vi.size() + a.length];
	int total = a.length;

	Enumeration itr = vi.elements();
	while(itr.hasMoreElements()) {
	  SharedletInfo info = (SharedletInfo)itr.nextElement();
	  boolean found = false;
	  for (int i=0; i < a.length; i++) {
		// Matching uses endsWith, and the first matching order entry wins. With order chat,draw
		// and sharedlets x-draw, x-notes, x-chat, the result is x-chat, x-draw, x-notes. If two
		// sharedlets match one entry, the later overwrites the slot and the earlier one is not
		// placed.
		if (info.getMIMEType().endsWith(a[i])) {
		  infos[i] = info;
		  found = true;
		  break;
		}
	  }
	  if (!found) {
		infos[total++] = info;
	  }
	}

	for (int i=0; i < total; i++) {
	  if (infos[i] != null) {
		placeViews(infos[i]);
	  }
	}
    
  }

  /**
   * Gives a base size for the region from the layout size fields, with tool, control_fixed and
   * free left at 0 by 0. Returns null if the minimum exceeds the base or the maximum is below it;
   * otherwise the preferred size, when given, replaces the base. With base 300 by 200, min 100 by
   * 100 and pref 250 by 150, the result is 250 by 150; a min width of 400 gives null.
   */
  private Dimension computeViewDimension(JavaViewConstraints constraints) {
	Dimension min = constraints.getMinimumSize();
	Dimension pref = constraints.getPreferredSize();
	Dimension max = constraints.getMaximumSize();
	Dimension ret = new Dimension();
	String area = constraints.getProperty("region");

	if (area.equals("application")) {
		ret.setSize(panelWidth, contentHeight - 50);
	} else if (area.equals("control")) {
		ret.setSize(controlWidth, controlHeightSpare);
	} else if (area.equals("present")) {
		ret.setSize(panelWidth, controlHeightSpare);
	}
	if (min != null) {
	  if (min.width > ret.width) {
		return null;
	  }
	  if (min.height > ret.height) {
		return null;
	  }
	}

	if (max != null) {
	  if (max.width < ret.width) {
		return null;
	  }
	  if (max.height < ret.height) {
		return null;
	  }
	}

	if (pref != null) {
	  ret.width = pref.width;
	  ret.height = pref.height;
	}

	return ret;
  }

  /**
   * The region is recorded before the renderer and size checks, so a view that fails them still
   * counts as placed and placeViews will not try it again.
   */
  private void placeView(SharedletView view, String mimeType) {
    SharedletViewInfo viewInfo = sharedletViewManager.getViewInfo(view);
    SharedletViewRenderer renderer = view.getRenderer("application/java");
    JavaViewConstraints constraints = (JavaViewConstraints)viewInfo.getConstraints("application/java");
    Dimension winDimTmp;

    // compute width and height
    winDimTmp = computeViewDimension(constraints);
    String area = constraints.getProperty("region");
    m_view2region.put(view, area);

    if (renderer == null) {
	  LogManager.log("LayoutService", "Renderer for " + viewInfo.getID() + " does not exist...skipping placement");
	  return;
    }

    Component comp = (Component) renderer.getRendering();
    if (comp == null) {
      LogManager.err("LayoutService", "Java rendering for " + viewInfo.getID() + " does not exist.");
      return;
    }
    if (winDimTmp == null) {
      LogManager.err("LayoutService", "View parameteres exceed limits for " + viewInfo.getID());
      return;
    }
    comp.setSize(winDimTmp);

    // Tool views join the top strip and are activated at once; the frame is revalidated because
    // the strip's height can change.
    if (area.equals("tool")) {
      m_toolPanel.getSize();
	  m_toolPanel.add(comp);
	  m_toolPanel.validate();
	  m_toolPanel.repaint();
	  view.activate();
      m_frame.validate();
    } else if (area.equals("control_fixed")) {
	  // Each control_fixed view gets the next GridBag row of the fixed pane. A view whose minimum
	  // and maximum sizes are equal gets no vertical weight, so it keeps its height while the
	  // others share the extra space.
	  GridBagConstraints gbc;
	  ControlViewContainer cvc;

	  cvc = new ControlViewContainer(this, viewInfo.getID(), mimeType, view, comp, controlWidth);
	  gbc = new GridBagConstraints();
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.weightx = 1;
	  gbc.weighty = 1;
	  int y = m_controlFixedPane.getComponentCount();
	  if (comp.getMinimumSize().equals(comp.getMaximumSize())) { // make it non-scaleable
		gbc.weighty = 0;
	  }
	  gbc.gridy = y;
	  m_controlFixedPane.add(comp, gbc);
	  m_controlFixedPane.validate();
	  view.activate();
	  // The container is stored in the view-to-control map even though the component itself, not
	  // the container, is what goes into the pane.
	  m_view2control.put(view, cvc);
	  LogManager.log("LayoutService", "Added control view " + viewInfo.getID());
	} else if (area.equals("control")) {
	  // The container's title is the localized string keyed by the view ID, falling back to the ID
	  // itself. Containers are appended at the end of the scrolling column.
	  ControlViewContainer cvc = new ControlViewContainer(this, StringManager.getResource(viewInfo.getID(), viewInfo.getID()), mimeType, view, comp, controlWidth);
	  m_controlPaneTemp.add(cvc, m_controlPaneTemp.getComponentCount());
	  m_controlPaneTemp.validate();
	  m_view2control.put(view, cvc);
	  LogManager.log("LayoutService", "Added control view " + viewInfo.getID());
	} else if (area.equals("application")) {
	  // BorderLayout keeps one center component, so only the most recently added application view
	  // is laid out.
	  applicationHolder.add(comp, BorderLayout.CENTER);
	  applicationHolder.validate();
	  LogManager.log("LayoutService", "Added application view " + viewInfo.getID());
	} else if (area.equals("free")) {
	  LogManager.log("LayoutService", "Added free form view " + viewInfo.getID());
	} else if (area.equals("present")) {
	  LogManager.log("LayoutService", "Added presentation view " + viewInfo.getID());
	}

  }

  /**
   * Takes the view's component out of the region it was placed in. Every path that reaches the end
   * deactivates the view and drops it from m_view2region, so placeViews can place it again later.
   */
  private void removeView(SharedletView view) {
	SharedletViewRenderer renderer = view.getRenderer("application/java");
	if (renderer == null) {
	  view.deactivate();
	  m_view2region.remove(view);
	  return;
	}
	Component comp = (Component)renderer.getRendering();
	// The constraints are read here but the region comes from m_view2region, so removal follows
	// where the view was actually placed.
	JavaViewConstraints constraints = (JavaViewConstraints)sharedletViewManager.getViewInfo(view).getConstraints("application/java");
	String area = (String)m_view2region.get(view);

	if (area == null) {
	  return;
	}

	if (area.equals("tool")) {
	  m_toolPanel.getSize();
	  m_toolPanel.remove(comp);
	  m_toolPanel.validate();
	  m_toolPanel.repaint();
      
	  m_frame.validate();
	} else if (area.equals("application")) {
	  applicationHolder.remove(comp);
	  applicationHolder.validate();
	  applicationHolder.repaint();
	} else if (area.equals("control")) {
	  m_view2control.remove(view);
	  m_controlPaneTemp.remove(comp);
	  m_controlPaneTemp.validate();
	  m_controlPaneTemp.repaint();
	} else if (area.equals("control_fixed")) {
	  m_view2control.remove(view);
	  m_controlFixedPane.remove(comp);
	  m_controlFixedPane.validate();
	  m_controlFixedPane.repaint();
	} else if (area.equals("present")) {
      presentationHolder.remove(comp);
      presentationHolder.validate();
      presentationHolder.repaint();
    }
    view.deactivate();
    m_view2region.remove(view);
  }

  /**
   * Matches the running role against the sharedlet's role IDs by exact, case-sensitive equality,
   * unlike the master check elsewhere, which lowercases first. Returns null when nothing matches.
   */
  private SharedletRoleInfo findRoleInfo(SharedletInfo sharedlet) {
	// See if any role matches the current running role
	String role = capabilitiesManager.getRole(sharedlet.getMIMEType());
	// iterate through all role infos until one matches the current role name
	for (Enumeration itr = sharedlet.getRoleInfos().elements(); itr.hasMoreElements();) {
	  SharedletRoleInfo roleInfo = (SharedletRoleInfo)itr.nextElement();
	  if (roleInfo.getID().equals(role)) {
		return roleInfo;
	  }
	}

	LogManager.err("LayoutService", "Unable to find a matching role in sharedlet " +
				   sharedlet.getMIMEType() + " for role name " + role);
	return null;
  }

  /**
   * Reconciles the sharedlet's placed views with its current role. A disallowed view that is
   * placed gets removed, an allowed view that is not placed gets placed, and placed allowed views
   * are left untouched. With no matching role, every view is allowed.
   */
  private void placeViews(SharedletInfo sharedlet) {
	SharedletViewInfo viewInfo;
	SharedletView view;
    Vector viewVector;
	Vector roleViews = null;
	long startTime = System.currentTimeMillis();

	viewVector = sharedlet.getViewInfos();
	// Role views must contain ids of views that are allowed to be viewed
	SharedletRoleInfo roleInfo = findRoleInfo(sharedlet);
	if (roleInfo == null) {
	  LogManager.err("LayoutService", "No roles matched so allowing all views");
	} else {
	  roleViews = roleInfo.getRoleViews();
	}

	for (Enumeration itr = viewVector.elements(); itr.hasMoreElements();) {
	  viewInfo = (SharedletViewInfo)itr.nextElement();
	  view = sharedletViewManager.getView(viewInfo);
	  if (view == null) {
		LogManager.err("LayoutService", "View of " + viewInfo.getID() +
					   " not found even though there exist a view info with the same name");
		continue;
	  }
	  // if there is a role, take away all views that are not specified in the role
	  if (roleViews != null && !roleViews.contains(viewInfo.getID())) {
		LogManager.log("LayoutService", "view " + viewInfo.getID() + " is not allowed for sharedlet " +
					   sharedlet.getMIMEType() + " in a role of " + roleInfo.getID());
		// Take away any views that are not be shown for this role!!!!
		if (m_view2region.get(view) != null) {
		  LogManager.log("LayoutService", "Taking away view " + viewInfo.getID());
		  removeView(view);
		}
	  } else if (m_view2region.get(view) == null) {
		// place it, if it is not in the hash table
		placeView(view, sharedlet.getMIMEType());
	  }
	}

	// The elapsed milliseconds are divided by 1000.0 to log seconds.
	LogManager.log(10, "LayoutService", "---- " + (System.currentTimeMillis() - startTime) / 1000.0 + " sec. to render views for " + sharedlet.getMIMEType());
  }

  /**
   * Removes every view of the sharedlet whatever the role; views that were never placed return
   * early inside removeView.
   */
  private void removeViews(SharedletInfo sharedlet) {
    SharedletViewInfo viewInfo;
    SharedletView view;
    Vector viewVector = sharedlet.getViewInfos();

    for (Enumeration itr = viewVector.elements(); itr.hasMoreElements();) {
        viewInfo = (SharedletViewInfo) itr.nextElement();

        view = sharedletViewManager.getView(viewInfo);
        removeView(view);
    }
  }

  /**
   * Builds an icon toggle with a rollover border. It turns raised on entry and lowered on press,
   * and clears on exit; release leaves it lowered until the pointer leaves.
   */
  private JToggleButton createToggleButton(String icon, String selectedIcon, Color c) {
    final Color color = c;
    final JToggleButton button = new JToggleButton();
    final Border raised = BorderFactory.createBevelBorder(BevelBorder.RAISED, color, Color.white, color, new Color(103, 101, 98));
    final Border lowered = BorderFactory.createBevelBorder(BevelBorder.LOWERED, color, Color.white, color, new Color(103, 101, 98));
	byte[] data = null, selectedData = null;

	// If either icon fails to load, the button shows text instead, with no fixed size.
	try {
	  data = StreamUtil.inputStreamToBytes(this.getClass().getResourceAsStream(icon));
	  selectedData = StreamUtil.inputStreamToBytes(this.getClass().getResourceAsStream(selectedIcon));	  

	  ImageIcon myIcon = new ImageIcon(data);
	  ImageIcon mySelectedIcon = new ImageIcon(selectedData);

	  button.setIcon(myIcon);
	  button.setSelectedIcon(mySelectedIcon);

	  // The width is the icon width plus 3, and the height is fixed at 25 for min, preferred and
	  // max alike.
	  Dimension size = new Dimension(myIcon.getIconWidth() + 3, 25);
	  button.setPreferredSize(size);
	  button.setMaximumSize(size);
	  button.setMinimumSize(size);
	} catch (IOException exception) {
	  LogManager.err("LayoutService", "Unable to get Icon " + icon);
	  button.setText("Shrink/Expand");
	}

	button.setBackground(color);
	button.setBorder(null);
	button.addMouseListener(new MouseListener() {
	  public void mouseEntered(MouseEvent e) {
		if (button.isEnabled()) {
		  button.setBorder(raised);
		}
	  }

	  public void mouseReleased(MouseEvent e) {}

	  public void mouseExited(MouseEvent e) {
		button.setBorder(null);
	  }

      public void mouseClicked(MouseEvent e) {}
	  public void mousePressed(MouseEvent e) {
		if (button.isEnabled()) {
		  button.setBorder(lowered);
              }
          }
	});
    return button;
  }

  /*************************** Instance variables ****************************/

  protected static final int TRAP_LAYER = JLayeredPane.DEFAULT_LAYER.intValue() + 10;
  protected JFrame m_frame = new JFrame();
  protected JSplitPane m_bigSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  protected JSplitPane m_smallSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  
  protected JPanel m_presentationPanel = new JPanel();              // presentation views
  protected JPanel m_controlPanel = new JPanel();                   // control views
  protected JPanel m_applicationPanel = new JPanel();               // application views
  protected JPanel m_toolPanel = new JPanel();                      // tool views

  protected JSplitPane m_controlSplitPane = new JSplitPane();
  protected JPanel m_controlPaneTemp = new JPanel();
  protected JPanel m_controlWrapperPane = new JPanel();
  protected JPanel m_controlTrap = new JPanel();
  protected JScrollPane m_controlScrollPane = new JScrollPane();
  /**
   * Both buttons are wired to actionPerformed in init, which tells them apart by source identity.
   */
  private JButton upButton = new ScrollButton("upArrow.gif");
  private JButton downButton = new ScrollButton("downArrow.gif");

  /**
   * Maps each placed view to its region name taken from its Java constraints. Presence of a key is
   * what placeViews treats as already placed.
   */
  protected Hashtable m_view2region = new Hashtable();
  /**
   * Maps views in the control and control_fixed regions to their ControlViewContainer, for
   * expanding and shrinking.
   */
  protected Hashtable m_view2control = new Hashtable();


  /**
   * The one view whose component fills the presentation slot; null while the blank panel is shown.
   */
  private SharedletView activePresentationView = null;
  private JScrollPane presentationScrollPane = new JScrollPane();
  private JPanel presentationHolder = new JPanel();
  protected JPanel m_blankPanel = new BlankPanel();

  protected JPanel m_controlFixedPane = new JPanel();
  private JPanel applicationHolder = new JPanel();

  protected JToggleButton m_hideAppButton = new JToggleButton();
  protected ImageButton m_dockButton = new ImageButton(this.getClass());

  protected Dimension m_screenSize;

  private Vector layoutListeners = new Vector();

  private LayoutWindowListener windowListener;

  /**
   * panelWidth, controlWidth, controlHeightSpare and contentHeight are the base sizes
   * computeViewDimension uses for each region.
   */
  private int spareInt1, spareInt2, panelWidth, controlHeightSpare, controlWidth, contentHeight, spareInt3;

  private SharedletManager sharedletManager;
  private SharedletViewManager sharedletViewManager;
  private CapabilitiesManager capabilitiesManager;
  private CommunicationService communicationService;
  private GMS_Stream layoutStream;
  private GMS_StreamPublisher layoutPublisher;
  private GMS_StreamSubscriber layoutSubscriber;
  private SessionManager sessionManager;
  private PersistentStoreService persistentStore;

  private SharedletRoleInfo roleInfo;
  /**
   * Shared by every participant, so the stream lookup in init finds the same stream everywhere.
   */
  private final static String SHAREDLET_MIME = "application/x-sharedletservice-layout";
  /**
   * Roles are compared to this after lowercasing, so any capitalization of master counts.
   */
  private final static String ROLE_MASTER = "master";
  private final static String ROLE_SLAVE = "slave";
  private final static int ZERO_VALUE = 0;
  private final static int ONE_VALUE = 1;

  /**
   * Keys in the persistent store, written by shutdown and read back by init.
   */
  private final static String  X0_PARAM = "framework.x0";
  private final static String  Y0_PARAM = "framework.y0";
  private final static String  WIDTH_PARAM = "framework.width";
  private final static String  HEIGHT_PARAM = "framework.height";
  private final static String  CONTROL_DIV_PARAM = "control.div";
  private final static String  SMALL_DIV_PARAM = "small.div";
  private final static String  BIG_DIV_PARAM = "big.div";

  /**
   * The message property that holds the command, and the two command values that onMessage
   * handles.
   */
  private final static String COMMAND_PROPERTY = "c";
  private final static String CMD_GET_ACTIVE = "gas";
  private final static String CMD_ACTIVE_RESPONSE = "ars";

  /**
   * Naming context names of the comma-separated lists used for placement order and for initial
   * activation.
   */
  private final static String  DISPLAY_ORDER_PARAM = "session_param/system.displayorder";
  private final static String  DISPLAY_ACTIVE_PARAM = "session_param/system.displayactive";
  /**
   * Region names that activateView, deactivateView and the region queries dispatch on.
   */
  private final static String[] SUPPORTED_REGIONS =
  {
  	"application",
	"control",
	"present",
	"tool"
  };

  protected boolean m_applicationFrameVisible = false;
}
