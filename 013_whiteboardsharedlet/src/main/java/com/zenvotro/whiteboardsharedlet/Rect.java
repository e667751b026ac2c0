/*
 * The outline of the rectangle spanned by the two end points.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class Rect extends Shape{
    public Rect(int x1,int y1,int x2,int y2){
        super(x1,y1,x2,y2);
    }

    protected Shape copy(){
        Point a=getFirstPoint(),b=getSecondPoint();
        return new Rect(a.x,a.y,b.x,b.y);
    }

    protected void paintShape(Graphics2D g,int offset){
        Rectangle r=frame(offset);
        // drawRect's outline spans width + 1 by height + 1 pixels, so it runs through both end
        // points without the +1 the filled shapes add.
        g.drawRect(r.x,r.y,r.width,r.height);
    }

    protected boolean isOnObject(Point p,int offset,int tolerance){
        Rectangle outer=frame(offset);
        // The hit area is the band within the tolerance of the edges. For frame 0,0,10,10 and
        // tolerance 3, outer is -3,-3,16,16 and inner is 3,3,4,4. A frame too small to shrink gets
        // a negative size, so its inner rectangle contains nothing.
        outer.grow(tolerance,tolerance);
        Rectangle inner=frame(offset);
        inner.grow(-tolerance,-tolerance);
        return outer.contains(p)&&!inner.contains(p);
    }
}
