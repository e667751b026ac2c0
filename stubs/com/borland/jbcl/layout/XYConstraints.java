/*
 * Stand-in for the UI designer's absolute-position constraint (not served by any registry): a
 * component's x, y, width and height in its container; a width or height of -1 means the
 * component's preferred size. The layout keeps this very object, so changing it moves the
 * component at the next layout.
 */
package com.borland.jbcl.layout;

public class XYConstraints
{
    int x;
    int y;
    int width;
    int height;

    public XYConstraints(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
