/*
 * Holds one user's whiteboard editing state: the current tool, font, line width and color, the
 * active text area, the selected component, the pending line segments and two clipboards. The
 * selection methods keep at most one component selected by switching status flags on the old and
 * new components, and they keep textArea in step when the selection is text. Cut stores the
 * original component and a clone, copy stores only a clone, and paste reads the clone without
 * consuming it. Factory methods build shapes from a tool name and text areas from the current font
 * settings.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.font.TextAttribute;
import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

public class WBData implements Serializable,Cloneable{
    private Point firstPoint=null;
    private Point secondPoint=null;
    private String currentTool="none";
    private String fontType="Serif";
    private int fontSize=12;
    private int lineWidth=1;
    private Color color=Color.black;
    private TextWriter textArea=null;
    private boolean bold=false;
    private boolean italic=false;
    private boolean underline=false;
    /**
     * Segments added by addLine, stored as LineCoordinate objects.
     */
    private Vector lines=null;
    private Shape newDrawingShape=null;
    private Component selectedComponent=null;
    /**
     * Holds the removed component itself, which getDeletedObject hands out once.
     */
    private Clipboard cutClipboard=null;
    /**
     * Holds a clone that getPasteObject returns on every call.
     */
    private Clipboard copyClipboard=null;

    public WBData(){
        lines=new Vector();
        cutClipboard=new Clipboard();
        copyClipboard=new Clipboard();
    }

    /**
     * Points and color are copied into new objects. The selected component, text area and
     * clipboard contents are shared with the original by reference. Lines and newDrawingShape are
     * not carried over, and setTextArea on the copy sets status true on the shared text area.
     */
    public Object clone() {
        WBData wbd=new WBData();
        if (firstPoint!=null) {
            Point point1=new Point(firstPoint.x, firstPoint.y);
            wbd.setFirstPoint(point1);
        }
        if (secondPoint!=null) {
            Point point2=new Point(secondPoint.x, secondPoint.y);
            wbd.setSecondPoint(point2);
        }
        wbd.setCurrentTool(getCurrentTool());
        wbd.setFontType(getFontType());
        wbd.setFontSize(getFontSize());
        wbd.setBold(bold);
        wbd.setItalic(italic);
        wbd.setUnderline(underline);
        wbd.setLineWidth(lineWidth);
        // new Color(int) ignores the alpha byte of getRGB, so the copied color is always opaque.
        Color c=new Color(color.getRGB());
        wbd.setColor(c);
        wbd.setSelectedComponent(getSelectedComponent());
        wbd.setTextArea(getTextArea());
        wbd.getCutClipboard().setObject(getCutClipboard().getObject());
        wbd.getCopyClipboard().setObject(getCopyClipboard().getObject());
        return wbd;
    }

    public void setFirstPoint(Point p){
        firstPoint=p;
    }

    public Point getFirstPoint(){
        return firstPoint;
    }

    public void setSecondPoint(Point p){
        secondPoint=p;
    }

    public Point getSecondPoint(){
        return secondPoint;
    }

    public void setCurrentTool(String tool){
        currentTool=tool;
    }

    public String getCurrentTool(){
        return currentTool;
    }

    public void setFontType(String ft){
        fontType=ft;
    }

    public String getFontType(){
        return fontType;
    }

    public void setFontSize(int i){
        fontSize=i;
    }

    public int getFontSize(){
        return fontSize;
    }

    public void setLineWidth(int width){
        lineWidth=width;
    }

    public int getLineWidth(){
        return lineWidth;
    }

    public void setColor(Color c){
        color=c;
    }

    public Color getColor(){
        return color;
    }

    /**
     * Turns off the status of the previous text area before turning on the new one, so a null
     * argument only deactivates.
     */
    public void setTextArea(TextWriter ta){
        if(textArea!=null)
            textArea.setStatus(false);
        textArea=ta;
        if(textArea!=null)
            textArea.setStatus(true);
    }

    /**
     * Copies the current text area's font name, size, style flags and foreground color back into
     * these settings; it does nothing when there is no text area.
     */
    public void refreshMyFont(){
        if(textArea!=null){
            Font f=textArea.getFont();
            fontType=f.getName();
            fontSize=f.getSize();
            bold=f.isBold();
            italic=f.isItalic();
            underline=isUnderlined(f);
            color=textArea.getForeground();
        }
    }

    public TextWriter createNewTextArea(Point p){
        // The previous text area's status is turned off so that only the new one is active.
        if(textArea!=null)
            textArea.setStatus(false);
        textArea=new TextWriter();
        textArea.setBackground(Color.white);
        textArea.setForeground(color);
        textArea.setOpaque(false);

        // The style is the sum of BOLD (1) and ITALIC (2), so bold with italic gives 3.
        Font myFont=new Font(fontType,( (bold)?Font.BOLD:0 ) + ((italic)?Font.ITALIC:0),fontSize);
        if(underline)
            myFont=underlined(myFont);
        textArea.setFont(myFont);
        textArea.setText("");
        // Height scales from 20 pixels at 12 points with integer division: size 18 gives 20*18/12
        // = 30, and size 10 gives 200/12 = 16. The width starts at 54.
        textArea.setBounds(p.x,p.y,54,(20*fontSize)/12);
        textArea.setMargin(new Insets(1,4,1,50));
        textArea.setStatus(true);
        return textArea;
    }

    /** True when the font carries the underline attribute. */
    static boolean isUnderlined(Font f){
        return TextAttribute.UNDERLINE_ON.equals(f.getAttributes().get(TextAttribute.UNDERLINE));
    }

    /** The same font with the underline attribute added. */
    static Font underlined(Font f){
        return f.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
    }

    public TextWriter getTextArea(){
        return textArea;
    }

    public void setUnderline(boolean u){
        underline=u;
    }

    public boolean getUnderline(){
        return underline;
    }

    public void setBold(boolean b){
        bold=b;
    }

    public boolean getBold(){
        return bold;
    }

    public void setItalic(boolean i){
        italic=i;
    }

    public boolean getItalic(){
        return italic;
    }

    public void setSelectedComponent(Component c){
        selectedComponent=c;
    }

    public Component getSelectedComponent(){
        return selectedComponent;
    }

    public void setCutClipboard(Clipboard c){
        cutClipboard=c;
    }

    public Clipboard getCutClipboard(){
        return cutClipboard;
    }

    public void setCopyClipboard(Clipboard c){
        copyClipboard=c;
    }

    public Clipboard getCopyClipboard(){
        return copyClipboard;
    }

    /**
     * Any selected component that is not a TextWriter is cast to Shape. Clearing a text selection
     * also drops textArea.
     */
    public void clearSelectedComponent(){
        if(selectedComponent!=null){
            if(selectedComponent instanceof TextWriter){
                ((TextWriter)selectedComponent).setStatus(false);
                selectedComponent.repaint();
                selectedComponent=null;
                textArea=null;
            }
            else{
                ((Shape)selectedComponent).setStatus(false);
                selectedComponent.repaint();
                selectedComponent=null;
            }
        }
    }

    /**
     * The cut clipboard gets the original and the copy clipboard gets a clone, so a later paste
     * gives a copy, not the removed object. A component that is neither a Shape nor a TextWriter
     * throws ClassCastException.
     */
    public void cut(Component c){
        if(c!=null){
            cutClipboard.setObject(c);
            if(c instanceof Shape)
                copyClipboard.setObject(((Shape)c).clone());
            else
                copyClipboard.setObject(((TextWriter)c).clone());
        }
    }

    /**
     * Only the copy clipboard changes; an earlier cut stays in the cut clipboard.
     */
    public void copy(){
         if(selectedComponent!=null){
             if(selectedComponent instanceof Shape)
                 copyClipboard.setObject(((Shape)selectedComponent).clone());
             else
                 copyClipboard.setObject(((TextWriter)selectedComponent).clone());
         }
    }

    /**
     * Reading clears the cut clipboard, so a second call returns null until the next cut.
     */
    public Object getDeletedObject(){
        Object o=cutClipboard.getObject();
        if(o!=null)
            cutClipboard.clearClipboard();
        return o;
    }

    public Object getPasteObject(){
        return copyClipboard.getObject();
    }

    /**
     * Selecting the already-selected shape deselects it. Selecting a different one turns off the
     * old selection first and, if that selection was text, clears textArea.
     */
    public void selectShapeComponent(Shape shape){
        if(selectedComponent==null){
            shape.setStatus(true);
            selectedComponent=shape;
        }
        else{
            if(selectedComponent==shape){
                shape.setStatus(false);
                selectedComponent=null;
            }
            else{
                if(selectedComponent instanceof Shape)
                    ((Shape)selectedComponent).setStatus(false);
                else{
                    ((TextWriter)selectedComponent).setStatus(false);
                    textArea=null;
                }
                shape.setStatus(true);
                selectedComponent=shape;
            }
        }

    }

    /**
     * Same toggle rules as selectShapeComponent, with textArea always following the selected
     * TextWriter or becoming null.
     */
    public void selectTextComponent(TextWriter t){
        if(selectedComponent==null){
            t.setStatus(true);
            selectedComponent=t;
            textArea=t;
        }
        else{
            if(selectedComponent==t){
                t.setStatus(false);
                selectedComponent=null;
                textArea=null;
            }
            else{
                if(selectedComponent instanceof Shape)
                    ((Shape)selectedComponent).setStatus(false);
                else
                    ((TextWriter)selectedComponent).setStatus(false);
                t.setStatus(true);
                selectedComponent=t;
                textArea=t;
            }
        }
    }

    public void addLine(int x1,int y1,int x2,int y2){
        LineCoordinate lc=new LineCoordinate(x1,y1,x2,y2);
        lines.addElement(lc);
    }

    public void clearLines(){
        lines.removeAllElements();
    }

    public Vector getLines(){
        return lines;
    }

    /**
     * Tool names are matched exactly. Both pen and eraser build a Pen, and an unknown tool such as
     * the default none returns null.
     */
    public Shape createNewShape( String ctool, int v1, int v2, int v3, int v4){
        Shape newShape=null;
        if(ctool.equals("line"))
            newShape=new Line(v1,v2,v3,v4);
        if(ctool.equals("rect"))
            newShape=new Rect(v1,v2,v3,v4);
        if(ctool.equals("pen")||ctool.equals("eraser"))
            newShape=new Pen(v1,v2,v3,v4);
        if(ctool.equals("oval"))
            newShape=new Oval(v1,v2,v3,v4);
        if(ctool.equals("frect"))
            newShape=new FilledRect(v1,v2,v3,v4);
        if(ctool.equals("foval"))
            newShape=new FilledOval(v1,v2,v3,v4);
        return newShape;
    }

    /**
     * Uses currentTool and remembers the result, which may be null, as newDrawingShape.
     */
    public Shape createNewShape(int v1, int v2, int v3, int v4){
        newDrawingShape=createNewShape(currentTool,v1,v2,v3,v4);
        return newDrawingShape;
    }

    public Shape getNewDrawingShape(){
        return newDrawingShape;
    }

    public void setNewDrawingShape(Shape s){
        newDrawingShape=s;
    }
}
