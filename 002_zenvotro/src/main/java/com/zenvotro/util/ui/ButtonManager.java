/*
 * Turns a toggle button into an image bar. buildButton loads up to three sets of left, middle and
 * right images (one set per state) as resources beside the button's anchor class. It then gives
 * the button one BarIcon per state. Each BarIcon paints the images across the owner's whole width
 * and draws the text, with an optional shadow, over them. When the passive set cannot be loaded,
 * the button falls back to plain text.
 */
package com.zenvotro.util.ui;

import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.misc.LogManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Builds image buttons.
 */
public class ButtonManager
{
	/**
	 * Dresses the button: icons holds left, middle and right images for the passive, active
	 * (selected) and pressed states (null entries: that state uses the passive images); the
	 * middle image is stretched to the owner's width. textColors are the text colours for
	 * passive, active and pressed; shadowColors the colours of the text's shadow, drawn
	 * shadowOffset pixels down and right.
	 */
	public static ImageButton buildButton (Container owner, ImageButton button, String[] icons,
										   String text, String toolTip, Color[] textColors,
										   Color[] shadowColors, int shadowOffset, Font font)
	{
		// Resource paths in icons resolve relative to this class's package unless they start with
		// '/'.
		Class anchor = button.getResourceAnchor ();
		Image[][] images = new Image[3][];
		for (int state = 0; state < 3; state++)
		{
			// Each state reads three consecutive entries: passive icons[0..2], active icons[3..5],
			// pressed icons[6..8].
			images[state] = load (anchor, icons, state * 3);
		}
		// Without passive images, the active and pressed images are ignored too, and the button
		// shows only its text.
		if (images[0] == null)
		{
			LogManager.warn ("ButtonManager", "No images for button " + text + ", using a plain button");
			button.setText (text);
			button.setFont (font);
		}
		else
		{
			button.setIcon (new BarIcon (owner, images[0], text, font, textColors[0], shadowColors[0], shadowOffset));
			// Pressed falls back to active, which falls back to passive, so with only three icons
			// all three BarIcons share one image set but keep their own text colours; textColors
			// and shadowColors still need three entries each.
			Image[] active = images[1] != null ? images[1] : images[0];
			button.setSelectedIcon (new BarIcon (owner, active, text, font, textColors[1], shadowColors[1], shadowOffset));
			Image[] pressed = images[2] != null ? images[2] : active;
			button.setPressedIcon (new BarIcon (owner, pressed, text, font, textColors[2], shadowColors[2], shadowOffset));
			// The images themselves draw the button's face, so Swing's border, background and
			// margin are switched off.
			button.setBorderPainted (false);
			button.setContentAreaFilled (false);
			button.setMargin (new Insets (0, 0, 0, 0));
			button.setHorizontalAlignment (SwingConstants.LEFT);
		}
		button.setToolTipText (toolTip);
		return button;
	}

	private static Image[] load (Class anchor, String[] icons, int from)
	{
		Image[] parts = new Image[3];
		for (int i = 0; i < 3; i++)
		{
			// A state is all three images or none: a missing entry anywhere in its triple discards
			// the whole state.
			if (icons == null || icons.length <= from + i || icons[from + i] == null)
			{
				return null;
			}
			try
			{
				// Reading through StreamUtil turns a resource that is not there into an
				// IOException, which lands in the catch below.
				parts[i] = new ImageIcon (StreamUtil.inputStreamToBytes (anchor.getResourceAsStream (icons[from + i]))).getImage ();
			}
			catch (Exception e)
			{
				LogManager.warn ("ButtonManager", "Unable to load " + icons[from + i]);
				return null;
			}
		}
		return parts;
	}

	/**
	 * Left, stretched middle and right images with the text on top.
	 */
	private static class BarIcon implements Icon
	{
		private Component owner;
		private Image[] parts;
		private String text;
		private Font font;
		private Color color;
		private Color shadow;
		private int offset;

		BarIcon (Component owner, Image[] parts, String text, Font font, Color color, Color shadow, int offset)
		{
			this.owner = owner;
			this.parts = parts;
			this.text = text;
			this.font = font;
			this.color = color;
			this.shadow = shadow;
			this.offset = offset;
		}

		public int getIconWidth ()
		{
			int w = owner.getWidth ();
			// The icon follows the owner's width so the bar stretches with it; 150 is used before
			// the owner has been laid out and still has width 0.
			return w > 0 ? w : 150;
		}

		public int getIconHeight ()
		{
			// The middle image sets the height, with 20 as the floor; getHeight(null) gives -1
			// while the size is unknown, which also yields 20.
			return Math.max (parts[1].getHeight (null), 20);
		}

		public void paintIcon (Component c, Graphics g, int x, int y)
		{
			int w = getIconWidth ();
			int h = getIconHeight ();
			// getWidth(null) can give -1 for an image whose size is not known yet, so each cap is
			// clamped to 0.
			int lw = Math.max (parts[0].getWidth (null), 0);
			int rw = Math.max (parts[2].getWidth (null), 0);
			g.drawImage (parts[0], x, y, lw, h, null);
			// Example: owner width 200, left cap 10, right cap 12: the middle is drawn at x+10
			// with width 178, and the right cap at x+188.
			g.drawImage (parts[1], x + lw, y, Math.max (w - lw - rw, 0), h, null);
			g.drawImage (parts[2], x + w - rw, y, rw, h, null);
			if (text != null)
			{
				g.setFont (font);
				// Centres the text's ascent in the bar, lifted by 2 px; for h=24 and ascent 12,
				// the baseline is y+16.
				int ty = y + (h + g.getFontMetrics ().getAscent ()) / 2 - 2;
				if (shadow != null && offset > 0)
				{
					g.setColor (shadow);
					// The shadow is painted first so the text lands on top of it; the text starts
					// 6 px past the left cap.
					g.drawString (text, x + lw + 6 + offset, ty + offset);
				}
				g.setColor (color);
				g.drawString (text, x + lw + 6, ty);
			}
		}
	}
}
