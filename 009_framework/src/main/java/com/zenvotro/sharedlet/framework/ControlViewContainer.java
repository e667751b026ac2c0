/*
 * Shows a sharedlet's control view under a clickable title button that toggles it between expanded
 * and shrunk. A click reaches actionPerformed, whether it comes from the user or from expandView
 * or shrinkView through doClick. actionPerformed tells the DefaultLayoutService to activate or
 * deactivate views, then calls the NoClick method that adds or removes the control view. The
 * shrunk flag is the shared state: it starts true with the control view not added, and each
 * NoClick method returns early when already in the requested state. After each change the layout
 * service's control scroll pane is put back at its previous scroll position.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewManager;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ButtonManager;
import com.zenvotro.util.ui.ImageButton;
import com.zenvotro.util.ui.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Container holding a sharedlet's control view below a title button that
 * expands and shrinks it.
 */
class ControlViewContainer extends JPanel implements ActionListener
{
	/**
	 * True while the control view is not a child of this panel; only the two NoClick methods
	 * change it.
	 */
	private boolean shrunk = true;
	private ImageButton titleButton;
	private JComponent controlView;
	private JLabel titleLabel;
	private JLabel statusLabel;
	private int width;
	private VerticalFlowLayout layout;
	private DefaultLayoutService layoutService;
	private SharedletViewManager viewManager;

	private static int DEFAULT_WIDTH = 80;
	private static int BUTTON_HEIGHT = 34;
	private static int BORDER_WIDTH = 2;
	private static int MARGIN = 10;

	private String viewName;
	private Dimension preferredSize;
	private SharedletView sharedletView;

	ControlViewContainer (
							 DefaultLayoutService service,
							 String title,
							 String name,
							 SharedletView view,
							 Component controlComponent,
							 int containerWidth)
	{
		layoutService = service;
		viewName = name;

		try
		{
			SharedletManager manager = (SharedletManager)ContextManager.getInitialContext ().lookup ("services/SharedletManager");
			viewManager = manager.getViewManager ();
		}
		catch (NamingException namingException)
		{
			LogManager.err ("ControlTrap","Unable to locate sharedlet manager");
		}

		controlView = (JComponent)controlComponent;
		sharedletView = view;
		// Leaves MARGIN pixels of the given width unused; for example a containerWidth of 200
		// gives a width of 190.
		width = containerWidth - MARGIN;
		layout = new VerticalFlowLayout (0, 2,2, true, false);
		setLayout (layout);

		// The control view is not added here; expandViewNoClick adds it first, so a new container
		// shows only its title button.
		titleButton = new ImageButton (getClass ());

		String icons[] =
						 {
						 "sbar_left_passive.gif",
						 "sbar_middle_passive.gif",
						 "sbar_right_passive.gif",
						 "sbar_left_active.gif",
						 "sbar_middle_active.gif",
						 "sbar_right_active.gif",
						 null, null, null };
		
		ButtonManager.buildButton (this, titleButton, icons, title, title,
				 new Color [] {Color.darkGray, Color.white, Color.lightGray},
				 new Color [] {Color.gray, Color.gray, Color.gray},
				 1, new Font ("arial", Font.BOLD, 14));	
		try
		{
			titleButton.addActionListener (this);
			add (titleButton);
		}
		catch (Exception e)
		{
			LogManager.err ("ControlContainer", "Unable to load title bar graphics", e);
		}

		Dimension dim = new Dimension (width - BORDER_WIDTH * 2 - 5, 1000);
		preferredSize = controlView.getPreferredSize ();

		Border border = BorderFactory.createEtchedBorder ();
		controlView.setBorder (border);


		LogManager.log (5, "LayoutService", "Control view for " + title + " at: " + preferredSize);
	}

	public boolean isShrunk ()
	{
		return shrunk;
	}

	public void expandView ()
	{
		if (shrunk)
		{
			// Goes through the button so that actionPerformed runs and the layout service is told,
			// instead of only changing this panel.
			titleButton.doClick ();
		}
	}

	// Expand the view without clicking the title button, keeping the
	// scroll position of the control pane
	public void expandViewNoClick ()
	{
		if (!shrunk)
		{
			return;
		}

		shrunk = false;

		// Appending after the title button keeps the control view below it in the vertical layout.
		// The container must already have a parent, since getParent() is used here without a null
		// check.
		add (controlView, getComponentCount ());
		titleButton.setSelected (true);
		getParent ().validate ();

		// The viewport position is read before revalidating and set back afterwards, so growing
		// this panel does not move the scroll pane's view.
		Point p = layoutService.m_controlScrollPane.getViewport ().getViewPosition ();

		layoutService.m_controlPaneTemp.revalidate ();
		layoutService.m_controlScrollPane.getViewport ().setViewPosition (p);

		sharedletView.activate ();
	}

	public void shrinkView ()
	{
		if (!shrunk)
		{
			titleButton.doClick ();
		}

		// The parent is validated on every call, even when the view was already shrunk and nothing
		// was clicked.
		Container parent = getParent ();
		if (parent != null)
		{
			parent.validate ();
		}
	}

	public void shrinkViewNoClick ()
	{
		if (shrunk)
		{
			return;
		}

		shrunk = true;

		remove (controlView);
		titleButton.setSelected (false);

		Container parent = getParent ();
		if (parent != null)
		{

			parent.validate ();

			// The same read, revalidate and restore sequence as in expandViewNoClick, so removing
			// the control view does not move the scroll pane's view.
			Point p = layoutService.m_controlScrollPane.getViewport ().getViewPosition ();

			layoutService.m_controlPaneTemp.revalidate ();
			layoutService.m_controlScrollPane.getViewport ().setViewPosition (p);
		}

		sharedletView.deactivate ();
	}

	public void actionPerformed (ActionEvent e)
	{
		if (shrunk)
		{
			// The layout service is told about the change before this panel changes its own state.
			layoutService.activateViews (viewName, sharedletView);
			expandViewNoClick ();
		}
		else
		{
			layoutService.deactivateViews (viewName, sharedletView);
			shrinkViewNoClick ();
		}
	}
}
