/*
 * Event carrying a color, black unless set, whose getComponent returns the event's source object.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Color;
import java.util.EventObject;

public class ColorSelectionEvent extends EventObject{
    private Color color=Color.black;

    public ColorSelectionEvent(Object o){
        super(o);
    }

    public Object getComponent(){
        return source;
    }

    public void setColor(Color c){
        color=c;
    }

    public Color getColor(){
        return color;
    }
}
