/*
 * Lightweight AWT component that paints a solid rectangle in a settable color.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class ColorIcon extends Component{
    private int width;
    private int height;
    private Color color=null;
    public ColorIcon(int w, int h, Color c){
        super();
        width=w;
        height=h;
        color=c;
    }

    /**
     * Fills from the origin using the width and height given to the constructor, not the
     * component's current bounds.
     */
    public void paint(Graphics g){
        super.paint(g);
        g.setColor(color);
        g.fillRect(0,0,width,height);
    }

    public Color getColorChoice(){
        return color;
    }

    public void setColorChoice(Color c){
        color=c;
    }
}
