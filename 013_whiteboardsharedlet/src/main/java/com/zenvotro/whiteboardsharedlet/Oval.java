/*
 * The outline of the ellipse inside the rectangle spanned by the two end points.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public class Oval extends Shape{
    public Oval(int x1,int y1,int x2,int y2){
        super(x1,y1,x2,y2);
    }

    protected Shape copy(){
        Point a=getFirstPoint(),b=getSecondPoint();
        return new Oval(a.x,a.y,b.x,b.y);
    }

    protected void paintShape(Graphics2D g,int offset){
        Rectangle r=frame(offset);
        // No +1 here because drawOval's outline already covers width + 1 by height + 1 pixels,
        // which is the same area FilledOval fills.
        g.drawOval(r.x,r.y,r.width,r.height);
    }

    protected boolean isOnObject(Point p,int offset,int tolerance){
        Rectangle r=frame(offset);
        // Only a ring around the outline counts, between an ellipse grown by the tolerance and one
        // shrunk by it: for frame 0,0,20,20 and tolerance 3 the centre (10,10) misses. When the
        // frame is under twice the tolerance, the inner ellipse has a negative size, contains
        // nothing, and the whole outer ellipse counts.
        Ellipse2D outer=new Ellipse2D.Double(r.x-tolerance,r.y-tolerance,r.width+2*tolerance,r.height+2*tolerance);
        Ellipse2D inner=new Ellipse2D.Double(r.x+tolerance,r.y+tolerance,r.width-2*tolerance,r.height-2*tolerance);
        return outer.contains(p)&&!inner.contains(p);
    }
}
