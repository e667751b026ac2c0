/*
 * A straight line between the two end points.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;

public class Line extends Shape{
    public Line(int x1,int y1,int x2,int y2){
        super(x1,y1,x2,y2);
    }

    protected Shape copy(){
        Point a=getFirstPoint(),b=getSecondPoint();
        return new Line(a.x,a.y,b.x,b.y);
    }

    protected void paintShape(Graphics2D g,int offset){
        Point a=getFirstPoint(),b=getSecondPoint();
        // The offset is (line width - 1) / 2 from Shape.paint: for width 5 it is 2, which keeps
        // the whole stroke inside the component.
        g.drawLine(a.x+offset,a.y+offset,b.x+offset,b.y+offset);
    }

    protected boolean isOnObject(Point p,int offset,int tolerance){
        Point a=getFirstPoint(),b=getSecondPoint();
        // A hit is any point within the tolerance of the segment; Shape.isOnObject passes max(3,
        // line width / 2 + 1), so a width 1 line accepts points up to 3 pixels away.
        return Line2D.ptSegDist(a.x+offset,a.y+offset,b.x+offset,b.y+offset,p.x,p.y)<=tolerance;
    }
}
