/*
 * Swing panel that serves as the whiteboard's sharedlet view and drawing surface, with absolute XY
 * layout at a preferred size of 1000x800. The constructor builds a popup menu whose six commands
 * (cut, copy, paste, uncut, front, back) are also bound to Ctrl keys. It then looks up the
 * whiteboard control view through the naming context and hands it, together with this canvas, to a
 * new WBLogic. The panel keeps a list of active components that are hidden while the static
 * drawing is snapshotted into an off-screen background image. It also holds a text-or-shape mode
 * flag.
 */
package com.zenvotro.whiteboardsharedlet;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.localization.StringManager;
import com.zenvotro.util.misc.LogManager;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuListener;

public class WBCanvas extends JPanel implements SharedletView{
    private XYLayout layout;
    private JPopupMenu popupMenu;
    private Hashtable menuItems; //List of menuItems
    private String id;
    private SharedletViewRenderer renderer;
    private WBLogic logic;
    private Image background;
    private Vector activeComponents;

    static final int TEXT_MODE=0;
    static final int SHAPE_MODE=1;
    private int mode;

    /**
     * Parallel to menuKeys and to the label array in initialPopupMenu: index i pairs a command
     * with its Ctrl key, for example cut with Ctrl+X. Reordering one array without the others
     * mismatches labels, commands and shortcuts.
     */
    private String[] menuCommands={"cut","copy","paste","uncut","front","back"};
    private char[] menuKeys={'X','C','V','Z','F','B'};

    public WBCanvas(){
        super();
        activeComponents=new Vector();
        mode=TEXT_MODE;
        id="Whiteboard Canvas";
        renderer = new JavaViewRenderer(this,this);
        initialPopupMenu();
        layout=new XYLayout();
        this.setLayout(layout);
        this.setPreferredSize(new Dimension(1000,800));
        this.setBackground(Color.white);
        this.setBorder(null);
        this.setDoubleBuffered(true);
        // If the lookup fails, the error is logged and WBLogic is still built, with a null control
        // view.
        Context context=ContextManager.getInitialContext();
        WBControl wbcontrolview=null;
        try{
            wbcontrolview=(WBControl)context.lookup("sharedlets/application/x-sharedlet-whiteboard/views/com.zenvotro.whiteboardsharedlet.WBControl");
        }
        catch(NamingException ne){
            LogManager.err("whiteboard canvas","Unable to get whiteboard control view",ne);
        }
        logic=new WBLogic(wbcontrolview,this);
    }

    public String getID(){
        return id;
    }

    public SharedletViewRenderer getRenderer(String type){
        // Only the application/java type gets a renderer; any other type yields null.
        if(type.equals("application/java")){
            return renderer;
        }
        else
            return null;
    }

    public void activate(){
    }

    public void deactivate(){
        if(logic!=null)
            logic.deactivate();
    }

    public void loadDocument(URL doc){
    }

    /**
     * Builds the menu items and stores each one under its command string, so the other menu
     * methods find items by command.
     */
    public void initialPopupMenu(){
        String[] strings={StringManager.getResource("WB_MENU_CUT_LABEL", "Cut"),
                          StringManager.getResource("WB_MENU_COPY_LABEL", "Copy"),
                          StringManager.getResource("WB_MENU_PASTE_LABEL", "Paste"),
                          StringManager.getResource("WB_MENU_UNCUT_LABEL", "Uncut"),
                          StringManager.getResource("WB_MENU_FRONT_LABEL", "Move to Front"),
                          StringManager.getResource("WB_MENU_BACK_LABEL", "Move to Back")};
        popupMenu=new JPopupMenu();
        menuItems=new Hashtable();
        for(int i=0;i<strings.length;i++){
            JMenuItem item=new JMenuItem(strings[i]);
            item.setActionCommand(menuCommands[i]);
            // Accelerators shown in the menu fire on key press, for example Ctrl+C for copy.
            item.setAccelerator(KeyStroke.getKeyStroke(menuKeys[i],Event.CTRL_MASK,false));
            menuItems.put(menuCommands[i],item);
            // A separator goes before Move to Front, setting the ordering commands apart from the
            // editing ones.
            if(menuCommands[i].equals("front")){
                popupMenu.addSeparator();
            }

            popupMenu.add(item);
            // Every item starts disabled until setPopupMenuItemEnabled is called with its command.
            setPopupMenuItemEnabled(menuCommands[i], false);
        }
        popupMenu.pack();
    }

    /**
     * The same listener receives menu clicks and Ctrl shortcuts registered for the focused window,
     * with the command string as the action command. These key bindings fire on key release.
     */
    public void addActionListener(ActionListener al){
        for(int i=0;i<menuCommands.length;i++){
            ((JMenuItem)menuItems.get(menuCommands[i])).addActionListener(al);
            this.registerKeyboardAction(al,menuCommands[i],KeyStroke.getKeyStroke(menuKeys[i],Event.CTRL_MASK,true),JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    public void removeActionListener(ActionListener al){
        Enumeration e=menuItems.keys();
        while(e.hasMoreElements()){
            ((JMenuItem)menuItems.get((String)e.nextElement())).removeActionListener(al);
        }
    }

    public void addPopupMenuListener(PopupMenuListener pml){
        popupMenu.addPopupMenuListener(pml);
    }

    public void removePopupMenuListener(PopupMenuListener pml){
        popupMenu.removePopupMenuListener(pml);
    }

    public void showPopup(int x,int y){
        popupMenu.show(this,x,y);
    }

    /**
     * The command must be one of menuCommands; any other string finds no item and throws
     * NullPointerException.
     */
    public void setPopupMenuItemEnabled(String command,boolean set){
        ((JMenuItem)menuItems.get(command)).setEnabled(set);
    }

    /**
     * Paints the panel at its preferred size into an off-screen image. createImage returns null
     * while the panel is not displayable, and then nothing is captured and background becomes
     * null.
     */
    public void createBackground(){
        background=createImage(this.getPreferredSize().width,this.getPreferredSize().height);
        if(background!=null){
            Graphics graphics=background.getGraphics();
            // hide the active components so only the static drawing is captured
            for(int i=0;i<activeComponents.size();i++){
                Component c=(Component)activeComponents.elementAt(i);
                if(c!=null)
                    c.setVisible(false);
            }
            // super.paint draws the background, border and visible children, so the hidden active
            // components stay out of the snapshot. They are made visible again right after.
            super.paint(graphics);
            for(int i=0;i<activeComponents.size();i++){
                Component c=(Component)activeComponents.elementAt(i);
                if(c!=null)
                    c.setVisible(true);
            }
        }
    }

    public void refresh(){
        createBackground();
        repaint();
    }

    /**
     * Values other than TEXT_MODE and SHAPE_MODE are ignored, leaving the mode unchanged.
     */
    public void setMode(int mode){
        if(mode==SHAPE_MODE)
            this.mode=SHAPE_MODE;
        if(mode==TEXT_MODE)
            this.mode=TEXT_MODE;
    }

    public int getMode(){
        return mode;
    }

    public void addActiveComponent(Component c){
        // Duplicates are ignored. BorderComponent instances are inserted at index 0, and all other
        // components are appended.
        if(!activeComponents.contains(c)){
            if(c instanceof BorderComponent){
                activeComponents.insertElementAt(c,0);
            }
            else
                activeComponents.addElement(c);
        }
    }

    public void removeActiveComponent(Component c){
        if(activeComponents.contains(c)){
            activeComponents.removeElement(c);
        }
    }

    public void clearActiveComponents(){
        activeComponents.removeAllElements();
    }
}
