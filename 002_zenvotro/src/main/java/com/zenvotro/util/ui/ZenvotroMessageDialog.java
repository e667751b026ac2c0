/*
 * Wraps a JOptionPane in a non-modal JDialog. The dialog listens to the pane's value property.
 * Each button press, or a window close turned into CLOSED_OPTION, changes that value.
 * propertyChange then hides the dialog and tells every listener the matching ZenvotroDialogEvent
 * option. setVisible(true) resets the value, so a dialog can be shown again and still report the
 * next choice.
 */
package com.zenvotro.util.ui;

import com.zenvotro.util.ui.dialog.ZenvotroDialogEvent;
import com.zenvotro.util.ui.dialog.ZenvotroDialogListener;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A message dialog (JOptionPane message and option types) that does not block its caller:
 * it hides itself when a button is pressed, or the window is closed, and tells its listeners which one.
 */
public class ZenvotroMessageDialog extends JDialog implements PropertyChangeListener
{
	private JOptionPane pane;
	private Vector listeners = new Vector ();

	public ZenvotroMessageDialog (Component parent, String message, String title, int messageType)
	{
		this (parent, message, title, messageType, JOptionPane.DEFAULT_OPTION, null);
	}

	public ZenvotroMessageDialog (Component parent, String message, String title, int messageType,
								  int optionType, Object icon)
	{
		// The owner is the parent's window, else the parent itself if it is a Window, else no
		// owner at all.
		super (parent == null ? null : SwingUtilities.getWindowAncestor (parent) != null
			   ? SwingUtilities.getWindowAncestor (parent)
			   : (parent instanceof Window ? (Window)parent : null), title);
		setModal (false);
		// A non-Icon icon is ignored, and the pane uses the default icon for messageType.
		pane = new JOptionPane (message, messageType, optionType, icon instanceof Icon ? (Icon)icon : null);
		pane.addPropertyChangeListener (this);
		setContentPane (pane);
		setDefaultCloseOperation (HIDE_ON_CLOSE);
		addWindowListener (new WindowAdapter ()
		{
			public void windowClosing (WindowEvent e)
			{
				// Closing the window is routed through the pane's value, so it reaches listeners
				// by the same path as a button.
				pane.setValue (Integer.valueOf (JOptionPane.CLOSED_OPTION));
			}
		});
		pack ();
		setLocationRelativeTo (parent);
	}

	public void setMessage (String message)
	{
		pane.setMessage (message);
		pack ();
	}

	public void addZenvotroDialogListener (ZenvotroDialogListener listener)
	{
		listeners.addElement (listener);
	}

	public void setVisible (boolean visible)
	{
		if (visible)
		{
			// The pane fires only when its value changes, so without this reset a second OK on a
			// reused dialog would go unreported.
			pane.setValue (JOptionPane.UNINITIALIZED_VALUE);
		}
		super.setVisible (visible);
	}

	public void propertyChange (PropertyChangeEvent e)
	{
		// The reset itself, other properties and changes while hidden are not choices, so they are
		// ignored.
		if (!JOptionPane.VALUE_PROPERTY.equals (e.getPropertyName ())
			|| e.getNewValue () == JOptionPane.UNINITIALIZED_VALUE || !isVisible ())
		{
			return;
		}
		// Calls the JDialog method directly, since this class's setVisible override only matters
		// when showing.
		super.setVisible (false);
		int option = ZenvotroDialogEvent.CLOSED_OPTION;
		if (e.getNewValue () instanceof Integer)
		{
			int value = ((Integer)e.getNewValue ()).intValue ();
			// JOptionPane.YES_OPTION has the same value as OK_OPTION, so Yes is also reported as
			// OK; any other value, or a non-Integer option, stays CLOSED_OPTION.
			if (value == JOptionPane.OK_OPTION)
			{
				option = ZenvotroDialogEvent.OK_OPTION;
			}
			else if (value == JOptionPane.NO_OPTION)
			{
				option = ZenvotroDialogEvent.NO_OPTION;
			}
			else if (value == JOptionPane.CANCEL_OPTION)
			{
				option = ZenvotroDialogEvent.CANCEL_OPTION;
			}
		}
		ZenvotroDialogEvent event = new ZenvotroDialogEvent (this, option);
		// Listeners run on the thread that changed the pane's value, after the dialog is hidden,
		// in the order they were added.
		for (int i = 0; i < listeners.size (); i++)
		{
			((ZenvotroDialogListener)listeners.elementAt (i)).dialogActionPerformed (event);
		}
	}
}
