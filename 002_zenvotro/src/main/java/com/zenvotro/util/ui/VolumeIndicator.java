/*
 * Draws a level meter. The value is clamped to the minimum-to-maximum range, scaled to a number of
 * lit bars, and each bar is filled in the full or the empty colour. The bar shape chosen through
 * setBarPreferredSize decides both the preferred size and whether the bars run across or upward.
 */
package com.zenvotro.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A row or column of bars lit in proportion to value / maximum: a row when the bars are
 * taller than wide, else a column filling from the bottom.
 */
public class VolumeIndicator extends JComponent
{
	private int gap;
	private Color emptyColor = Color.lightGray;
	private Color fullColor = Color.green.darker ();
	private int bars;
	private int maximum;
	private int minimum;
	private int value;
	/**
	 * The default of 6 wide by 16 high makes a row.
	 */
	private Dimension barSize = new Dimension (6, 16);

	public VolumeIndicator (int bars)
	{
		// Defaults: 1 px gap, range 0 to 100, value 0, light grey for empty bars.
		this (1, Color.lightGray, bars, 100, 0, 0);
	}

	public VolumeIndicator (int gap, Color emptyColor, int bars, int maximum, int minimum, int value)
	{
		this.gap = gap;
		this.emptyColor = emptyColor;
		this.bars = bars;
		this.maximum = maximum;
		this.minimum = minimum;
		this.value = value;
	}

	public void setValue (int value)
	{
		this.value = value;
		repaint ();
	}

	public int getValue ()
	{
		return value;
	}

	public void setMaximum (int maximum)
	{
		this.maximum = maximum;
	}

	public void setBarPreferredSize (Dimension size)
	{
		barSize = size;
	}

	public void setEmptyColor (Color color)
	{
		emptyColor = color;
	}

	private boolean isRow ()
	{
		// Square bars count as a row.
		return barSize.height >= barSize.width;
	}

	public Dimension getPreferredSize ()
	{
		if (isPreferredSizeSet ())
		{
			return super.getPreferredSize ();
		}
		return isRow () ? new Dimension (bars * (barSize.width + gap), barSize.height)
			: new Dimension (barSize.width, bars * (barSize.height + gap));
	}

	protected void paintComponent (Graphics g)
	{
		int range = Math.max (maximum - minimum, 1);
		// The value is clamped into range before scaling, then rounded. Example: value 55, range 0
		// to 100, 10 bars: 55*10/100 = 5.5, so 6 bars are lit. Taking range as at least 1 avoids
		// dividing by zero when the maximum equals the minimum.
		int lit = (int)Math.round ((double)(Math.min (Math.max (value, minimum), maximum) - minimum) * bars / range);
		for (int i = 0; i < bars; i++)
		{
			g.setColor (i < lit ? fullColor : emptyColor);
			if (isRow ())
			{
				// Each bar gets an equal share of the current width minus the gap, at least 1 px
				// even when the component is too narrow.
				int w = Math.max (getWidth () / bars - gap, 1);
				g.fillRect (i * (w + gap), 0, w, getHeight ());
			}
			else
			{
				int h = Math.max (getHeight () / bars - gap, 1);
				// Bar i ends (i+1) steps above the bottom, so bar 0, the first to light, sits
				// lowest.
				g.fillRect (0, getHeight () - (i + 1) * (h + gap), getWidth (), h);
			}
		}
	}
}
