/*
 * The whiteboard's tool panel (view "Whiteboard"): the drawing tools, the colour swatches, the
 * line width, the font name, size, bold, italic and underline, and Clear. Its listeners get the
 * action commands WBLogic handles (the tool names, "clear", "linewidth", "fontname",
 * "fontsize", "bold", "italic", "underline") and a ColorSelectionEvent when a swatch is picked.
 * Values set through the setters fire nothing.
 */
package com.zenvotro.whiteboardsharedlet;

import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.localization.StringManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Listens to each of its own buttons and combo boxes, then re-fires their commands to its own
 * listeners with itself as the source.
 */
public class WBControl extends JPanel implements SharedletView,ActionListener{
    /**
     * Each row holds the action command, the resource key and the text passed to StringManager
     * with that key; the row order is the button order in the two-column grid.
     */
    private static final String[][] TOOLS={
        {WBLogic.TOOL_PEN,"WB_TOOL_PEN_LABEL","Pen"},
        {WBLogic.TOOL_LINE,"WB_TOOL_LINE_LABEL","Line"},
        {WBLogic.TOOL_RECT,"WB_TOOL_RECT_LABEL","Rectangle"},
        {WBLogic.TOOL_OVAL,"WB_TOOL_OVAL_LABEL","Oval"},
        {WBLogic.TOOL_FILLEDRECT,"WB_TOOL_FRECT_LABEL","Filled Rect."},
        {WBLogic.TOOL_FILLEDOVAL,"WB_TOOL_FOVAL_LABEL","Filled Oval"},
        {WBLogic.TOOL_TEXT,"WB_TOOL_TEXT_LABEL","Text"},
        {WBLogic.TOOL_ERASER,"WB_TOOL_ERASER_LABEL","Eraser"},
        {WBLogic.TOOL_SELECT,"WB_TOOL_SELECT_LABEL","Select"},
        {WBLogic.TOOL_SELECTANDCUT,"WB_TOOL_SELECTCUT_LABEL","Select & Cut"}};
    /**
     * Twelve swatches, laid out in two rows of six by the grid below.
     */
    private static final Color[] COLORS={Color.black,Color.darkGray,Color.gray,Color.red,Color.orange,Color.yellow,
        Color.green,Color.cyan,Color.blue,Color.magenta,Color.pink,new Color(128,64,0)};
    private static final String[] FONTS={"Serif","SansSerif","Monospaced","Dialog","DialogInput"};
    private static final String[] SIZES={"8","10","12","14","18","24","36","48"};

    /**
     * Returned by getRenderer only for the "application/java" type.
     */
    private SharedletViewRenderer renderer;
    private Vector actionListeners=new Vector();
    private Vector colorListeners=new Vector();
    /**
     * True only while select() changes a combo box, so actionPerformed drops the event that change
     * fires.
     */
    private boolean adjusting=false;

    /**
     * Kept so refreshEnabled can switch the tools; the two select buttons are singled out because
     * setSelectAndCutEnabled affects only them.
     */
    private Vector toolButtons=new Vector();
    private AbstractButton selectButton;
    private AbstractButton selectCutButton;
    private JButton clearButton;
    private Vector swatches=new Vector();
    /**
     * The large swatch; its colour is the value getColor returns.
     */
    private ColorIcon currentColor;
    private JComboBox lineWidth;
    private JComboBox fontName;
    private JComboBox fontSize;
    private JToggleButton bold;
    private JToggleButton italic;
    private JToggleButton underline;

    /**
     * refreshEnabled combines these flags: controlEnabled overrides all the others, and the line
     * width and font choosers start disabled until their setters turn them on.
     */
    private boolean controlEnabled=true;
    private boolean selectAndCutEnabled=true;
    private boolean lineWidthEnabled=false;
    private boolean fontEnabled=false;

