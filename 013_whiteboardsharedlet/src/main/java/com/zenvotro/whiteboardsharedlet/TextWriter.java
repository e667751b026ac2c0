/*
 * A text on the whiteboard: a transparent text area that grows with its text. The active or
 * selected one (status true) shows a frame around its margin.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Color;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicBorders;

public class TextWriter extends JTextArea implements Cloneable{
    private boolean status=false;

    public TextWriter(){
        super();
        setStatus(false);
    }

    public void setStatus(boolean active){
        status=active;
        if(active)
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),new BasicBorders.MarginBorder()));
        else
            setBorder(new BasicBorders.MarginBorder());
        repaint();
    }

    public boolean getStatus(){
        return status;
    }

    /**
     * The point is in the canvas' coordinates.
     */
    public boolean isInBounds(Point p){
        return getBounds().contains(p);
    }

    public Object clone(){
        TextWriter t=new TextWriter();
        t.setFont(getFont());
        t.setForeground(getForeground());
        t.setBackground(getBackground());
        t.setOpaque(isOpaque());
        t.setMargin(getMargin());
        t.setText(getText());
        t.setBounds(getBounds());
        return t;
    }
}
