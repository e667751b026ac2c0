/*
 * Stand-in for the UI designer's absolute-position layout (not served by any registry): places
 * each component at the XYConstraints object it was added with, kept by reference; -1 for a
 * width or height gives the preferred size. A component added without constraints keeps its
 * bounds. The preferred size of the container reaches the farthest component.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2
{
    private Hashtable constraints = new Hashtable();

    public void addLayoutComponent(Component comp, Object constraint)
    {
        if (constraint instanceof XYConstraints)
            constraints.put(comp, constraint);
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
        constraints.remove(comp);
    }

    private Rectangle boundsOf(Component comp)
    {
        XYConstraints c = (XYConstraints) constraints.get(comp);
        if (c == null)
            return comp.getBounds();
        Dimension preferred = (c.width < 0 || c.height < 0) ? comp.getPreferredSize() : null;
        return new Rectangle(c.x, c.y, c.width < 0 ? preferred.width : c.width,
            c.height < 0 ? preferred.height : c.height);
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets insets = parent.getInsets();
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                Component comp = parent.getComponent(i);
                Rectangle r = boundsOf(comp);
                comp.setBounds(insets.left + r.x, insets.top + r.y, r.width, r.height);
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Dimension size = new Dimension(0, 0);
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                Rectangle r = boundsOf(parent.getComponent(i));
                size.width = Math.max(size.width, r.x + r.width);
                size.height = Math.max(size.height, r.y + r.height);
            }
            Insets insets = parent.getInsets();
            size.width += insets.left + insets.right;
            size.height += insets.top + insets.bottom;
            return size;
        }
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container target)
    {
    }
}