    public WBControl(){
        super();
        renderer=new JavaViewRenderer(this,this);
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

        // Zero rows means as many rows as needed, so the ten tools make five rows of two.
        JPanel tools=new JPanel(new GridLayout(0,2));
        // The group makes the tool toggles exclusive; none is selected at start.
        ButtonGroup group=new ButtonGroup();
        for(int i=0;i<TOOLS.length;i++){
            JToggleButton b=new JToggleButton(StringManager.getResource(TOOLS[i][1],TOOLS[i][2]));
            b.setActionCommand(TOOLS[i][0]);
            b.addActionListener(this);
            group.add(b);
            tools.add(b);
            toolButtons.addElement(b);
            if(TOOLS[i][0].equals(WBLogic.TOOL_SELECT))
                selectButton=b;
            if(TOOLS[i][0].equals(WBLogic.TOOL_SELECTANDCUT))
                selectCutButton=b;
        }
        add(tools);

        JPanel colors=new JPanel(new BorderLayout(4,0));
        currentColor=new ColorIcon(24,24,Color.black);
        currentColor.setPreferredSize(new Dimension(24,24));
        colors.add(currentColor,BorderLayout.WEST);
        JPanel grid=new JPanel(new GridLayout(2,0,2,2));
        for(int i=0;i<COLORS.length;i++){
            final ColorIcon swatch=new ColorIcon(11,11,COLORS[i]);
            swatch.setPreferredSize(new Dimension(11,11));
            // Swatches react to mouse clicks, not actions. The isEnabled check keeps a swatch that
            // refreshEnabled switched off from changing the colour.
            swatch.addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e){
                    if(swatch.isEnabled())
                        pickColor(swatch.getColorChoice());
                }
            });
            swatches.addElement(swatch);
            grid.add(swatch);
        }
        colors.add(grid,BorderLayout.CENTER);
        add(colors);

        JPanel width=new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
        width.add(new JLabel(StringManager.getResource("WB_LINEWIDTH_LABEL","Line width")));
        lineWidth=new JComboBox();
        // Items are Integers because getLineWidth casts the selection to Integer and setLineWidth
        // looks for an equal Integer.
        for(int i=1;i<=10;i++)
            lineWidth.addItem(Integer.valueOf(i));
        lineWidth.setActionCommand(WBLogic.LINEWIDTHSELECTED);
        lineWidth.addActionListener(this);
        width.add(lineWidth);
        add(width);

        JPanel font=new JPanel(new GridLayout(0,1));
        fontName=new JComboBox(FONTS);
        // The defaults are set before this panel listens, so they reach no listener.
        fontName.setSelectedItem("Serif");
        fontName.setActionCommand(WBLogic.FONTNAME);
        fontName.addActionListener(this);
        font.add(fontName);
        JPanel style=new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
        fontSize=new JComboBox(SIZES);
        fontSize.setSelectedItem("12");
        fontSize.setActionCommand(WBLogic.FONTSIZE);
        fontSize.addActionListener(this);
        style.add(fontSize);
        bold=styleButton("B",WBLogic.FONTBOLD,style);
        italic=styleButton("I",WBLogic.FONTITALIC,style);
        underline=styleButton("U",WBLogic.FONTUNDERLINE,style);
        font.add(style);
        add(font);

        clearButton=new JButton(StringManager.getResource("WB_CLEAR_LABEL","Clear"));
        clearButton.setActionCommand(WBLogic.TOOL_CLEAR);
        clearButton.addActionListener(this);
        JPanel clear=new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
        clear.add(clearButton);
        add(clear);
        // Applies the starting flags, which leave line width and font disabled.
        refreshEnabled();
    }

    private JToggleButton styleButton(String label,String command,JComponent panel){
        JToggleButton b=new JToggleButton(label);
        b.setActionCommand(command);
        b.addActionListener(this);
        panel.add(b);
        return b;
    }

    private void refreshEnabled(){
        for(int i=0;i<toolButtons.size();i++){
            AbstractButton b=(AbstractButton)toolButtons.elementAt(i);
            // For example, after setSelectAndCutEnabled(false) only Select and Select & Cut are
            // greyed out; setControlEnabled(false) disables every tool.
            b.setEnabled(controlEnabled&&(selectAndCutEnabled||(b!=selectButton&&b!=selectCutButton)));
        }
        for(int i=0;i<swatches.size();i++)
            ((ColorIcon)swatches.elementAt(i)).setEnabled(controlEnabled);
        clearButton.setEnabled(controlEnabled);
        lineWidth.setEnabled(controlEnabled&&lineWidthEnabled);
        fontName.setEnabled(controlEnabled&&fontEnabled);
        fontSize.setEnabled(controlEnabled&&fontEnabled);
        bold.setEnabled(controlEnabled&&fontEnabled);
        italic.setEnabled(controlEnabled&&fontEnabled);
        underline.setEnabled(controlEnabled&&fontEnabled);
    }

    /**
     * Hands the control's own events on to the listeners, unless a setter caused them.
     */
    public void actionPerformed(ActionEvent e){
        if(adjusting)
            return;
        // Listeners get this panel as the source, with the inner control's command kept.
        ActionEvent event=new ActionEvent(this,ActionEvent.ACTION_PERFORMED,e.getActionCommand());
        // The loop iterates over a copy, so a listener that adds or removes listeners while being
        // called does not upset it.
        Vector v=(Vector)actionListeners.clone();
        for(int i=0;i<v.size();i++)
            ((ActionListener)v.elementAt(i)).actionPerformed(event);
    }

    private void pickColor(Color c){
        // The colour is set before notifying, so listeners that call getColor see the new colour.
        setColor(c);
        ColorSelectionEvent event=new ColorSelectionEvent(this);
        event.setColor(c);
        Vector v=(Vector)colorListeners.clone();
        for(int i=0;i<v.size();i++)
            ((ColorSelectionListener)v.elementAt(i)).colorSelected(event);
    }

    public void addActionListener(ActionListener al){
        actionListeners.addElement(al);
    }

    public void removeActionListener(ActionListener al){
        actionListeners.removeElement(al);
    }

    public void addColorSelectionListener(ColorSelectionListener l){
        colorListeners.addElement(l);
    }

    public void removeColorSelectionListener(ColorSelectionListener l){
        colorListeners.removeElement(l);
    }

    public void setControlEnabled(boolean b){
        controlEnabled=b;
        refreshEnabled();
    }

    public void setSelectAndCutEnabled(boolean b){
        selectAndCutEnabled=b;
        refreshEnabled();
    }

    public void setLineWidthChooserEnabled(boolean b){
        lineWidthEnabled=b;
        refreshEnabled();
    }

    public void setFontChooserEnabled(boolean b){
        fontEnabled=b;
        refreshEnabled();
    }

    /**
     * Switches off both choosers but leaves controlEnabled and the select tools as they are.
     */
    public void switchOffAdvancedPanel(){
        lineWidthEnabled=false;
        fontEnabled=false;
        refreshEnabled();
    }

    public Color getColor(){
        return currentColor.getColorChoice();
    }

    public void setColor(Color c){
        currentColor.setColorChoice(c);
        currentColor.repaint();
    }

    public int getLineWidth(){
        // This cast holds because every item is an Integer, including any that setLineWidth added.
        return ((Integer)lineWidth.getSelectedItem()).intValue();
    }

    public void setLineWidth(int width){
        select(lineWidth,Integer.valueOf(width));
    }

    public String getFontType(){
        return (String)fontName.getSelectedItem();
    }

    public String getFontSize(){
        return (String)fontSize.getSelectedItem();
    }

    public void setFontNameSelectedItem(String name){
        select(fontName,name);
    }

    public void setFontSizeSelectedItem(String size){
        select(fontSize,size);
    }

    /**
     * A value the list does not hold yet is added to it.
     */
    private void select(JComboBox box,Object item){
        // The finally clears the flag even if the change throws, so later user events are still
        // passed on.
        adjusting=true;
        try{
            boolean found=false;
            // Items match only with equals, so the type must agree: setLineWidth(12) adds Integer
            // 12 at the end of the list and selects it.
            for(int i=0;i<box.getItemCount()&&!found;i++)
                found=box.getItemAt(i).equals(item);
            if(!found)
                box.addItem(item);
            box.setSelectedItem(item);
        }
        finally{
            adjusting=false;
        }
    }

    public boolean isFontPropertySelected(String property){
        return styleButton(property).isSelected();
    }

    public void setFontPropertySelected(String property,boolean selected){
        styleButton(property).setSelected(selected);
    }

    /**
     * Any property other than bold or italic maps to the underline button.
     */
    private JToggleButton styleButton(String property){
        if(property.equals(WBLogic.FONTBOLD))
            return bold;
        if(property.equals(WBLogic.FONTITALIC))
            return italic;
        return underline;
    }

    public String getID(){
        return "Whiteboard";
    }

    public SharedletViewRenderer getRenderer(String type){
        // Only the "application/java" type has a renderer; any other type gets null.
        if(type.equals("application/java"))
            return renderer;
        return null;
    }

    public void activate(){
    }

    public void deactivate(){
    }

    public void loadDocument(URL doc){
    }
}
