/*
 * A free-hand stroke (also the eraser's, in white): segments in the canvas' coordinates. Its
 * offset is the smallest x and y of the segments and its width and height are the segments'
 * extent, so the component is placed at the offset less (line width - 1) / 2 and is the extent
 * plus the line width big.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.Vector;

public class Pen extends Shape{
    private Vector lines=new Vector();

    public Pen(int x1,int y1,int x2,int y2){
        super(x1,y1,x2,y2);
        lines.addElement(new LineCoordinate(x1,y1,x2,y2));
    }

    protected Shape copy(){
        LineCoordinate first=(LineCoordinate)lines.elementAt(0);
        Pen p=new Pen(first.m_x1,first.m_y1,first.m_x2,first.m_y2);
        for(int i=1;i<lines.size();i++)
            p.addLine((LineCoordinate)lines.elementAt(i));
        return p;
    }

    public void addLine(LineCoordinate lc){
        lines.addElement(lc);
    }

    public Vector getLines(){
        return lines;
    }

    public Point getOffset(){
        Point off=new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
        for(int i=0;i<lines.size();i++){
            LineCoordinate lc=(LineCoordinate)lines.elementAt(i);
            off.x=Math.min(off.x,Math.min(lc.m_x1,lc.m_x2));
            off.y=Math.min(off.y,Math.min(lc.m_y1,lc.m_y2));
        }
        return off;
    }

    /**
     * The horizontal extent of the segments, ends counted.
     */
    public int getWidth(){
        int max=Integer.MIN_VALUE;
        for(int i=0;i<lines.size();i++){
            LineCoordinate lc=(LineCoordinate)lines.elementAt(i);
            max=Math.max(max,Math.max(lc.m_x1,lc.m_x2));
        }
        return max-getOffset().x+1;
    }

    /**
     * The vertical extent of the segments, ends counted.
     */
    public int getHeight(){
        int max=Integer.MIN_VALUE;
        for(int i=0;i<lines.size();i++){
            LineCoordinate lc=(LineCoordinate)lines.elementAt(i);
            max=Math.max(max,Math.max(lc.m_y1,lc.m_y2));
        }
        return max-getOffset().y+1;
    }

    /**
     * Draws a segment with a square brush of the given width whose top left corner runs from
     * the first point to the second.
     */
    public static void handDrawing(Graphics g,int x1,int y1,int x2,int y2,int width){
        if(width<=1){
            g.drawLine(x1,y1,x2,y2);
            return;
        }
        int steps=Math.max(Math.abs(x2-x1),Math.abs(y2-y1));
        for(int i=0;i<=steps;i++){
            int x=steps==0?x1:x1+(x2-x1)*i/steps;
            int y=steps==0?y1:y1+(y2-y1)*i/steps;
            g.fillRect(x,y,width,width);
        }
    }

    protected void paintShape(Graphics2D g,int offset){
        Point off=getOffset();
        for(int i=0;i<lines.size();i++){
            LineCoordinate lc=(LineCoordinate)lines.elementAt(i);
            handDrawing(g,lc.m_x1-off.x,lc.m_y1-off.y,lc.m_x2-off.x,lc.m_y2-off.y,getLineWidth());
        }
    }

    protected boolean isOnObject(Point p,int offset,int tolerance){
        Point off=getOffset();
        for(int i=0;i<lines.size();i++){
            LineCoordinate lc=(LineCoordinate)lines.elementAt(i);
            if(Line2D.ptSegDist(lc.m_x1-off.x+offset,lc.m_y1-off.y+offset,lc.m_x2-off.x+offset,lc.m_y2-off.y+offset,p.x,p.y)<=tolerance)
                return true;
        }
        return false;
    }
}
