/*
 * Shows tool tips with its own pair of Swing timers. Entering a registered component records it
 * and the pointer position and starts the show timer. When that timer fires, actionPerformed pops
 * up the component's tool tip text near the pointer and starts the dismiss timer. Leaving,
 * pressing or the dismiss timer hides the popup.
 */
package com.zenvotro.util.ui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;

/**
 * Shows the tool tips of the components registered with it, after its own initial delay and
 * for its own dismiss delay; it works while Swing's shared ToolTipManager is switched off.
 */
public class ZenvotroToolTipManager extends MouseAdapter implements ActionListener
{
	private Timer showTimer;
	private Timer dismissTimer;
	private JComponent current;
	private Point where;
	private Popup popup;

	public ZenvotroToolTipManager ()
	{
		// Fires once, 750 ms after the last entry, by default.
		showTimer = new Timer (750, this);
		showTimer.setRepeats (false);
		// Hides the tip 4 s after it appears, by default.
		dismissTimer = new Timer (4000, new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				hideTip ();
			}
		});
		dismissTimer.setRepeats (false);
	}

	public void setInitialDelay (int milliseconds)
	{
		showTimer.setInitialDelay (milliseconds);
	}

	public void setDismissDelay (int milliseconds)
	{
		// The new delay takes effect when the timer is next restarted, which happens each time a
		// tip is shown.
		dismissTimer.setInitialDelay (milliseconds);
	}

	public void registerComponent (JComponent component)
	{
		// Removing first keeps a component registered twice from receiving each event twice.
		component.removeMouseListener (this);
		component.removeMouseMotionListener (this);
		component.addMouseListener (this);
		component.addMouseMotionListener (this);
	}

	public void mouseEntered (MouseEvent e)
	{
		// Registered components are JComponents, so the source can be cast.
		current = (JComponent)e.getSource ();
		where = e.getPoint ();
		// restart makes each entry wait the full delay again, even when the pointer came from
		// another registered component.
		showTimer.restart ();
	}

	public void mouseMoved (MouseEvent e)
	{
		where = e.getPoint ();
	}

	public void mouseExited (MouseEvent e)
	{
		showTimer.stop ();
		hideTip ();
		current = null;
	}

	public void mousePressed (MouseEvent e)
	{
		// A press cancels any pending or shown tip; the next tip appears only after the pointer
		// leaves and enters again.
		showTimer.stop ();
		hideTip ();
	}

	/** The initial delay is over: show the tip of the component under the mouse. */
	public void actionPerformed (ActionEvent e)
	{
		// The component may have been hidden or removed while the timer ran.
		if (current == null || !current.isShowing ())
		{
			return;
		}
		String text = current.getToolTipText ();
		if (text == null || text.length () == 0)
		{
			return;
		}
		// Any earlier popup is hidden first, so at most one tip is showing.
		hideTip ();
		JToolTip tip = current.createToolTip ();
		tip.setTipText (text);
		Point p = current.getLocationOnScreen ();
		// The tip appears 20 px below the last pointer position, in screen coordinates.
		popup = PopupFactory.getSharedInstance ().getPopup (current, tip, p.x + where.x, p.y + where.y + 20);
		popup.show ();
		dismissTimer.restart ();
	}

	private void hideTip ()
	{
		dismissTimer.stop ();
		if (popup != null)
		{
			popup.hide ();
			popup = null;
		}
	}
}
