/*
 * A drawing on the whiteboard: a lightweight component whose two end points are relative to the
 * smallest x and y of the drawing. The component is placed (line width - 1) / 2 pixels up and
 * left of that corner, so a wide stroke stays inside it. A selected shape (status true) shows a
 * dashed frame.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

public abstract class Shape extends Component implements Cloneable{
    private Point firstPoint;
    private Point secondPoint;
    private Color color=Color.black;
    private int lineWidth=1;
    private boolean status=false;

    public Shape(int x1,int y1,int x2,int y2){
        super();
        setEndPoint(x1,y1,x2,y2);
    }

    /**
     * A new shape of the same kind with the same end points.
     */
    protected abstract Shape copy();

    /**
     * Paints the drawing; the graphics is set to the color and line width.
     */
    protected abstract void paintShape(Graphics2D g,int offset);

    /**
     * Whether the point, relative to this component, lies on the drawing, the given number of
     * pixels around it counting.
     */
    protected abstract boolean isOnObject(Point p,int offset,int tolerance);

    public void setEndPoint(int x1,int y1,int x2,int y2){
        firstPoint=new Point(x1,y1);
        secondPoint=new Point(x2,y2);
    }

    public Point getFirstPoint(){
        return new Point(firstPoint);
    }

    public Point getSecondPoint(){
        return new Point(secondPoint);
    }

    public void setColor(Color c){
        color=c;
    }

    public Color getColor(){
        return color;
    }

    public void setLineWidth(int width){
        lineWidth=width;
    }

    public int getLineWidth(){
        return lineWidth;
    }

    public void setStatus(boolean selected){
        status=selected;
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

    /**
     * The point is relative to this component.
     */
    public boolean isOnObject(Point p){
        return isOnObject(p,(lineWidth-1)/2,Math.max(3,lineWidth/2+1));
    }

    public Object clone(){
        Shape s=copy();
        s.setEndPoint(firstPoint.x,firstPoint.y,secondPoint.x,secondPoint.y);
        s.setColor(color);
        s.setLineWidth(lineWidth);
        s.setBounds(getBounds());
        return s;
    }

    public void paint(Graphics g){
        Graphics2D g2=(Graphics2D)g;
        g2.setColor(color);
        g2.setStroke(new BasicStroke(lineWidth));
        paintShape(g2,(lineWidth-1)/2);
        if(status){
            g2.setColor(Color.gray);
            g2.setStroke(new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,1,new float[]{2,2},0));
            g2.drawRect(0,0,getBounds().width-1,getBounds().height-1);
        }
    }

    /**
     * The smallest rectangle holding both end points.
     */
    protected java.awt.Rectangle frame(int offset){
        return new java.awt.Rectangle(Math.min(firstPoint.x,secondPoint.x)+offset,Math.min(firstPoint.y,secondPoint.y)+offset,
                                      Math.abs(firstPoint.x-secondPoint.x),Math.abs(firstPoint.y-secondPoint.y));
    }
}
