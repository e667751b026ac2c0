/*
 * Sizes and places a container's visible children in one column. layoutSize adds up their
 * preferred or minimum heights. layoutContainer measures the column's preferred height, picks a
 * starting y from the alignment (or, in a viewport, from the current scroll position), then sets
 * each child's bounds from top to bottom. Nothing is stored per component, so every call reads the
 * container's current children.
 */
package com.zenvotro.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JViewport;

/**
 * Lays the visible components out top to bottom at their preferred heights. hfill stretches
 * each to the container's width; vfill gives the last one the height left over. Without vfill
 * the column sits at the top, middle or bottom (align). As a viewport's layout it keeps the
 * view scrolled where it is.
 */
public class VerticalFlowLayout implements LayoutManager
{
	public static final int TOP = 0;
	public static final int MIDDLE = 1;
	public static final int BOTTOM = 2;

	private int align;
	private int hgap;
	private int vgap;
	private boolean hfill;
	private boolean vfill;

	public VerticalFlowLayout ()
	{
		this (TOP, 5, 5, true, false);
	}

	public VerticalFlowLayout (boolean hfill, boolean vfill)
	{
		this (TOP, 5, 5, hfill, vfill);
	}

	public VerticalFlowLayout (int align, int hgap, int vgap, boolean hfill, boolean vfill)
	{
		this.align = align;
		this.hgap = hgap;
		this.vgap = vgap;
		this.hfill = hfill;
		this.vfill = vfill;
	}

	public void setHgap (int hgap)
	{
		this.hgap = hgap;
	}

	public void setVgap (int vgap)
	{
		this.vgap = vgap;
	}

	public void addLayoutComponent (String name, Component comp)
	{
	}

	public void removeLayoutComponent (Component comp)
	{
	}

	public Dimension preferredLayoutSize (Container target)
	{
		return layoutSize (target, true);
	}

	public Dimension minimumLayoutSize (Container target)
	{
		return layoutSize (target, false);
	}

	/**
	 * Width is the widest child; height is the sum of the children plus one vgap between
	 * neighbours, with insets and a gap on both sides. Example: visible children 20 and 30 high,
	 * vgap 5, no insets: 20+30+5+2*5 = 65.
	 */
	private Dimension layoutSize (Container target, boolean preferred)
	{
		synchronized (target.getTreeLock ())
		{
			Dimension dim = new Dimension (0, 0);
			int visible = 0;
			for (int i = 0; i < target.getComponentCount (); i++)
			{
				Component c = target.getComponent (i);
				if (c.isVisible ())
				{
					Dimension d = preferred ? c.getPreferredSize () : c.getMinimumSize ();
					dim.width = Math.max (dim.width, d.width);
					dim.height += d.height;
					visible++;
				}
			}
			if (visible > 0)
			{
				dim.height += (visible - 1) * vgap;
			}
			Insets insets = target.getInsets ();
			dim.width += insets.left + insets.right + 2 * hgap;
			dim.height += insets.top + insets.bottom + 2 * vgap;
			return dim;
		}
	}

	public void layoutContainer (Container target)
	{
		synchronized (target.getTreeLock ())
		{
			Insets insets = target.getInsets ();
			// The free area inside the insets and the outer gaps; it can be negative when the
			// container is smaller than those margins.
			int width = target.getWidth () - insets.left - insets.right - 2 * hgap;
			int height = target.getHeight () - insets.top - insets.bottom - 2 * vgap;
			int used = 0;
			int last = -1;
			for (int i = 0; i < target.getComponentCount (); i++)
			{
				Component c = target.getComponent (i);
				if (c.isVisible ())
				{
					// used is the column's height: preferred heights plus one vgap before every
					// visible child except the first; last records the last visible index.
					used += c.getPreferredSize ().height + (last < 0 ? 0 : vgap);
					last = i;
				}
			}
			int y = insets.top + vgap;
			// Alignment applies only when the column is shorter than the area and vfill is off;
			// with vfill the column always starts at the top.
			if (!vfill && used < height)
			{
				if (align == MIDDLE)
				{
					// Example: height 200 and used 120 put the column 40 px below the top gap.
					y += (height - used) / 2;
				}
				else if (align == BOTTOM)
				{
					y += height - used;
				}
			}
			if (target instanceof JViewport && last >= 0)
			{
				// a viewport's view stays where it was scrolled to, as far as its height allows
				y -= Math.max (Math.min (y - target.getComponent (0).getY (), used - height), 0);
			}
			for (int i = 0; i <= last; i++)
			{
				Component c = target.getComponent (i);
				if (!c.isVisible ())
				{
					continue;
				}
				Dimension d = c.getPreferredSize ();
				// hfill takes the full width; otherwise the preferred width is capped at the
				// available width.
				int w = hfill ? width : Math.min (d.width, width);
				int h = d.height;
				if (vfill && i == last)
				{
					// The bottom edge of the free area is insets.top+vgap+height, so the last
					// child reaches it but never shrinks below its preferred height.
					h = Math.max (h, insets.top + vgap + height - y);
				}
				c.setBounds (insets.left + hgap, y, w, h);
				y += h + vgap;
			}
		}
	}
}
