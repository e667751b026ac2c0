/*
 * The rectangle spanned by the two end points, filled.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class FilledRect extends Shape{
    public FilledRect(int x1,int y1,int x2,int y2){
        super(x1,y1,x2,y2);
    }

    protected Shape copy(){
        Point a=getFirstPoint(),b=getSecondPoint();
        return new FilledRect(a.x,a.y,b.x,b.y);
    }

    protected void paintShape(Graphics2D g,int offset){
        Rectangle r=frame(offset);
        // As in FilledOval, the +1 takes in both end points: points at x 10 and 20 give width 10,
        // and the fill covers columns 10 to 20.
        g.fillRect(r.x,r.y,r.width+1,r.height+1);
    }

    protected boolean isOnObject(Point p,int offset,int tolerance){
        Rectangle r=frame(offset);
        // The hit rectangle is given the painted size, so exactly the filled area counts; the
        // tolerance is not used.
        r.setSize(r.width+1,r.height+1);
        return r.contains(p);
    }
}
