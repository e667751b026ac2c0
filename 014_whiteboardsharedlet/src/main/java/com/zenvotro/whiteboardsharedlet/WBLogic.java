/*
 * Drives a shared whiteboard. Local mouse, keyboard and control-panel input becomes shapes and
 * text writers on a canvas, and each change is mirrored to other participants as property messages
 * sent on a private stream. Messages arriving on a public stream are applied to the local canvas.
 * Every drawn item gets a string id kept in two maps, so a message can name a component and a
 * component can be found from a message. Startup order matters: the constructor opens the streams,
 * requests an update and disables the controls, and only when an "update" object message arrives
 * is the snapshot replayed, the input listeners attached and the controls enabled. A transparent
 * overlay panel at canvas child index 0 catches mouse input for drawing tools, and panelIndex and
 * componentCount mark where the drawings sit among the canvas children.
 */
package com.zenvotro.whiteboardsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ZenvotroMessageDialog;
import com.zenvotro.util.ui.dialog.ZenvotroDialogEvent;
import com.zenvotro.util.ui.dialog.ZenvotroDialogListener;
import com.borland.jbcl.layout.XYConstraints;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class WBLogic implements ActionListener,MouseListener,MouseMotionListener,ColorSelectionListener,PopupMenuListener,GMS_MessageListener,CapabilityListener
{
    // Constants for String names of tool 
    public static final String TOOL_TEXT                = "text";
    /**
     * Tool names serve three roles: action commands from the control and the popup menu, the
     * current tool stored in the model, and MESSAGE_TYPE values in broadcast messages. Changing
     * one string changes all three, so remote peers must use the same values.
     */
    public static final String TOOL_SELECT              = "select";
    public static final String TOOL_SELECTANDCUT        = "selectcut";
    public static final String TOOL_CUT                 = "cut";
    public static final String TOOL_COPY                = "copy";
    public static final String TOOL_PASTE               = "paste";
    public static final String TOOL_UNDELETE            = "uncut";
    public static final String TOOL_MOVETOFRONT         = "front";
    public static final String TOOL_MOVETOBACK          = "back";
    public static final String TOOL_LINE                = "line";
    public static final String TOOL_RECT                = "rect";
    public static final String TOOL_PEN                 = "pen";
    public static final String TOOL_OVAL                = "oval";
    public static final String TOOL_FILLEDRECT          = "frect";
    public static final String TOOL_FILLEDOVAL          = "foval";
    public static final String TOOL_CLEAR               = "clear";
    public static final String TOOL_ERASER              = "eraser";

    // Constants for message key names
    public static final String FONTNAME                 = "fontname";
    /**
     * Keys of the properties carried by text messages. The font, line-width and color keys also
     * appear as MESSAGE_TYPE values for single-property changes, and the font and line-width keys
     * are action commands from the control.
     */
    public static final String FONTSIZE                 = "fontsize";
    public static final String FONTBOLD                 = "bold";
    public static final String FONTITALIC               = "italic";
    public static final String FONTUNDERLINE            = "underline";
    public static final String LINEWIDTHSELECTED        = "linewidth";
    public static final String  COLORSELECTED            = "color";
    public static final String MESSAGE_TYPE             = "messagetype";
    public static final String COMPONENTID              = "componentid";
    public static final String MESSAGE_PARAMETER        = "message_parameter";
    public static final String MOVING                   = "moving";
    public static final String TEXTCHANGED              = "textchanged"; 
    public static final String TEXTINPUT                = "textinput";
    public static final String USERID                   = "userid";

    // State
    private WBControl control;
    /**
     * The canvas whose child list holds the overlay panel followed by every drawing and text
     * writer; its indexes are what panelIndex and componentCount refer to.
     */
    private WBCanvas canvas;
    /**
     * One past the canvas index of the last drawing. It starts at 1 because the overlay panel
     * holds index 0, so componentCount - panelIndex is the number of drawings and text writers on
     * the board. Every hit-test loop scans the canvas children from panelIndex up to
     * componentCount.
     */
    private int componentCount = 1;
    /**
     * 1 while the overlay panel is a canvas child at index 0, and 0 while it is removed for the
     * text tool. New drawings are inserted at this index, which puts them just behind the overlay
     * and in front of older drawings.
     */
    private int panelIndex    = 1;
    /**
     * Layout constraints per component. They are edited in place whenever a component moves or is
     * resized, so the canvas layout keeps the new position instead of snapping back.
     */
    private Hashtable constraintsByComponent = new Hashtable();
    private JPanel overlayPanel;
    private XYConstraints overlayConstraints; 
    private Vector pending = new Vector();
    /**
     * Every text writer on the canvas, kept so editing can be switched on or off for all of them
     * at once.
     */
    private Vector textWriters = new Vector();

    private CommunicationService communicationService;
    private GMS_Stream publicStream;
    private GMS_Stream privateStream;
    private GMS_StreamPublisher privatePublisher;
    private GMS_StreamSubscriber publicSubscriber;
    private CapabilitiesManager capabilitiesManager;
    private User localUser;
    private String localUserId ;
    private boolean whiteboardCapable = false;
    private boolean initialUpdateReceived = false;

    /**
     * Line width used for eraser strokes, both when drawing locally and in the broadcast that
     * recreates the stroke remotely.
     */
    static final int s_eraserSize = 9;
    /**
     * componentIds maps a component to its id, and components maps an id back to its component.
     * Each add and remove updates both tables together so the two directions stay consistent.
     */
    private Hashtable componentIds = new Hashtable();
    private Hashtable components = new Hashtable();
    /**
     * Numeric suffix of the last locally issued id. Ids have the form localUserId + "_" +
     * idCounter, so for a user id u7 the counter value 3 yields "u7_3".
     */
    private int idCounter = 0;

    private WBData model = new WBData();
    /**
     * Shared scratch table for outgoing properties. Each sender clears it, fills it and then calls
     * broadcastProperties; skipping the clear would send keys left over from the previous message.
     */
    private Hashtable messageProperties = new Hashtable();
    private Shape unusedShape = null;

    /**
     * Component under the mouse press while the select-and-cut tool is active.
     * handleSelectCutRelease cuts only when the release hits this same component.
     */
    private Component pressedComponent = null;
    /**
     * drawing is set while a stroke or shape is being dragged out, and moving while a selected
     * component is being dragged. finishDrawing broadcasts the result and resets each flag.
     */
    private boolean drawing = false;
    private boolean moving = false;
    /**
     * textTyped records that a key was typed since the last commit. selectionHit records that the
     * last press under the select tool landed inside the current selection, which defers
     * reselection to mouseClicked.
     */
    private boolean textTyped = false;
    private boolean selectionHit = false;
    /**
     * Monitor for finishDrawing, so the check-broadcast-reset of the drawing and moving flags runs
     * as one step.
     */
    private Object drawLock = new String();
    private ZenvotroMessageDialog clearDialog = null;
    /**
     * Text writer most recently opened for typing. commitPendingText broadcasts its final text
     * before another writer or tool takes over.
     */
    private TextWriter pendingText = null;

    /**
     * Places a transparent overlay panel at child index 0, covering the canvas, then opens
     * communication and requests the current board state. Controls stay disabled, and addListeners
     * is not called until applyUpdate processes the reply, so no local input takes effect before
     * that.
     */
    public WBLogic(WBControl control, WBCanvas canvas)
    {
        this.canvas = canvas;
        this.control = control;
        this.overlayPanel = new JPanel();
        this.overlayPanel.setOpaque(false);
        this.overlayConstraints = new XYConstraints(0, 0,
            this.canvas.getWidth(), this.canvas.getHeight());
        this.canvas.add(this.overlayPanel, this.overlayConstraints, 0);
        this.overlayPanel.setBounds(0, 0,
            this.canvas.getWidth(), this.canvas.getHeight());
        // The overlay tracks canvas resizes only while it is a child (panelIndex 1). While it is
        // removed, showPanel sizes it afresh when it is re-added.
        this.canvas.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                if (WBLogic.this.panelIndex == 1)
                {
                    WBLogic.this.overlayConstraints.setWidth(
                        WBLogic.this.canvas.getWidth());
                    WBLogic.this.overlayConstraints.setHeight(
                        WBLogic.this.canvas.getHeight());
                    WBLogic.this.overlayPanel.setBounds(0, 0,
                        WBLogic.this.canvas.getWidth(),
                        WBLogic.this.canvas.getHeight());
                }
            }
        });

        initCommunication();
        requestUpdate();
        this.control.setControlEnabled(false);
    }

    /**
     * Each stream is looked up by name and created only when findStream returns null. Incoming
     * messages come solely from the public subscriber, and everything this class sends goes out
     * through the private publisher. Any exception is logged, which leaves the fields assigned
     * after the failing step null.
     */
    private void initCommunication()
    {
        try
        {
            Context context = ContextManager.getInitialContext();
            CommunicationService service =
                (CommunicationService) context.lookup("services/CommunicationService");
            publicStream = service.findStream("application/x-sharedlet-whiteboard/public");

            if (publicStream == null)
            {
              publicStream = service.createStream("application/x-sharedlet-whiteboard/public");
            }

            publicSubscriber = publicStream.createSubscriber();
            publicSubscriber.setMessageListener(this);

            privateStream = service.findStream("application/x-sharedlet-whiteboard/private");
            if (privateStream == null)
            {
                privateStream = service.createStream("application/x-sharedlet-whiteboard/private");
            }
            privatePublisher = privateStream.createPublisher();

            SessionManager sessionManager =
                (SessionManager) context.lookup("services/SessionManager");

            // localUserId is stamped on every outgoing message and is the prefix of every locally
            // issued component id.
            localUser = sessionManager.getMyUser();
            localUserId = localUser.getUserID().getID();
            
            capabilitiesManager =
                (CapabilitiesManager) context.lookup("services/CapabilitiesManager");
            
            // Registers for capability changes, which arrive in capabilityChanged and switch the
            // whiteboard controls on or off.
            capabilitiesManager.addCapabilityListener(this);

        }
        catch(Exception e)
        {
            LogManager.err("whiteboardSharedlet", "Unable to get comm service", e);
        }
    }

    /**
     * Asks for the board state by broadcasting an object message of type "request" that carries
     * the local User. onMessage only acts on object messages whose type is "update", and such a
     * message is what triggers applyUpdate.
     */
    private void requestUpdate()
    {
        GMS_ObjectMessage msg = null;
        try
        {
            msg = (GMS_ObjectMessage) privatePublisher.createMessage(
                                                        (short) 0,
                                                        (short) 3);
            msg.setProperty(MESSAGE_TYPE, "request");

            msg.setObject(localUser);
            privatePublisher.broadcast(msg);
        }
        catch(GXO_Exception e)
        {
            LogManager.err("WhiteboardSharedlet",
                           "Unable to update sessionLogic state",
                           e);
        }
    }

    /**
     * The snapshot is a Vector of two parallel Vectors, keys and values, where entry i of one
     * matches entry i of the other. Properties accumulate in one reusable text message until an
     * "EndOfMsg" key, which replays the message through handleMessage and clears it. Keys
     * [messagetype, componentid, EndOfMsg, messagetype, EndOfMsg] thus replay two messages. Replay
     * calls handleMessage directly, so the local user's own earlier messages are applied as well,
     * whereas live messages pass the sender filter in onMessage.
     */
    private void applyUpdate(GMS_ObjectMessage msg)
    {
        if (msg != null)
        {
            try
            {
                Vector snapshot = (Vector)msg.getObject();
                if (snapshot != null)
                {
                    Vector keys = (Vector)snapshot.elementAt(0);
                    Vector values = (Vector)snapshot.elementAt(1);
                    GMS_TextMessage m = (GMS_TextMessage)
                        privatePublisher.createMessage((short) 0,
                        (short) 1);

                    for(int i = 0; i < keys.size(); i++)
                    {
                        String key = (String)keys.elementAt(i);
                        if (key.equals("EndOfMsg"))
                        {
                            handleMessage(m);
                            m.clearProperties();
                        }
                        else
                        {
                            m.setProperty(key, (String)values.elementAt(i));
                        }
                    }
                }
            }
            catch(GXO_Exception e)
            {
                LogManager.err(10,
                               "whiteboard",
                               "can not read the initial update msg or create a new msg " //#I18N#
                               + e);
            }
            // These steps run even when reading the snapshot failed. Text is made read-only, and
            // this is the only place the input listeners are attached.
            setTextEditable(false);
            addListeners();
            if (capabilitiesManager.isCapable("application/x-sharedlet-whiteboard", "whiteboard"))
            {
                whiteboardCapable = true;
                control.setControlEnabled(true);
                // panelIndex equal to componentCount means no drawings are on the canvas, so
                // select and cut have nothing to act on.
                if (panelIndex == componentCount)
                { // new whiteboard so nothing is selected
                    control.setSelectAndCutEnabled(false);
                }
            }
        }
    }
    
    /**
     * Text messages are ignored until an update has arrived, so live changes are never applied to
     * a board whose snapshot has not been replayed. Messages carrying the local user id are
     * dropped because the local canvas already shows them, except MOVING messages, which are
     * applied whatever their sender.
     */
    public void onMessage(GMS_Message message)
    {
        try
        {
            if (message instanceof GMS_TextMessage)
            { // ignore drawing messages until the initial update has arrived
                if (!initialUpdateReceived) return;
                GMS_TextMessage msg = (GMS_TextMessage) message;
                String senderId = (String)msg.getProperty(USERID);
                String type = (String) msg.getProperty(MESSAGE_TYPE);
                if (!senderId.equals(localUserId) || type.equals(MOVING))
                {
                    handleMessage(message);
                }
            }
            else if ( message instanceof GMS_ObjectMessage)
            {
                // The update flag is set before handling, so text messages arriving after this
                // point are processed.
                if (((String)((GMS_ObjectMessage)message).getProperty(MESSAGE_TYPE)).equalsIgnoreCase("update"))
                {
                    initialUpdateReceived = true;
                    handleMessage(message);
                }
            }                    
        }
        catch(GXO_Exception e)
        {
            LogManager.err("whiteboardsharedlet",
                           "error on message", e); //#I18N#
        }
    }
    
    /**
     * Requests are not answered here; the method exists to satisfy the listener interface.
     */
    public void onRequest(GMS_Message request, GMS_MessageReplyer replyer){}

    /**
     * Dispatches on MESSAGE_TYPE. Object messages of type "update" replay a snapshot. Text
     * messages carry a component id and apply one drawing, text, font, color, line-width, move,
     * order, cut or clear change to the local canvas.
     */
    private void handleMessage(GMS_Message message)
    {
        try
        {
            // Handle initial pack of info to send new user
            if (message instanceof GMS_ObjectMessage)
            {
                GMS_ObjectMessage objectMsg = (GMS_ObjectMessage) message;
                String type = (String) objectMsg.getProperty(MESSAGE_TYPE);
                if (type.equalsIgnoreCase("update"))
                {
                    applyUpdate(objectMsg);
                }
            }
            else if (message instanceof GMS_TextMessage)
            {
                GMS_TextMessage textMsg = (GMS_TextMessage) message;
                String type = (String)textMsg.getProperty(MESSAGE_TYPE);
                String componentid = (String)textMsg.getProperty(COMPONENTID);
                String senderid = (String)textMsg.getProperty(USERID);

                // keep track of local string ids for comparasion
                if (senderid.equals(localUserId) && componentid != null)
                {
                    int pos = componentid.lastIndexOf("_");
                    int num = Integer.parseInt(componentid.substring(
                                               pos + 1, componentid.length()));
                    if (idCounter < num) idCounter = num;
                }
                // The color travels as the decimal string of Color.getRGB().
                if (type.equals(COLORSELECTED))
                { // apply this color to the onscreen paint assuming it
                  // is the "latest" color requested
                    Color color = new Color(Integer.parseInt((String)
                            textMsg.getProperty(MESSAGE_PARAMETER)));
                    applyColorToComponent(color, componentid);
                }
                else if (type.equals(LINEWIDTHSELECTED))
                {
                    int width = Integer.parseInt((String)
                            textMsg.getProperty(MESSAGE_PARAMETER));
                    applyLineWidth(width, componentid);
                }
                else if ( type.equals(TOOL_LINE) ||
                          type.equals(TOOL_RECT) ||
                          type.equals(TOOL_OVAL) ||
                          type.equals(TOOL_FILLEDRECT) ||
                          type.equals(TOOL_FILLEDOVAL) ||
                          type.equals(TOOL_PEN)||
                          type.equals(TOOL_ERASER))
                {
                    createRemoteDrawing(textMsg, type, componentid);
                }
                else if (type.equals(TEXTCHANGED))
                {
                    handleRemoteText(textMsg, componentid);
                }
                else if (type.equals(FONTNAME)||
                         type.equals(FONTSIZE)||
                         type.equals(FONTBOLD)||
                         type.equals(FONTITALIC)||
                         type.equals(FONTUNDERLINE))
                {
                    applyFontChange(textMsg, type, componentid);
                }
                else if (type.equals(MOVING))
                {
                    moveRemoteComponent(textMsg, componentid);
                }
                else if (type.equals(TOOL_MOVETOFRONT)||
                         type.equals(TOOL_MOVETOBACK))
                {
                    Component c = (Component)components.get(componentid);
                    if ( c != null)
                        changeOrder(type, c);
                    else
                    {
                        LogManager.err("whiteboardsharedlet onMessage", "no such component exist on this machine to bring it front or put it back, componentID: " + componentid); //#I18N#
                    }
                }
                else if (type.equals(TOOL_CUT))
                {
                    if (components.containsKey(componentid))
                    {
                        removeComponent(componentid);
                    }
                    else
                    {
                        LogManager.err("whiteboardsharedlet onMessage", "no such component exist on this machine to cut it, componentID: " + componentid); //#I18N#
                    }
                }
                else if (type.equals(TOOL_CLEAR))
                {
                    clearAll();
                    if (whiteboardCapable && (panelIndex == componentCount))
                    { // clear all nothing can be selected
                        control.setSelectAndCutEnabled(false);
                    }
                    if (model.getCurrentTool().equals(TOOL_SELECT) || model.getCurrentTool().equals(TOOL_SELECTANDCUT))
                    {
                        model.setCurrentTool("none");
                    }
                    updateCursor();
                }
            }
        }
        catch(GXO_Exception e)
        {
            LogManager.err("whiteboard", "WBLogic, error on message", e); //#I18N#
        }
    }
    
    /**
     * The control's color picker mirrors the remote color only when the component is the local
     * selection under the select tool, or the local text area under the text tool. The component
     * itself is recolored in every case where it exists.
     */
    private void applyColorToComponent(Color color, String componentid)
    {
        Component c = (Component)components.get(componentid);
        if (c != null)
        {
            if (model.getSelectedComponent() != null && c == model.getSelectedComponent())
            {
                if (model.getCurrentTool().equals(TOOL_SELECT))
                    control.setColor(color);
            }
            else if (model.getTextArea() != null && c == model.getTextArea() && model.getCurrentTool().equals(TOOL_TEXT))
            {
                control.setColor(color);
            }
            applyColor(c, color);
        }
        else
        {
            LogManager.err("whiteboard", "WBLogic, no such component to make a color change, componentID = "+componentid);//#I18N#
        }
    }
    
    /**
     * The line-width chooser follows only when the component is the local selection under the
     * select tool; the component's width and bounds change regardless.
     */
    private void applyLineWidth(int width, String componentid)
    {
        Component c = (Component)components.get(componentid);
        if (c != null)
        {
            if (model.getSelectedComponent() != null && c == model.getSelectedComponent() && model.getCurrentTool().equals(TOOL_SELECT))
            {
                control.setLineWidth(width);
            }
            lineWidthChanged(c, width);
        }
        else
        {
            LogManager.err("whiteboardsharedlet onMessage", "no such component to make a line width change, componentID = "+componentid);//#I18N#
        }
    }
    
    /**
     * A remote drawing whose id is already registered is ignored, so a repeated message does not
     * duplicate a shape. destination_x and destination_y are present when broadcastComponentState
     * sent the shape (paste, undelete), and they fix its location. Freshly drawn shapes omit them,
     * and the location is then derived from the points.
     */
    private void createRemoteDrawing(GMS_TextMessage textMsg, String type, String componentid)
    {
        if (components.containsKey(componentid))
        {
            LogManager.err("whiteboardsharedlet onMessage", "this componentID already exist on this computer, componentID = "+componentid);//#I18N#
            return;
        }
        try
        {
            Color color = new Color (Integer.parseInt((String)textMsg.getProperty(COLORSELECTED)));
            int width = Integer.parseInt((String)textMsg.getProperty(LINEWIDTHSELECTED));
            Point p = null;
            if (textMsg.getProperty("destination_x") != null)
            {
                int destination_x = Integer.parseInt((String)textMsg.getProperty("destination_x"));
                int destination_y = Integer.parseInt((String)textMsg.getProperty("destination_y"));
                p = new Point(destination_x, destination_y);
            }

            Shape shape = null;
            // Pen and eraser strokes arrive as linecounts segments, each under the keys
            // line<i>_fx, line<i>_fy, line<i>_sx and line<i>_sy, and are rebuilt in order into one
            // Pen.
            if (type.equals(TOOL_PEN)||type.equals(TOOL_ERASER)) // pen or eraser, more complicated
            {
                Vector lines = new Vector();
                int num = Integer.parseInt((String)textMsg.getProperty("linecounts"));
                for (int i =0; i< num; i++)
                {
                    int fx = Integer.parseInt((String)textMsg.getProperty("line"+i+"_fx"));
                    int fy = Integer.parseInt((String)textMsg.getProperty("line"+i+"_fy"));
                    int sx = Integer.parseInt((String)textMsg.getProperty("line"+i+"_sx"));
                    int sy = Integer.parseInt((String)textMsg.getProperty("line"+i+"_sy"));
                    lines.addElement(new LineCoordinate(fx, fy, sx, sy));
                }
                shape = createShape(lines, width, color, p);
            }
            else
            {
                int first_x = Integer.parseInt((String)textMsg.getProperty("first_x"));
                int first_y = Integer.parseInt((String)textMsg.getProperty("first_y"));
                int second_x = Integer.parseInt((String)textMsg.getProperty("second_x"));
                int second_y = Integer.parseInt((String)textMsg.getProperty("second_y"));

                shape = createShape(type, first_x, first_y, second_x, second_y, width, color, p);
            }
            // Registration in both maps lets later color, width, move, order and cut messages find
            // this shape by id.
            if (shape != null)
            {
                components.put(componentid, shape);
                componentIds.put(shape, componentid);
            }
            else
            {
                LogManager.err("whiteboardsharedlet onMessage",
                               "can not create new drawing sent from remote user with componentID: "  +componentid);
            }
        }
        catch(GXO_Exception e)
        {
            LogManager.err("whiteboard", "WBLogic, error on new drawing message", e); //#I18N#
        }
    }
    
    /**
     * The first TEXTCHANGED message for an id creates a text writer from the font, color, location
     * and size in the message. Later messages for the same id only replace its text, because each
     * key release broadcasts the whole text.
     */
    private void handleRemoteText(GMS_TextMessage textMsg, String componentid)
    {
        try
        {
            String text = (String)textMsg.getProperty(TEXTINPUT);
            TextWriter write = null;
            if (!components.containsKey(componentid))
            {
                int x = Integer.parseInt((String)textMsg.getProperty("destination_x"));
                int y = Integer.parseInt((String)textMsg.getProperty("destination_y"));
                int width = Integer.parseInt((String)textMsg.getProperty("width"));
                int height = Integer.parseInt((String)textMsg.getProperty("height"));
                Point location = new Point(x, y);
                
                // create new text area
                String type = (String)textMsg.getProperty(FONTNAME);
                int size = Integer.parseInt((String)textMsg.getProperty(FONTSIZE));
                // Font flags travel as "1" or "0", and any value above 0 counts as set.
                boolean bold = Integer.parseInt((String)textMsg.getProperty(FONTBOLD)) > 0 ? true:false;
                boolean italic = Integer.parseInt((String)textMsg.getProperty(FONTITALIC))> 0 ? true: false;
                boolean underline = Integer.parseInt((String)textMsg.getProperty(FONTUNDERLINE)) > 0 ? true: false; 
                // set font attributes
                Font font = new Font(type, (bold?Font.BOLD:0)+(italic?Font.ITALIC:0)+(underline?0:Font.PLAIN), size);
                Color color = new Color (Integer.parseInt((String)textMsg.getProperty(COLORSELECTED)));
                // the new text writer from the message
                write = new TextWriter();
                write.setBackground(Color.white);
                write.setForeground(color);
                write.setOpaque(false);
                write.setFont(font);
                write.getCaret().setVisible(false);
                // addTextWriter registers the writer and adds it to the canvas, and setBounds then
                // applies the width and height taken from the message.
                addTextWriter(write, componentid, location);
                write.setBounds(x, y, width, height);
            }
            else
            {
                write = (TextWriter)components.get(componentid);
            }
            write.setText(text);
            write.repaint(10L);
        }
        catch(GXO_Exception e)
        {
            LogManager.err("whiteboard", "WBLogic, error on new text message", e); //#I18N#
        }
    }
    
    /**
     * Rebuilds the font from the writer's current attributes with only the one named attribute
     * replaced. The control mirrors the change only when this writer is the local text area and
     * the current tool is select or text, so a remote edit does not overwrite the panel for an
     * unrelated writer.
     */
    private void applyFontChange(GMS_Message textMsg, String type, String componentid)
    {
        try
        {
            String propertyParameter = (String)textMsg.getProperty(MESSAGE_PARAMETER);
            TextWriter textwrite = (TextWriter)components.get(componentid);
            if (textwrite != null)
            {
                Font font = textwrite.getFont();
                String name = font.getName();
                int size = font.getSize();
                boolean bold = font.isBold();
                boolean italic = font.isItalic();
                boolean underline = WBData.isUnderlined(font);
                boolean enabled = false;
                
                if (model.getTextArea() != null && model.getTextArea() == textwrite)
                {
                    String currentMode = model.getCurrentTool();
                    if (currentMode != null)
                    {
                        if (currentMode.equals(TOOL_SELECT) || currentMode.equals(TOOL_TEXT))
                        {
                            enabled = true;
                        }
                    }
                } // if this textwrite is the one that is selected, then change its property in the advanced panel
                if (type.equals(FONTNAME))
                {
                    name = propertyParameter;
                    if (enabled)
                    {
                        control.setFontNameSelectedItem(name);
                    }
                }
                if (type.equals(FONTSIZE))
                {
                    size = Integer.parseInt(propertyParameter);
                    if (enabled)
                    {
                        control.setFontSizeSelectedItem(propertyParameter);
                    }
                }
                if (type.equals(FONTBOLD))
                {
                    bold = Integer.parseInt(propertyParameter) > 0 ? 
                            true: false;
                    if (enabled)
                    {
                        control.setFontPropertySelected("bold", bold);
                    }
                }
                if (type.equals(FONTITALIC))
                {
                    italic = Integer.parseInt(propertyParameter) > 0 ?
                            true: false;
                    if (enabled)
                    {
                        control.setFontPropertySelected("italic", italic);
                    }
                }
                if (type.equals(FONTUNDERLINE))
                {
                    underline = Integer.parseInt(propertyParameter) > 0 ?
                            true: false;
                    if (enabled)
                    {
                        control.setFontPropertySelected("underline", underline);
                    }
                }
                textwrite.setFont(new Font(name, (bold?Font.BOLD:0)+(italic?Font.ITALIC:0)+(underline?0:Font.PLAIN), size));
                textwrite.repaint(10L);
            }
            else
            {
                LogManager.err("whiteboardsharedlet", "wblogic, no such component exist on this machine to make a font change, componentID: "+componentid); //#I18N#
            }
        }
        catch(GXO_Exception e)
        {
            LogManager.err("whiteboard", "WBLogic, error on font message", e); //#I18N#
        }
    }
    
    /**
     * Moves a component to the absolute destination in the message; moveComponent also updates its
     * stored constraints so the position survives layout.
     */
    private void moveRemoteComponent(GMS_TextMessage textMsg, String componentid)
    {
        try
        {
            Component move = (Component)components.get(componentid);
            int x = Integer.parseInt((String)textMsg.getProperty("destination_x"));
            int y = Integer.parseInt((String)textMsg.getProperty("destination_y"));
            if (move != null)
            {
                Point destination = new Point(x, y);
                moveComponent(move, destination);
                canvas.repaint(10L);
            }
            else
            {
                LogManager.err("whiteboardsharedlet onMessage", "no such component exist on this machine to make a moving, componentID: " + componentid); //#I18N#
            }
        }
        catch(GXO_Exception e)
        {
            LogManager.err("whiteboard", "WBLogic, error on moving message", e); //#I18N#
        }
    }
    
    /**
     * Attaches this object to the control, the canvas and the overlay panel. Text writers receive
     * their listeners separately in addTextWriter and paste.
     */
    private void addListeners()
    {
        control.addActionListener(this);
        control.addColorSelectionListener(this);
                
        canvas.addActionListener(this);
        canvas.addMouseListener(this);
        canvas.addMouseMotionListener(this);
        canvas.addPopupMenuListener(this);

        this.overlayPanel.addMouseListener(this);
        this.overlayPanel.addMouseMotionListener(this);
    }

    /**
     * Detaches exactly the listeners that addListeners attaches.
     */
    private void removeListeners()
    {
        control.removeActionListener(this);
        control.removeColorSelectionListener(this);
                
        canvas.removeActionListener(this);
        canvas.removeMouseListener(this);
        canvas.removeMouseMotionListener(this);
        canvas.removePopupMenuListener(this);

        this.overlayPanel.removeMouseListener(this);
        this.overlayPanel.removeMouseMotionListener(this);
    }

    /**
     * Copies every entry of messageProperties into one new text message, then sets USERID last so
     * it replaces any USERID entry. Callers must fill messageProperties first, including
     * MESSAGE_TYPE, which receivers read to dispatch.
     */
    private void broadcastProperties()
    {
        try
        {
            GMS_TextMessage message = (GMS_TextMessage)privatePublisher.createMessage((short) 0,(short) 1);
            for (Enumeration e = messageProperties.keys(); e.hasMoreElements();)
            {
                String propertyName = (String)e.nextElement();
                String propertyValue = (String)messageProperties.get(propertyName);
                message.setProperty(propertyName, propertyValue);
            }
            message.setProperty(USERID, localUserId);
            privatePublisher.broadcast(message);
        }
        catch(GXO_Exception e)
        {
            LogManager.err("whiteboard", "Unable to broadcast", e); //#I18N#
        }
    }

    /***********************
    Handle Buttons ActionPerformed
    ***********************/

    public void actionPerformed(ActionEvent e)
    {
        // All commands are ignored without the whiteboard capability. Switching to a drawing or
        // select tool first commits any pending text, so the final text is sent before the text
        // tool is left.
        String actionCommand = e.getActionCommand();
        if (!whiteboardCapable) return;
        if (actionCommand.equals(TOOL_LINE) ||
            actionCommand.equals(TOOL_RECT)||
            actionCommand.equals(TOOL_PEN)||
            actionCommand.equals(TOOL_OVAL) ||
            actionCommand.equals(TOOL_FILLEDRECT)||
            actionCommand.equals(TOOL_FILLEDOVAL)||
            actionCommand.equals(TOOL_ERASER) ||
            actionCommand.equals(TOOL_SELECT) ||
            actionCommand.equals(TOOL_SELECTANDCUT))
        {
            commitPendingText();
            this.selectTool(actionCommand);
        }
        else if (actionCommand.equals(TOOL_TEXT))
        {
            this.canvas.setCursor(new Cursor(Cursor.TEXT_CURSOR));
            this.overlayPanel.setCursor(new Cursor(Cursor.TEXT_CURSOR));
            this.selectTextTool(actionCommand);
        }
        else
        {
            String toolName = this.model.getCurrentTool();
            // Cut, copy and reorder need the select tool. Paste and undelete work under any tool
            // except text. Bold, italic and underline are forwarded as "1" or "0" according to the
            // control's toggle state.
            if (whiteboardCapable && actionCommand.equals(TOOL_CUT) && toolName.equals(TOOL_SELECT))
                cutComponent(this.model.getSelectedComponent());
            else if (actionCommand.equals(TOOL_COPY) && toolName.equals(TOOL_SELECT))
                copy();
            else if (actionCommand.equals(TOOL_PASTE) && !toolName.equals(TOOL_TEXT))
                paste();
            else if (actionCommand.equals(TOOL_UNDELETE) && !toolName.equals(TOOL_TEXT))
                undelete();
            else if (toolName.equals(TOOL_SELECT) && (actionCommand.equals(TOOL_MOVETOFRONT) || actionCommand.equals(TOOL_MOVETOBACK)))
                changeOrderAction(actionCommand);
            else if (actionCommand.equals(TOOL_CLEAR))
                this.clearAction(); //ask whether to clear all
            //advanced control panel events
            else if (actionCommand.equals(LINEWIDTHSELECTED))
            {
                lineWidthSelected(control.getLineWidth());
            }
            else if (actionCommand.equals(FONTNAME))
            {
                applyFontProperty(actionCommand, control.getFontType());
            }
            else if (actionCommand.equals(FONTSIZE))
            {
                applyFontProperty(actionCommand, control.getFontSize());
            }
            else if (actionCommand.equals(FONTBOLD)||
                     actionCommand.equals(FONTITALIC)||
                     actionCommand.equals(FONTUNDERLINE))
            {
                if (control.isFontPropertySelected(actionCommand))
                {
                    applyFontProperty(actionCommand, new String("1"));
                }
                else
                {
                    applyFontProperty(actionCommand, new String("0"));
                }
            }
        }
    }

    /**
     * Sets the tool and cursor, then drops the selection unless the tool is select, and drops the
     * text area when nothing stays selected. Text editing is switched off for every writer. The
     * overlay is shown again so mouse input for drawing reaches this class.
     */
    private void selectTool(String tool)
    {
        model.setCurrentTool(tool);
        updateCursor();

        if (!tool.equals(TOOL_SELECT))
            model.clearSelectedComponent();
        //prepare for the select tool
        if (model.getSelectedComponent() == null) model.setTextArea(null);
        setTextEditable(false);

        //Set enableness of "advanced panel"
        if (!(tool.equals(TOOL_SELECT) || tool.equals(TOOL_SELECTANDCUT)))
        {
            control.setColor(model.getColor());
            if (tool.equals(TOOL_FILLEDOVAL) ||
                tool.equals(TOOL_FILLEDRECT)||
                tool.equals(TOOL_ERASER))
            {
                control.setLineWidthChooserEnabled(false);
            }
            else
            {
                control.setLineWidthChooserEnabled(true);
                control.setLineWidth(model.getLineWidth());
            }
        }
        else
        {
            control.setLineWidthChooserEnabled(false);
        }
        showPanel();

        if (model.getSelectedComponent() == null) control.setFontChooserEnabled(false);
    }

    /**
     * Re-adding the overlay at index 0 shifts every drawing one index up, which is why
     * componentCount grows by one along with panelIndex. The call does nothing if the overlay is
     * already present.
     */
    private void showPanel()
    {
        if (panelIndex == 0)
        {
            this.canvas.add(this.overlayPanel,
                new XYConstraints(0, 0,this.canvas.getWidth(), this.canvas.getHeight()),
                0);
            this.overlayPanel.setBounds(0, 0,
                this.canvas.getWidth(), this.canvas.getHeight());
            panelIndex = 1;
            componentCount = componentCount + 1;
        }
    }

    /**
     * Removing the overlay shifts every drawing one index down, so componentCount shrinks with
     * panelIndex. With the overlay gone, mouse events reach the text writers beneath it.
     */
    private void hidePanel()
    {
        if (panelIndex == 1)
        {
            this.canvas.remove(this.overlayPanel);
            panelIndex = 0;
            componentCount = componentCount - 1;
        }
    }

    /**
     * Entering the text tool clears the selection, makes every writer editable and hides the
     * overlay. The font panel is loaded from the model's default font, which applies to new
     * writers.
     */
    private void selectTextTool(String tool)
    {
        model.setCurrentTool(tool);
        model.clearSelectedComponent();
        setTextEditable(true);
        hidePanel();

        // set text "advanced panel" according to current typing message
        control.setFontChooserEnabled(true);
        control.setLineWidthChooserEnabled(false);
        control.setFontNameSelectedItem(model.getFontType());
        control.setFontSizeSelectedItem(Integer.toString(model.getFontSize()));
        control.setFontPropertySelected("bold", model.getBold());
        control.setFontPropertySelected("italic", model.getItalic());
        control.setFontPropertySelected("underline", model.getUnderline());
        control.setColor(model.getColor());
    }

    /**
     * Focus goes to the canvas first so no writer keeps a caret. Null entries are removed in
     * passing, and i-- keeps the loop from skipping the element that moves into the freed slot.
     */
    private void setTextEditable(boolean editable)
    {
        this.canvas.requestFocus();
        for (int i = 0; i < textWriters.size(); i++)
        {
            TextWriter write = (TextWriter)textWriters.elementAt(i);
            if (write != null)
            {
                write.setEditable(editable);
                write.setSelectionStart(0);
                write.setSelectionEnd(0);
                write.getCaret().setVisible(false);
            }
            else { textWriters.removeElementAt(i); i--; }
        }
    }
    /**
     * Same pass as setTextEditable, toggling enabled instead of editable and using the same
     * removal of null entries.
     */
    private void setTextEnabled(boolean enabled)
    {
        this.canvas.requestFocus();
        for (int i = 0; i < textWriters.size(); i++)
        {
            TextWriter write = (TextWriter)textWriters.elementAt(i);
            if (write != null)
            {
                write.setEnabled(enabled);
                write.getCaret().setVisible(false);
            }
            else { textWriters.removeElementAt(i); i--; }
        }
    }

    /***********************
    Event Actions Handlers
    ***********************/
    public void colorSelected(ColorSelectionEvent e)
    {
        //if not text, apply color to current selectedGraphics
        Color color = control.getColor();
        // The model color is always updated so the next shape uses it. The color is applied and
        // broadcast for the selected component if there is one, otherwise for the open text
        // writer; with neither, nothing is broadcast.
        model.setColor(color);
        Component drag = model.getSelectedComponent();
        // send out this property
        messageProperties.clear();
        messageProperties.put(MESSAGE_TYPE, COLORSELECTED);
        messageProperties.put(MESSAGE_PARAMETER, Integer.toString(color.getRGB()));
        if (drag != null)
        {
            String componentID = (String) componentIds.get(drag);
            messageProperties.put(COMPONENTID, componentID);
            applyColor(drag, color);
            broadcastProperties();
        }
        else
        { // apply color to the text writer that is about to be typed in
            TextWriter write = model.getTextArea();
            if (write != null)
            {
                String componentID = (String) componentIds.get(write);
                messageProperties.put(COMPONENTID, componentID);
                applyColor(write, color);
                broadcastProperties();
                if (write.getStatus() && model.getCurrentTool().equals(TOOL_TEXT))
                {
                    write.requestFocus();
                }
            }
        }
    }

    /**
     * Anything that is not a TextWriter is treated as a Shape, so only those two component kinds
     * may reach this method.
     */
    private void applyColor(Component component, Color color)
    {
        if (component instanceof TextWriter)
        {
            ((TextWriter)component).setForeground(color);
        }
        else if (!(((Shape)component).getColor().equals(Color.white)))// should never change color of eraser
        {
            ((Shape)component).setColor(color);
        }
        component.repaint(10L);
    }
    /**
     * The width becomes the model default for new shapes. It is applied and broadcast only when
     * the selection is a Line, Pen, Oval or Rect.
     */
    public void lineWidthSelected(int width)
    {
        model.setLineWidth(width);
        //if a component is selected, and if it is a GraphicObject apply the line width
        Component drag = model.getSelectedComponent();
        if ((drag != null) && (drag instanceof Line || drag instanceof Pen || drag instanceof Oval || drag instanceof Rect))
        {
            lineWidthChanged(drag, width);
            String componentID = (String) componentIds.get(drag);
            messageProperties.clear();
            messageProperties.put(MESSAGE_TYPE, LINEWIDTHSELECTED);
            messageProperties.put(COMPONENTID, componentID);
            messageProperties.put(MESSAGE_PARAMETER, Integer.toString(width));
            broadcastProperties();
        }
    }

    /**
     * Keeps the stroke centred while the bounds grow or shrink. Going from width 1 to width 5
     * gives offset0 = 0 and offset1 = 2, so x and y move by -2 and width and height grow by 4. The
     * stored constraints are updated as well, so a later layout keeps the new box.
     */
    public void lineWidthChanged(Component drag, int width)
    {
        int oldlinewidth = ((Shape)drag).getLineWidth();
        ((Shape)drag).setLineWidth(width);
        Rectangle dragBounds = ((Shape)drag).getBounds();

        int offset0 = (oldlinewidth-1)/2;
        int offset1 = (width-1)/2;

        dragBounds.x = dragBounds.x + offset0 - offset1;
        dragBounds.y = dragBounds.y + offset0 - offset1;
        dragBounds.width = dragBounds.width + width - oldlinewidth;
        dragBounds.height = dragBounds.height + width - oldlinewidth;

        XYConstraints constraints = (XYConstraints)(constraintsByComponent.get(drag));
        constraints.setX(dragBounds.x);
        constraints.setY(dragBounds.y);
        constraints.setHeight(dragBounds.height);
        constraints.setWidth(dragBounds.width);

        ((Shape)drag).setBounds(dragBounds.x, dragBounds.y,
            dragBounds.width, dragBounds.height);
        ((Shape)drag).repaint(10L);
    }

    //Events Handler in Canvas

    public void mouseEntered(MouseEvent e){}
    /**
     * Enter and exit need no handling.
     */
    public void mouseExited(MouseEvent e){}
    /**
     * A right click may open the popup. A left click under the select tool reselects at the click
     * point only when the press landed inside the current selection, since handleSelectPress
     * already reselected for presses outside it.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (whiteboardCapable)
        {
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
            {
                checkPopup(e);
            }
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            {
                Point eventPoint = toCanvasPoint(e);
                if (model.getCurrentTool().equals(TOOL_SELECT) && this.selectionHit) // SELECT
                {
                    selectAt(eventPoint);
                }
            }
        }
    }
    /**
     * The first and second points reset only when no stroke or move is in progress, so a press
     * during an unfinished drag does not restart it. The select tool decides on the selection at
     * press time; select-and-cut records the pressed component for comparison on release.
     */
    public void mousePressed(MouseEvent e)
    {
        if (whiteboardCapable)
        {
            String currentTool = model.getCurrentTool();
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            {
                Point eventPoint = toCanvasPoint(e);
                if (currentTool.equals(TOOL_LINE) ||
                    currentTool.equals(TOOL_RECT) ||
                    currentTool.equals(TOOL_PEN) ||
                    currentTool.equals(TOOL_OVAL)||
                    currentTool.equals(TOOL_FILLEDRECT)||
                    currentTool.equals(TOOL_FILLEDOVAL)||
                    currentTool.equals(TOOL_ERASER)||
                    currentTool.equals(TOOL_SELECT) ||
                    currentTool.equals(TOOL_SELECTANDCUT))
                {
                    if (!drawing && !moving)
                    {
                        model.setFirstPoint(eventPoint);
                        model.setSecondPoint(eventPoint);
                    }
                    if (currentTool.equals(TOOL_SELECT))
                    {
                        handleSelectPress(eventPoint);
                    }
                    if (currentTool.equals(TOOL_SELECTANDCUT))
                    {
                        findPressedComponent(eventPoint);
                    }
                }
                if (currentTool.equals(TOOL_TEXT))
                {
                    handleTextClick(eventPoint);
                }
            }
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 )
            {
                checkPopup(e);
            }
        }
    }

    /**
     * Right and middle drags are ignored. Shape tools redraw from the fixed first point to the
     * pointer. Pen and eraser add a segment from the previous pointer position, so a stroke is a
     * chain of short lines.
     */
    public void mouseDragged(MouseEvent e) //meanwhile dragging,check whether dragging around the rectange,or hand drawing
    {
        if (whiteboardCapable && ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) && ((e.getModifiers() & InputEvent.BUTTON2_MASK) == 0))
        {
            Point currentPoint = toCanvasPoint(e);
            String currentTool = model.getCurrentTool();

            if (currentTool.equals(TOOL_LINE)||
                currentTool.equals(TOOL_RECT) ||
                currentTool.equals(TOOL_OVAL) ||
                currentTool.equals(TOOL_FILLEDRECT)||
                currentTool.equals(TOOL_FILLEDOVAL))
            {
                Point firstPoint = model.getFirstPoint();
                drawShapeSegment(firstPoint.x, firstPoint.y, currentPoint.x, currentPoint.y);
                model.setSecondPoint(currentPoint);
            }
            if (currentTool.equals(TOOL_PEN)||
                currentTool.equals(TOOL_ERASER))          //"hand draw"
            {
                Point secondPoint = model.getSecondPoint();
                drawShapeSegment(secondPoint.x, secondPoint.y, currentPoint.x, currentPoint.y);
                model.setSecondPoint(currentPoint);
            }
            // A selected component is dragged only while the last pointer position lies inside it.
            // It moves by the pointer delta: at location (50,60) with the last point (55,65) and
            // the current point (58,70), the destination is (53,65).
            if (currentTool.equals(TOOL_SELECT) && model.getSelectedComponent() != null)
            {
                Component drag = model.getSelectedComponent();
                Point localPoint = model.getSecondPoint(); // last mouse position
                if (drag instanceof Shape && !((Shape)drag).isInBounds(localPoint))
                {
                    return;
                }
                if (drag instanceof TextWriter && !((TextWriter)drag).isInBounds(localPoint))
                {
                    return;
                }
                Point destination = new Point(drag.getLocation()); // current position
                destination.translate(currentPoint.x - localPoint.x, currentPoint.y - localPoint.y); // move to a new position
                moveComponent(drag, destination);
                model.setSecondPoint(currentPoint);
                moving = true;
                drag.repaint(10L);
            }
        }
    }

    /**
     * Both the stored constraints and the bounds change; the size is kept.
     */
    private void moveComponent(Component drag, Point destination)
    {
        Rectangle dragBounds = drag.getBounds();
        XYConstraints constraints = (XYConstraints)(constraintsByComponent.get(drag));
        constraints.setX(destination.x);
        constraints.setY(destination.y);
        drag.setBounds(destination.x, destination.y, dragBounds.width, dragBounds.height);
    }

    /**
     * Filled shapes always use width 1. Points (10,20) and (40,5) with width 3 give a size of
     * 30+1+2 = 33 by 15+1+2 = 18, an offset of 1 and a location of (9,4), and the component is 34
     * by 19 to leave one more pixel. The shape receives its points relative to the top-left of the
     * two, here (0,15) and (30,0). A destination point p replaces the computed location.
     */
    private Shape createShape(String type, int first_x, int first_y, int second_x, int second_y, int width, Color color, Point p)
    {
        if (type.equals(TOOL_FILLEDRECT) ||
            type.equals(TOOL_FILLEDOVAL))
            width = 1;
        int flastWidth = Math.abs(first_x - second_x) + 1 + (width - 1);
        int flastHeight = Math.abs(first_y - second_y) + 1 + (width - 1);
        int offset = (width - 1)/2;
        Point location = null;
        if (p == null)
        {
            location = new Point(Math.min(first_x, second_x),Math.min(first_y, second_y));
            location.x = location.x - offset;
            location.y = location.y - offset;
        }
        else
        {
            location = new Point(p);
        }
        Shape frame = model.createNewShape(type, (first_x - Math.min(first_x, second_x)), (first_y - Math.min(first_y, second_y)), (second_x - Math.min(first_x, second_x)), (second_y - Math.min(first_y, second_y)));
        if (frame != null)
        {
            frame.setColor(color);
            frame.setLineWidth(width);
            XYConstraints constraints = new XYConstraints(location.x, location.y, flastWidth+1, flastHeight+1);
            constraintsByComponent.put(frame, constraints);
            canvas.add(frame, constraints, panelIndex);
            frame.setBounds(location.x, location.y, flastWidth+1, flastHeight+1);
            incrementComponentCount();
        }
        return frame;
    }

    /**
     * When the drawing count goes from 0 to 1, select and cut are enabled in the control. The
     * count itself always rises by one.
     */
    private void incrementComponentCount()
    {
        if ((componentCount-panelIndex) == 0)
        { // change from 0 to 1, new item, enable select
            if (whiteboardCapable)
                control.setSelectAndCutEnabled(true);
        }
        componentCount = componentCount+1;
    }

    /**
     * When the drawing count falls to 0, select and cut are disabled. A select tool is reset to
     * "none" with the default cursor, since nothing is left to select.
     */
    private void decrementComponentCount()
    {
        componentCount = componentCount - 1;
        if ((componentCount-panelIndex) == 0)
        { // change from 1 to 0, nothing to select, disable select
            if (whiteboardCapable)
                control.setSelectAndCutEnabled(false);
            if (model.getCurrentTool().equals(TOOL_SELECT) || model.getCurrentTool().equals(TOOL_SELECTANDCUT))
            {
                model.setCurrentTool("none");
                canvas.setCursor(java.awt.Cursor.getDefaultCursor());
                this.overlayPanel.setCursor(java.awt.Cursor.getDefaultCursor());
            }
        }
    }
    /**
     * Rebuilds a pen stroke: the first line creates the Pen and the rest are appended in order.
     * The vector must hold at least one line, because elementAt(0) throws on an empty one. The
     * size is the Pen's width and height plus the stroke width minus one, and the location is the
     * Pen's offset less half the stroke unless p is given.
     */
    private Shape createShape(Vector lines, int width, Color color, Point p)
    {
        Shape frame = null;
        LineCoordinate firstLine = (LineCoordinate)lines.elementAt(0);
        frame = model.createNewShape(TOOL_PEN, firstLine.m_x1,firstLine.m_y1,firstLine.m_x2,firstLine.m_y2);
        if (frame != null)
        {
            frame.setColor(color);
            frame.setLineWidth(width);
            for (int i=1; i< lines.size(); i++)
            {
                ((Pen)frame).addLine((LineCoordinate)lines.elementAt(i));
            }
            int offset = (width - 1)/2;
            int flastWidth = ((Pen)frame).getWidth()+ (width - 1);
                int flastHeight = ((Pen)frame).getHeight()+ (width - 1);
                Point location = null;
                if (p == null)
            {
                    Point off = ((Pen)frame).getOffset();
                    location = new Point(off.x- offset, off.y - offset);
                }
            else
            {
                location = new Point(p);
            }
            XYConstraints constraints = new XYConstraints(location.x, location.y, flastWidth+1, flastHeight+1);
            constraintsByComponent.put(frame, constraints);
            canvas.add(frame, constraints, panelIndex);
            frame.setBounds(location.x, location.y, flastWidth+1, flastHeight+1);
            incrementComponentCount();
        }
        return frame;
    }

    /**
     * Pen and eraser send their segment list plus a line count, and the eraser overrides color to
     * white and width to s_eraserSize. The model's segment list is then cleared for the next
     * stroke. Other shapes send their first and last points. The shape receives the next local id,
     * is registered in both maps and is broadcast, and the model's in-progress shape is reset so
     * the next drag starts a new one.
     */
    private void broadcastNewDrawing(String type)
    { // get the last new drawing from private canvas and draw on every public canvas
        Component component = null;
        messageProperties.clear();
        messageProperties.put(COLORSELECTED, Integer.toString(model.getColor().getRGB()));
        messageProperties.put(LINEWIDTHSELECTED, Integer.toString(model.getLineWidth()));

        if (type.equals(TOOL_PEN))
        {
            component = model.getNewDrawingShape();
        }
        if (type.equals(TOOL_ERASER))
        {
            component = model.getNewDrawingShape();
            messageProperties.put(COLORSELECTED, Integer.toString(Color.white.getRGB()));
            messageProperties.put(LINEWIDTHSELECTED, Integer.toString(s_eraserSize));
        }


        if (component != null)
        {
            Vector lines = ((Pen)component).getLines();
            for (int i=0; i<lines.size(); i++)
            {
                LineCoordinate coordinate = (LineCoordinate)lines.elementAt(i);
                messageProperties.put("line"+i+"_fx", Integer.toString(coordinate.m_x1));
                messageProperties.put("line"+i+"_fy", Integer.toString(coordinate.m_y1));
                messageProperties.put("line"+i+"_sx", Integer.toString(coordinate.m_x2));
                messageProperties.put("line"+i+"_sy", Integer.toString(coordinate.m_y2));
            }
            messageProperties.put("linecounts", Integer.toString(lines.size()));
            model.clearLines();
        }
        if (type.equals(TOOL_LINE)||
            type.equals(TOOL_RECT) ||
            type.equals(TOOL_OVAL) ||
            type.equals(TOOL_FILLEDRECT)||
            type.equals(TOOL_FILLEDOVAL))
        {
            Point firstPoint = model.getFirstPoint();
            Point lastPoint = model.getSecondPoint();
            component = model.getNewDrawingShape();
            messageProperties.put("first_x", Integer.toString(firstPoint.x));
            messageProperties.put("first_y", Integer.toString(firstPoint.y));
            messageProperties.put("second_x", Integer.toString(lastPoint.x));
            messageProperties.put("second_y", Integer.toString(lastPoint.y));
        }
        if (component != null)
        {
            component.repaint(10L);
            idCounter++;
            String componentID = localUserId + "_" + idCounter;
            componentIds.put(component, componentID);
            components.put(componentID, component);
            messageProperties.put(MESSAGE_TYPE, type);
            messageProperties.put(COMPONENTID, componentID);
            broadcastProperties();
            model.setNewDrawingShape(null);
        }
        else
        {
            messageProperties.clear();
            LogManager.err("whiteboardsharedlet", "can not generate new drawing on local machine, drawing type: " +type);
        }
    }
    /**
     * A right-button release may open the popup. A left-button release completes any drawing or
     * move, and under select-and-cut it may cut the component pressed and released on.
     */
    public void mouseReleased(MouseEvent e)
    {
        Point eventPoint = toCanvasPoint(e);
        if (whiteboardCapable)
        {
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
            {
                checkPopup(e);
            }
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            {
                finishDrawing();
                if (model.getCurrentTool().equals(TOOL_SELECTANDCUT))// different from mouseclick
                {
                    handleSelectCutRelease(eventPoint);
                }
            }
        }
    }
    /**
     * A finished stroke or shape is broadcast and the canvas repainted. A finished move broadcasts
     * the selection's final location as a MOVING message. Both flags are reset, so repeated calls,
     * such as from checkPopup or deactivate, broadcast each change once.
     */
    private void finishDrawing()
    {
        synchronized(drawLock)
        {
            String currentTool = model.getCurrentTool();
            if (drawing)
            {
                broadcastNewDrawing(currentTool);
                drawing = false;
                canvas.repaint(10L); // to clear out the image left over from successive changes
            }

            if (moving && currentTool.equals(TOOL_SELECT) && model.getSelectedComponent() != null)
            {
                Component drag = model.getSelectedComponent();
                String componentID = (String) componentIds.get(drag);
                Point destination = drag.getLocation();
                messageProperties.clear();
                messageProperties.put(MESSAGE_TYPE, MOVING);
                messageProperties.put(COMPONENTID, componentID);
                messageProperties.put("destination_x", Integer.toString(destination.x));
                messageProperties.put("destination_y", Integer.toString(destination.y));
                broadcastProperties();
                moving = false;
            }
        }
    }
    
    public void mouseMoved(MouseEvent e){}
    
    /**
     * When the event is a popup trigger, any pending drawing is finished and the menu is shown,
     * except under the text tool. Without a selection, every item starts disabled. Undelete and
     * paste are then set from whether the cut and copy clipboards are empty, which overrides the
     * disabling.
     */
    public void checkPopup(MouseEvent e)
    {
        Point eventPoint = toCanvasPoint(e);
        if (e.isPopupTrigger()){
            finishDrawing();
            if (!model.getCurrentTool().equals(TOOL_TEXT))
            {
                canvas.showPopup(eventPoint.x, eventPoint.y);
                if (model.getSelectedComponent() == null)
                {
                    canvas.setPopupMenuItemEnabled(TOOL_CUT, false);
                    canvas.setPopupMenuItemEnabled(TOOL_UNDELETE, false);
                    canvas.setPopupMenuItemEnabled(TOOL_COPY, false);
                    canvas.setPopupMenuItemEnabled(TOOL_PASTE, false);
                    canvas.setPopupMenuItemEnabled(TOOL_MOVETOFRONT, false);
                    canvas.setPopupMenuItemEnabled(TOOL_MOVETOBACK, false);
                }
                if (model.getCutClipboard().isEmpty()) canvas.setPopupMenuItemEnabled(TOOL_UNDELETE, false);
                else canvas.setPopupMenuItemEnabled(TOOL_UNDELETE, true);
                if (model.getCopyClipboard().isEmpty()) canvas.setPopupMenuItemEnabled(TOOL_PASTE, false);
                else canvas.setPopupMenuItemEnabled(TOOL_PASTE, true);
            }
        }
    }

    /**
     * Paints a segment straight onto the canvas Graphics, shifted up and left by half the stroke
     * width, and records the segment in the model. The eraser paints white at s_eraserSize.
     */
    private void drawFreehandSegment(int startx, int starty, int endx, int endy)
    {
        if (!drawing) drawing = true;
        int width;
        Color color;

        if (model.getCurrentTool().equals(TOOL_ERASER))
        {
            width = s_eraserSize;
            color = Color.white;
        }
        else
        {
            width = model.getLineWidth();
            color = model.getColor();
        }
        Graphics g = this.canvas.getGraphics();
        g.setColor(color);
        int offset = (width - 1) / 2;
        Pen.handDrawing(g, startx-offset, starty-offset, endx-offset, endy-offset, width);
        model.addLine(startx, starty, endx, endy);//add the line segment to the model.
    }

    /**
     * The first call of a drag creates the in-progress shape, adds it at panelIndex with fresh
     * constraints and counts it. Later calls only update its constraints. For pen and eraser each
     * call appends a segment and derives the box from the Pen's offset and size; other shapes
     * recompute it from the two points as in createShape.
     */
    private void drawShapeSegment(int first_x, int first_y, int second_x, int second_y)
    { //"modeless" dragging
        if (!drawing)
        {
            drawing = true;
        }
        String currentTool = model.getCurrentTool();
        int width;
        if (currentTool.equals(TOOL_FILLEDRECT) ||
            currentTool.equals(TOOL_FILLEDOVAL))
            width = 1;
        else if (currentTool.equals(TOOL_ERASER))
        {
            width = s_eraserSize;
        }
        else
        {
            width = model.getLineWidth();
        }
        // the frame size
        int lastWidth = Math.abs(first_x - second_x) + 1 + (width - 1);
        int lastHeight = Math.abs(first_y - second_y) + 1 + (width - 1);
        int offset = (width - 1)/2;
        Point location = new Point(Math.min(first_x, second_x), Math.min(first_y, second_y));
        location.x = location.x - offset;
        location.y = location.y - offset;
        Shape newShape = model.getNewDrawingShape();
        if (newShape == null)
        {
            newShape = model.createNewShape(first_x , first_y , second_x , second_y);
            if (newShape != null)
            {
                if (currentTool.equals(TOOL_ERASER))
                {
                    newShape.setColor(Color.white);
                }
                else
                {
                    newShape.setColor(model.getColor());
                }
                newShape.setLineWidth(width);
                XYConstraints constraints = new XYConstraints(location.x, location.y, lastWidth+1, lastHeight+1);
                constraintsByComponent.put(newShape, constraints);
                canvas.add(newShape, constraints, panelIndex);
                incrementComponentCount();
            }
        }
        else
        {
            if (currentTool.equals(TOOL_PEN) || currentTool.equals(TOOL_ERASER))
            {
                ((Pen)newShape).addLine(new LineCoordinate(first_x, first_y, second_x, second_y));
                Point off = ((Pen)newShape).getOffset();
                location.x = off.x;
                location.y = off.y;
                int w = ((Pen)newShape).getWidth();
                int h = ((Pen)newShape).getHeight();
                location.x = location.x - offset;
                location.y = location.y - offset;
                lastWidth = w+ (width - 1);
                lastHeight = h + (width - 1);
            }
            XYConstraints constraints = (XYConstraints)(constraintsByComponent.get(newShape));
            constraints.setX(location.x);
            constraints.setY(location.y);
            constraints.setHeight(lastHeight + 1);
            constraints.setWidth(lastWidth + 1);
        }
        // End points are passed relative to the top-left of the two points, matching the location
        // computed above.
        newShape.setEndPoint((first_x - Math.min(first_x, second_x)), (first_y - Math.min(first_y, second_y)), (second_x - Math.min(first_x, second_x)), (second_y - Math.min(first_y, second_y)));
        newShape.setBounds(location.x, location.y, lastWidth+1, lastHeight+1);
        newShape.repaint(10L);
    }

    /**
     * Events from the overlay or a text writer are in that component's own coordinates, so its
     * location is added to convert them. A writer at (100,40) reporting (5,7) gives (105,47).
     */
    private Point toCanvasPoint(MouseEvent e)
    {
        Component component = (Component)e.getSource();
        Point point = e.getPoint();
        if (component != this.canvas)
        {
            Point offset = component.getLocation();
            point.translate(offset.x, offset.y);
        }
        return point;
    }

    // Text Typing event

    class MyKeyListener extends KeyAdapter
    {
        /**
         * Per-writer key listener that broadcasts the writer's full text state.
         */
        private TextWriter write;
        private boolean firstEdit = true;
        public MyKeyListener(TextWriter write)
        {
            this.write = write;
        }
        /**
         * The whole text state is broadcast on each key release, but only while this writer is the
         * open text area under the text tool. The first non-empty edit widens the margins once.
         */
        public void keyReleased(KeyEvent e)
        {
            Object source = e.getSource();
            if (source instanceof TextWriter)
            {
                TextWriter text = (TextWriter)source;
                if (text == write)
                {
                    TextWriter textarea = model.getTextArea();
                    if ((model.getCurrentTool().equals(TOOL_TEXT))&&(textarea == write))
                    {
                        String componentID = (String) componentIds.get(write);
                        messageProperties.clear();
                        putTextProperties(write);
                        messageProperties.put(COMPONENTID, componentID);
                        Point destination = write.getLocation();
                        messageProperties.put("destination_x", Integer.toString(destination.x));
                        messageProperties.put("destination_y", Integer.toString(destination.y));
                        if ((write.getText().length() > 0) && firstEdit)
                        {
                            write.setMargin(new Insets(1,4,1,6));
                            write.revalidate();
                            firstEdit = false;
                        }
                        write.repaint(10L);
                        broadcastProperties();
                    }
                }
            }
        }

        /**
         * Marks that typing happened, which commitPendingText requires before it broadcasts.
         */
        public void keyTyped(KeyEvent e)
        {
            textTyped = true;
        }
    }

    /**
     * Broadcasts the final state of the last opened writer if anything was typed since the last
     * commit. The typed flag resets first, so an empty writer returns without being broadcast.
     */
    private void commitPendingText()
    {
        if (!textTyped) return;
        textTyped = false;
        if (pendingText != null)
        {
            if (pendingText.getText().length() == 0) // I am an empty Text Writer
            {
                return;
            }
            messageProperties.clear();
            putTextProperties(pendingText);
            String componentID = (String) componentIds.get(pendingText);
            messageProperties.put(COMPONENTID, componentID);
            Point destination = pendingText.getLocation();
            messageProperties.put("destination_x", Integer.toString(destination.x));
            messageProperties.put("destination_y", Integer.toString(destination.y));
            pendingText = null;
            broadcastProperties();
        }
    }
    
    /**
     * Writes the keys that handleRemoteText reads to create or update a remote writer: type, font
     * name, size, "1"/"0" flags, color, text and size. Callers add the id and location.
     */
    private void putTextProperties(TextWriter text)
    {
        Font font = text.getFont();
        messageProperties.put(MESSAGE_TYPE, TEXTCHANGED);
        messageProperties.put(FONTNAME, font.getName());
        messageProperties.put(FONTSIZE, Integer.toString(font.getSize()));
        messageProperties.put(FONTBOLD,     font.isBold()? "1":"0");
        messageProperties.put(FONTITALIC,   font.isItalic()? "1":"0");
        messageProperties.put(FONTUNDERLINE,WBData.isUnderlined(font)? "1":"0");
        messageProperties.put(COLORSELECTED, Integer.toString(text.getForeground().getRGB()));
        messageProperties.put(TEXTINPUT, text.getText());
        Rectangle writeBounds = text.getBounds();
        messageProperties.put("width", Integer.toString(writeBounds.width));
        messageProperties.put("height", Integer.toString(writeBounds.height));
    }

    /**
     * An empty writer is dropped from every table and the canvas, and the open text area is
     * cleared if it was this writer. A TOOL_CUT message removes remote copies.
     */
    private void removeIfEmpty(TextWriter text)
    {
        if (text.getText().length() == 0)
        {
            textWriters.removeElement(text);
            if (componentIds.containsKey(text))
            {
                String componentID = (String) componentIds.get(text);
                componentIds.remove(text);
                components.remove(componentID);
                constraintsByComponent.remove(text);
                canvas.remove(text);
                decrementComponentCount();
                canvas.repaint(10L);
                if (model.getTextArea() == text)
                {
                    model.setTextArea(null);
                }
                messageProperties.clear();
                messageProperties.put(MESSAGE_TYPE, TOOL_CUT);
                messageProperties.put(COMPONENTID, componentID);
                broadcastProperties();
            }
        }
    }
    /**
     * Removes every empty writer from the list and canvas. i-- compensates for the element that
     * shifts into the freed slot.
     */
    private void removeEmptyTextWriters()
    {
        for (int i = 0; i < textWriters.size(); i++)
        {
            TextWriter writer = (TextWriter)textWriters.elementAt(i);
            if (writer.getText().length()==0)
            {
                textWriters.removeElement(writer);
                i--;
                if (componentIds.containsKey(writer))
                {
                    String componentID = (String) componentIds.get(writer);
                    componentIds.remove(writer);
                    components.remove(componentID);
                    canvas.remove(writer);
                    decrementComponentCount();
                    canvas.repaint(10L);
                    if (model.getTextArea() == writer)
                    {
                        model.setTextArea(null);
                    }
                }
            }
        }
    }

    /**
     * Scans the drawing range for a text writer under the click. A hit opens that writer for
     * editing and loads its font into the panel. A miss leaves index at componentCount and creates
     * a new writer with the next local id. Either way the previous writer is committed before the
     * new one becomes pending.
     */
    private void handleTextClick(Point location)
    {
        Component write = null;
        int index = panelIndex;
     // find out whether a text writer exists at the click point
        for (; index < componentCount; index ++)
        {
            write = canvas.getComponent(index);
            if (write instanceof TextWriter)
            {
                if (((TextWriter)write).isInBounds(location))
                {
                    model.setTextArea((TextWriter)write);
                    syncFontControls();
                    model.refreshMyFont();
                    ((TextWriter)write).getCaret().setVisible(true);
                    ((TextWriter)write).setEditable(true);
                    ((TextWriter)write).requestFocus();

                    commitPendingText();
                    pendingText = (TextWriter) write;
                    break;
                }
            }
        }
        if (index >= componentCount) 
        { // not an existing writer
            // CREATE NEW TEXT WRITER
            TextWriter writer = model.createNewTextArea(location);
            idCounter++;
            addTextWriter(writer, localUserId+"_"+idCounter, location);
            writer.getCaret().setVisible(true);
            writer.requestFocus();

            syncFontControls();

            commitPendingText();
            pendingText = writer;
        }
        canvas.repaint(10L);
    }

    /**
     * Focus listener shared in behaviour by all text writers.
     */
    class MyFocusListener implements FocusListener
    {
        /**
         * Losing focus removes an empty writer and hides the caret.
         */
        public void focusLost(FocusEvent e)
        {
            TextWriter source = (TextWriter) e.getSource();
            removeIfEmpty(source);
            source.getCaret().setVisible(false);
        }
    
        /**
         * A writer may keep focus only when its status is set and the text tool is active;
         * otherwise focus returns to the canvas.
         */
        public void focusGained(FocusEvent e)
        {
            TextWriter source = (TextWriter) e.getSource();
    
            if (whiteboardCapable)
            {
                if (!(source.getStatus() && TOOL_TEXT.equals(model.getCurrentTool())))
                {
                    canvas.requestFocus();
                }
                else
                {
                    source.getCaret().setVisible(true);
                    source.repaint(100L);
                }
            }
        }
    }

    /**
     * Registers the writer under componentID in both maps and adds it at panelIndex. It receives
     * mouse, key and focus listeners. It is editable only while the whiteboard capability is on.
     */
    private void addTextWriter(TextWriter writer, String componentID, Point location)
    {
        if (writer != null)
        {
            componentIds.put(writer, componentID);
            components.put(componentID, writer);
            writer.addMouseListener(this);
            writer.addMouseMotionListener(this);
            writer.addKeyListener(new MyKeyListener(writer));
            if (whiteboardCapable)
                writer.setEditable(true);
            else
                writer.setEditable(false);
            XYConstraints constraints = new XYConstraints(location.x, location.y, -1, -1);
            constraintsByComponent.put(writer, constraints);
            canvas.add(writer, constraints, panelIndex);
            incrementComponentCount();
            textWriters.addElement(writer);
            writer.addFocusListener(new MyFocusListener());
            writer.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        }
    }

    /**
     * Hit-tests the click point, which also updates the model's selection, then refreshes the
     * panels for the result.
     */
    private void selectAt(Point location)
    { // select the component at the given location
        int index = findComponentIndexAt(location);
        changeSelection(index);
    }

    /**
     * An index of componentCount or more means no hit and clears the selection. Move-to-front is
     * enabled unless the selection already sits at panelIndex, the frontmost drawing slot.
     * Move-to-back is enabled unless it is the last drawing. The line-width and color panels
     * follow a shape selection, and the font panel follows a text writer.
     */
    private void changeSelection(int index)
    { // select the component given the index
        if (index >= componentCount) model.clearSelectedComponent();
        Component drag = model.getSelectedComponent();
        if (drag != null)
        {
            canvas.setPopupMenuItemEnabled(TOOL_CUT, true);
            canvas.setPopupMenuItemEnabled(TOOL_COPY, true);
            if (index > panelIndex)
                canvas.setPopupMenuItemEnabled(TOOL_MOVETOFRONT,true);
            else
                canvas.setPopupMenuItemEnabled(TOOL_MOVETOFRONT, false);
            if (index < (componentCount - 1))
                canvas.setPopupMenuItemEnabled(TOOL_MOVETOBACK, true);
            else
                canvas.setPopupMenuItemEnabled(TOOL_MOVETOBACK, false);
            if (drag instanceof Line ||
                drag instanceof Pen||
                drag instanceof Oval ||
                drag instanceof Rect)
            {
                control.setLineWidth(((Shape)drag).getLineWidth());
                control.setLineWidthChooserEnabled(true);
            }
            else
            {
                control.setLineWidthChooserEnabled(false);
            }
            if (drag instanceof Shape)
            {
                control.setColor(((Shape)drag).getColor());
            }
            else
            {// selection is a text writer; activate the advanced panel text properties
                syncFontControls();
            }
        }
        else
        {
            control.setLineWidthChooserEnabled(false);
        }

        if (model.getTextArea() == null) control.setFontChooserEnabled(false);
        else control.setFontChooserEnabled(true);

        canvas.repaint(10L);
    }

    /**
     * Loads the open text writer's color, font name, size and style flags into the control; does
     * nothing when no writer is open.
     */
    private void syncFontControls()
    {
        Component text = model.getTextArea();
        if (text != null)
        {
            Font font = text.getFont();
    
            String name = font.getName();
            int size = font.getSize();
            boolean bold = font.isBold();
            boolean italic = font.isItalic();
            boolean underline = WBData.isUnderlined(font);
    
            control.setColor(text.getForeground());
            control.setFontNameSelectedItem(name);
            control.setFontSizeSelectedItem(Integer.toString(size));
            control.setFontPropertySelected("bold", bold);
            control.setFontPropertySelected("italic", italic);
            control.setFontPropertySelected("underline", underline);
        }
    }

    /**
     * Adds a component at the given canvas index with new stored constraints. Text writers get -1
     * for width and height in their constraints, while setBounds still applies the given size.
     */
    private void addComponent(Object item, int x, int y, int width, int height, int layer)
    {
        XYConstraints constraints;
        if (item instanceof TextWriter)
        {
            constraints = new XYConstraints(x, y, -1, -1);
            canvas.add((Component)item, constraints, layer);
        }
        else
        {
            constraints = new XYConstraints(x, y, width, height);
            canvas.add((Component)item, constraints, layer);
        }
        ((Component)item).setBounds(x, y, width, height);
        constraintsByComponent.put((Component)item, constraints);
    }
    public void popupMenuWillBecomeVisible(PopupMenuEvent e){}
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e){}
    public void popupMenuCanceled(PopupMenuEvent e){}

    /**
     * The first hit in index order wins. Shapes need a bounding-box hit and isOnObject at the
     * point relative to their location, while text writers need only a box hit. No hit leaves
     * pressedComponent null.
     */
    private void findPressedComponent(Point location)
    {
        Component click = null;
        pressedComponent = null;
        for (int i = panelIndex; i < componentCount; i++)
        {
            click = canvas.getComponent(i);
            if (click instanceof Shape)
            {
                if (((Shape)click).isInBounds(location))
                {
                    Point relativePoint = new Point();
                    relativePoint.x = location.x - ((Shape)click).getLocation().x;
                    relativePoint.y = location.y - ((Shape)click).getLocation().y;
                    if (((Shape)click).isOnObject(relativePoint))
                    {
                        pressedComponent = click;
                        break;
                    }
                }
            }
            else if (click instanceof TextWriter)
            {
                if (((TextWriter)click).isInBounds(location))
                {
                    pressedComponent = click;
                    break;
                }
            }
        }
    }
    
    /**
     * A press inside the current selection sets selectionHit and keeps the selection, so a drag
     * can move it. Any other press selects whatever lies under the point at once.
     */
    private void handleSelectPress(Point point)
    {
        this.selectionHit = false;
    
        Component selected = model.getSelectedComponent();
        if (selected != null)
        {
        // if user mouse click the selected shape, we'll deal with move event
        if (selected instanceof Shape)
            {
            if (((Shape)selected).isInBounds(point)) {
                this.selectionHit = true;
                return;
            }
            }
        else
            {
            if (((TextWriter)selected).isInBounds(point)) {
                this.selectionHit = true;
                return;
            }
            }
        }
        changeSelection(findComponentIndexAt(point));
    }

    /**
     * Uses the same hit rules as findPressedComponent and selects the hit in the model as a side
     * effect. On a miss it returns componentCount, which changeSelection treats as no selection.
     */
    private int findComponentIndexAt(Point eventPoint)
    {
        Component click = null;
        int i;
        for (i = panelIndex; i < componentCount; i++)
        {
            click = canvas.getComponent(i);
            if (click instanceof Shape)
            {
                if (((Shape)click).isInBounds(eventPoint))
                {
                    Point relativePoint = new Point();
                    relativePoint.x = eventPoint.x - ((Shape)click).getLocation().x;
                    relativePoint.y = eventPoint.y - ((Shape)click).getLocation().y;
                    if (((Shape)click).isOnObject(relativePoint)){
                        model.selectShapeComponent((Shape)click);
                        return i;
                    }
                }
            }
            else if (click instanceof TextWriter)
            {
                if (((TextWriter)click).isInBounds(eventPoint))
                {
                    model.selectTextComponent((TextWriter)click);
                    return i;
                }
            }
        }
        return i;
    }

    /**
     * Finds the component under the release point. currentComponent is reset to null after each
     * miss, so it ends as null when nothing is hit. A cut happens only when press and release
     * found the same component; when both are null, cutComponent receives null and does nothing.
     */
    private void handleSelectCutRelease(Point eventPoint)
    {
        Component currentComponent = null;
        for (int i = panelIndex; i < componentCount; i++)
        {
            currentComponent = canvas.getComponent(i);
            if (currentComponent instanceof Shape)
            {
                if (((Shape)currentComponent).isInBounds(eventPoint))
                {
                    Point relativePoint = new Point();
                    relativePoint.x = eventPoint.x - ((Shape)currentComponent).getLocation().x;
                    relativePoint.y = eventPoint.y - ((Shape)currentComponent).getLocation().y;
                    if (((Shape)currentComponent).isOnObject(relativePoint))
                    {
                        break;
                    }
                }
            }
            else if (currentComponent instanceof TextWriter)
            {
                if (((TextWriter)currentComponent).isInBounds(eventPoint))
                    break;
            }
            currentComponent = null;
        }
        // cut only if the press and the release hit the same component
        if (pressedComponent == currentComponent)
        {
            cutComponent(currentComponent);
        }
        pressedComponent = null;
    }

    /**
     * Passes the component to model.cut, removes it locally and broadcasts TOOL_CUT with its id so
     * peers remove it too. Cut is then disabled in the popup.
     */
    private void cutComponent(Component drag)
    {
        if (drag != null)
        {
            model.cut(drag);
            String componentID = (String) componentIds.get(drag);                                
            removeComponent(componentID);
            messageProperties.clear();
            messageProperties.put(MESSAGE_TYPE, TOOL_CUT);
            messageProperties.put(COMPONENTID, componentID);
            broadcastProperties();
            canvas.setPopupMenuItemEnabled(TOOL_CUT, false);
        }
    }
    
    /**
     * Besides the canvas and both maps, this drops the stored constraints, lowers the drawing
     * count and clears the selection if it was this component. moving is reset so finishDrawing
     * does not broadcast a move for a component that is gone.
     */
    private void removeComponent(String componentID)
    {
        Component drag = (Component)components.get(componentID);
        canvas.remove(drag);
        constraintsByComponent.remove(drag);
        decrementComponentCount();
        if (model.getSelectedComponent() != null && model.getSelectedComponent() == drag)
            model.clearSelectedComponent();
        if (drag instanceof TextWriter)
        {
            textWriters.removeElement(drag);
        }
        if (moving)
        {
            moving = false;
        }
        componentIds.remove(drag);
        components.remove(componentID);
        canvas.repaint(10L);
    }

    /**
     * Copying only updates the model's copy clipboard; nothing is broadcast.
     */
    private void copy()
    {
        model.copy();
    }

    /**
     * Restores the model's deleted object under a new local id at the front of the drawing range.
     * Its full state is broadcast so peers recreate it as a new component.
     */
    private void undelete()
    {
        Object item = model.getDeletedObject();
        if (item != null)
        {
            incrementComponentCount();
            idCounter++;
            String componentID = localUserId+"_"+idCounter;
            componentIds.put(item, componentID);
            components.put(componentID, item);
            Rectangle itemBounds = ((Component)item).getBounds();
            addComponent(item, itemBounds.x, itemBounds.y, itemBounds.width, itemBounds.height, panelIndex);
            canvas.repaint(10L);
            if (item instanceof TextWriter)
            {
                textWriters.addElement(item);
            }
            broadcastComponentState(componentID);
        }
    }

    /**
     * Sends enough state for a peer to recreate the component: id, location and either text
     * properties or color, width and geometry. The location arrives as destination_x and
     * destination_y, which createRemoteDrawing uses as the fixed position. The type checks run in
     * sequence and the last matching put wins.
     */
    private void broadcastComponentState(String componentID)
    {
        messageProperties.clear();
        Component drag = (Component)components.get(componentID);
        if (drag != null)
        {
            messageProperties.put(COMPONENTID, componentID);
            Point destination = drag.getLocation();
            messageProperties.put("destination_x", Integer.toString(
                                                    destination.x));
            messageProperties.put("destination_y", Integer.toString(
                                                    destination.y));
            if (drag instanceof TextWriter)
            {
                putTextProperties((TextWriter)drag);
            }
            else
            {
                messageProperties.put(COLORSELECTED,    Integer.toString(((Shape)drag).getColor().getRGB()));
                messageProperties.put(LINEWIDTHSELECTED, Integer.toString(((Shape)drag).getLineWidth()));
                if (drag instanceof Pen)
                {
                    Vector lines = ((Pen)drag).getLines();
                    messageProperties.put("linecounts", Integer.toString(lines.size()));
                    for (int i=0; i<lines.size(); i++)
                    {
                        LineCoordinate coordinate = (LineCoordinate)lines.elementAt(i);
                        messageProperties.put("line"+i+"_fx", Integer.toString(coordinate.m_x1));
                        messageProperties.put("line"+i+"_fy", Integer.toString(coordinate.m_y1));
                        messageProperties.put("line"+i+"_sx", Integer.toString(coordinate.m_x2));
                        messageProperties.put("line"+i+"_sy", Integer.toString(coordinate.m_y2));
                    }
                    messageProperties.put(MESSAGE_TYPE, TOOL_PEN);
                }
                else
                {
                    Point firstPoint = ((Shape)drag).getFirstPoint();
                    Point secondPoint = ((Shape)drag).getSecondPoint();
                    messageProperties.put("first_x", Integer.toString(firstPoint.x));
                    messageProperties.put("first_y", Integer.toString(firstPoint.y));
                    messageProperties.put("second_x", Integer.toString(secondPoint.x));
                    messageProperties.put("second_y", Integer.toString(secondPoint.y));
                    if (drag instanceof Line)
                        messageProperties.put(MESSAGE_TYPE, TOOL_LINE);
                    if (drag instanceof Rect)
                        messageProperties.put(MESSAGE_TYPE, TOOL_RECT);
                    if (drag instanceof Oval)
                        messageProperties.put(MESSAGE_TYPE, TOOL_OVAL);
                    if (drag instanceof FilledRect)
                        messageProperties.put(MESSAGE_TYPE, TOOL_FILLEDRECT);
                    if (drag instanceof FilledOval)
                        messageProperties.put(MESSAGE_TYPE, TOOL_FILLEDOVAL);
                }
            }
            broadcastProperties();
        }
    }

    /**
     * The pasted item is cloned. The clipboard item's bounds move 5 pixels right and down,
     * wrapping at the canvas size (or the preferred size while the canvas is still 0 wide or
     * high), and the copy is placed at those bounds. On a 400-pixel canvas, x = 398 becomes (398 +
     * 5) % 400 = 3. The copy receives a new id, and its full state is broadcast.
     */
    private void paste()
    {
        Object item = model.getPasteObject();
        Rectangle itemBounds = null;
        Object copy = null;
        if (item != null)
        {
            if (item instanceof Shape)
            {
                copy = ((Shape)item).clone();
                if (copy != null)
                {
                    itemBounds = ((Shape)item).getBounds();
                    if (canvas.getWidth() != 0)
                    {
                        itemBounds.x = (itemBounds.x + 5) % canvas.getWidth();
                    }
                    else
                    {
                        itemBounds.x = (itemBounds.x + 5) % ((JComponent)canvas).getPreferredSize().width;
                    }
                    if (canvas.getHeight() != 0)
                    {
                        itemBounds.y = (itemBounds.y + 5) % canvas.getHeight();
                    }
                    else
                    {
                        itemBounds.y = (itemBounds.y + 5) % ((JComponent)canvas).getPreferredSize().height;
                    }
                
                    ((Shape)item).setBounds(itemBounds);
                    ((Shape)copy).setStatus(false);
                }
            }
            else
            {
                copy = ((TextWriter)item).clone();
                if (copy != null)
                {
                    itemBounds = ((TextWriter)item).getBounds();
                    if (canvas.getWidth() != 0)
                    {
                        itemBounds.x = (itemBounds.x + 5) % canvas.getWidth();
                    }
                    else
                    {
                        itemBounds.x = (itemBounds.x + 5) % ((JComponent)canvas).getPreferredSize().width;
                    }
                    if (canvas.getHeight() != 0)
                    {
                        itemBounds.y = (itemBounds.y + 5) % canvas.getHeight();
                    }
                    else
                    {
                        itemBounds.y = (itemBounds.y + 5) % ((JComponent)canvas).getPreferredSize().height;
                    }
                    ((TextWriter)item).setBounds(itemBounds);
                    ((TextWriter)copy).setStatus(false);
                    ((TextWriter)copy).addMouseListener(this);
                    ((TextWriter)copy).addMouseMotionListener(this);
                    ((TextWriter)copy).addKeyListener(new MyKeyListener((TextWriter)copy));
                    ((TextWriter)copy).setOpaque(false);
                    textWriters.addElement(copy);
                }
            }
        
            if (copy != null)
            {
                addComponent(copy, itemBounds.x, itemBounds.y, itemBounds.width, itemBounds.height, panelIndex);
                incrementComponentCount();
                idCounter++;
                String componentID = localUserId+"_"+idCounter;
                componentIds.put(copy, componentID);
                components.put(componentID, copy);
                canvas.repaint(10L);
                broadcastComponentState(componentID);
            }
        }
    }

    /**
     * Updates the popup so the just-used direction is disabled and the other enabled. The change
     * is applied locally, then broadcast with the component id.
     */
    private void changeOrderAction(String order)
    {
        Component drag = model.getSelectedComponent();
        if (drag != null)
        { // do the swap at the logical level
            String componentID = (String) componentIds.get(drag);                    
            messageProperties.clear();
            messageProperties.put(MESSAGE_TYPE, order);
            messageProperties.put(COMPONENTID, componentID);
            if (order.equals(WBLogic.TOOL_MOVETOFRONT))
            {
                canvas.setPopupMenuItemEnabled(WBLogic.TOOL_MOVETOFRONT, false);
                canvas.setPopupMenuItemEnabled(WBLogic.TOOL_MOVETOBACK, true);
            }
            else // move to back
            {
                canvas.setPopupMenuItemEnabled(WBLogic.TOOL_MOVETOFRONT, true);
                canvas.setPopupMenuItemEnabled(WBLogic.TOOL_MOVETOBACK, false);
            }
            changeOrder(order, drag);
            broadcastProperties();
        }
    }

    /**
     * Removes the component and re-adds it at its current bounds: at panelIndex, the front of the
     * drawing range, or at -1, the end of the child list, which is the back.
     */
    private void changeOrder(String order, Component drag)
    {
        Rectangle dragBounds = drag.getBounds();
        canvas.remove(drag);
        constraintsByComponent.remove(drag);
        if (order.equals(TOOL_MOVETOFRONT))
        {
            addComponent(drag, dragBounds.x, dragBounds.y, dragBounds.width, dragBounds.height, panelIndex);
        }
        else // move to back
        {
            addComponent(drag, dragBounds.x, dragBounds.y, dragBounds.width, dragBounds.height, -1);
        }
        canvas.repaint(10L);
    }
    
    /**
     * Under the text tool the change also becomes the model's default font for new writers. It is
     * then applied to the open writer, broadcast as a single-property message and followed by
     * returning focus to the writer.
     */
    private void applyFontProperty(String propertyName, String propertyParameter)
    {
        if (model.getCurrentTool().equals(TOOL_TEXT))
        { // set my personal favorite font
            if (propertyName.equals(FONTNAME))
            {
                model.setFontType(propertyParameter);
            }
            if (propertyName.equals(FONTSIZE))
            {
                model.setFontSize(Integer.parseInt(propertyParameter));
            }
            if (propertyName.equals(FONTBOLD))
            {
                model.setBold(Integer.parseInt(propertyParameter) > 0 ? true:false);
            }
            if (propertyName.equals(FONTITALIC))
            {
                model.setItalic(Integer.parseInt(propertyParameter) > 0 ? true:false);
            }
            if (propertyName.equals(FONTUNDERLINE))
            {
                model.setUnderline(Integer.parseInt(propertyParameter) > 0 ? true:false);
            }
        }
    
        TextWriter textwrite = model.getTextArea();
        if (textwrite != null)
        { 
            // now apply this change to the current text
            textwrite.getCaretPosition();
            applyFontToWriter(propertyName, textwrite, propertyParameter);
            textwrite.repaint(10L);
            String componentID = (String) componentIds.get(textwrite);
            messageProperties.clear();
            messageProperties.put(MESSAGE_TYPE, propertyName);
            messageProperties.put(COMPONENTID, componentID);
            messageProperties.put(MESSAGE_PARAMETER, propertyParameter);
            broadcastProperties();
                                           
            if (textwrite.getStatus() && model.getCurrentTool().equals(TOOL_TEXT))
            {
                textwrite.requestFocus();
            }
        }
    }
    /**
     * Rebuilds the writer's font with one attribute replaced, parsing "1" or "0" for the style
     * flags. Underline is added through WBData.underlined because it is not a style bit.
     */
    private void applyFontToWriter(String propertyName, TextWriter textwrite, String propertyParameter)
    {
        Font font = textwrite.getFont();

        String name = font.getName();
        int size = font.getSize();
        boolean bold = font.isBold();
        boolean italic = font.isItalic();
        boolean underline = WBData.isUnderlined(font);

        // set font attributes
        if (propertyName.equals(FONTNAME))
        {
            name = propertyParameter;
        }
        if (propertyName.equals(FONTSIZE))
        {
            size = Integer.parseInt(propertyParameter);
        }
        if (propertyName.equals(FONTBOLD))
        {
            bold = Integer.parseInt(propertyParameter) > 0 ? true:false;
        }
        if (propertyName.equals(FONTITALIC))
        {
            italic = Integer.parseInt(propertyParameter) > 0 ? true:false;
        }
        if (propertyName.equals(FONTUNDERLINE))
        {
            underline = Integer.parseInt(propertyParameter) > 0 ? true:false;
        }
        Font newFont = new Font(name, (bold?Font.BOLD:0)+(italic?Font.ITALIC:0)+(underline?0:Font.PLAIN), size);
        if (underline)
            newFont = WBData.underlined(newFont);
        textwrite.setFont(newFont);
    }

    /**
     * The confirmation dialog is created once and reused. Afterwards focus returns to the open
     * text writer so typing can continue.
     */
    public void clearAction()
    {
        if (clearDialog==null)
        {
            clearDialog = new ZenvotroMessageDialog( 
                this.control, //#I18N#
                "Are you sure you want to clear all?",
                "Warning",
                2,
                2,
                null);
            clearDialog.addZenvotroDialogListener(new MyClearAllListener());
        }
        clearDialog.setVisible(true);
        
        TextWriter write = model.getTextArea();
        if ((write != null) && write.getStatus()
                              && model.getCurrentTool().equals(TOOL_TEXT))
        {
            write.requestFocus();
        }
    }

    /**
     * Handles the answer to the clear-all confirmation dialog.
     */
    class MyClearAllListener implements ZenvotroDialogListener
    {
        public void dialogActionPerformed(ZenvotroDialogEvent evt)
        {
            // Option 3 clears the board locally and broadcasts TOOL_CLEAR, but only while the
            // whiteboard capability is on. Any other option only returns focus to the open text
            // writer.
            int action = evt.getSelectedOption();
    
            if (action == 3)
            {
                if (whiteboardCapable)
                {
                    clearAll();
                    control.setSelectAndCutEnabled(false);
                    if (model.getCurrentTool().equals(TOOL_SELECT) || model.getCurrentTool().equals(TOOL_SELECTANDCUT))
                    {
                        model.setCurrentTool("none");
                    }
                    updateCursor();
                    messageProperties.clear();
                    messageProperties.put(MESSAGE_TYPE, TOOL_CLEAR);
                    broadcastProperties();
                }
            }
            else
            {
                TextWriter write = model.getTextArea();
                if ((write != null) && write.getStatus() && model.getCurrentTool().equals(TOOL_TEXT))
                {
                    write.requestFocus();
                }
            }
        }
    }

    /**
     * Removes every child of the canvas and resets all tables and the id counter, then re-adds the
     * overlay if it was shown. A shape still being drawn is put back with its constraints, so the
     * stroke in progress survives the clear and can still be broadcast on release.
     */
    private void clearAll()
    {
        Shape newDrawing = null;
        XYConstraints newDrawingConstraints = null;

        if (drawing)
        {
            newDrawing = model.getNewDrawingShape();
            newDrawingConstraints = (XYConstraints) constraintsByComponent.get(newDrawing);
        }
        canvas.removeAll();
        constraintsByComponent.clear();
        components.clear();
        componentIds.clear();
        pendingText = null;
        textWriters.removeAllElements();
        idCounter = 0;
        if (panelIndex == 1)
        {
            canvas.add(this.overlayPanel, new XYConstraints(0, 0,
            canvas.getWidth(), canvas.getHeight()), 0);
            this.overlayPanel.setBounds(0, 0,
                canvas.getWidth(), canvas.getHeight());
            componentCount = 1;
        }
        else componentCount = 0;
        // new drawing path should be saved anyway
        if (newDrawing != null && newDrawingConstraints != null)
        {
            constraintsByComponent.put(newDrawing, newDrawingConstraints);
            canvas.add(newDrawing, newDrawingConstraints, panelIndex);
            componentCount++;
        }
        if (moving)
        {
            moving = false;
        }
        model.clearSelectedComponent(); 
        model.setTextArea(null); 
        canvas.repaint(10L);
    }

    /**
     * Shows a hand cursor for select-and-cut, a crosshair for the shape and pen tools and a text
     * cursor for text. The eraser, select and "none" get the default cursor. Nothing changes
     * without the whiteboard capability.
     */
    private void updateCursor()
    {
        if (whiteboardCapable)
        {
            String tool = model.getCurrentTool();
            if (tool == null)
            {
                canvas.setCursor(java.awt.Cursor.getDefaultCursor());
                this.overlayPanel.setCursor(java.awt.Cursor.getDefaultCursor());
                return;
            }
            if (tool.equals(TOOL_SELECTANDCUT))
            {
                canvas.setCursor(new Cursor(Cursor.HAND_CURSOR));
                this.overlayPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            else if (tool.equals(TOOL_PEN) ||
                     tool.equals(TOOL_LINE)||
                     tool.equals(TOOL_RECT) ||
                     tool.equals(TOOL_OVAL)||
                     tool.equals(TOOL_FILLEDOVAL)||
                     tool.equals(TOOL_FILLEDRECT))
            {
                canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
                this.overlayPanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
            }
            else if (tool.equals(TOOL_TEXT))
            {
                canvas.setCursor(new Cursor(Cursor.TEXT_CURSOR));
                this.overlayPanel.setCursor(new Cursor(Cursor.TEXT_CURSOR));
            }
            else
            {
                canvas.setCursor(java.awt.Cursor.getDefaultCursor());
                this.overlayPanel.setCursor(java.awt.Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * The same MIME string prefixes the stream names and is the capability namespace checked in
     * applyUpdate.
     */
    public String getSharedletMIME()
    {
        return "application/x-sharedlet-whiteboard";
    }
    public void modeChanged(short newMode) {}
    public void roleChanged(String newRole) {}
    public void remoteCapabilityChanged(String capability, boolean isCapable, UserID userID) {}
    
    /**
     * Only the "whiteboard" capability matters here. Gaining it enables the controls and text
     * editing, and shows or hides the overlay to match the current tool. Losing it finishes any
     * drawing in progress so it is still broadcast, restores the overlay, clears the selection and
     * switches off the advanced panel.
     */
    public void capabilityChanged(String capability, boolean isCapable) 
    {
        if (capability.equals("whiteboard"))
        {
            whiteboardCapable = isCapable;

            control.setControlEnabled(isCapable);
            
            setTextEditable(isCapable);
            if (isCapable) 
            {
                    if (panelIndex == componentCount)
                    { // new whiteboard so nothing is selected
                        control.setSelectAndCutEnabled(false);
                    }
                    if (model.getCurrentTool().equals(TOOL_TEXT))
                    {
                        hidePanel();
                    }
                    else showPanel();
            }
            else
            {   
                finishDrawing(); 
                showPanel();
                model.clearSelectedComponent();
                model.setTextArea(null);
                
                control.switchOffAdvancedPanel(); 
                  
                this.canvas.repaint(10L); 
            }
        }
    }

    /**
     * Disposes the confirmation dialog if one exists and finishes any drawing in progress so it is
     * broadcast. The selection and text area are cleared, and every writer is left read-only.
     */
    public void deactivate()
    {
        if (clearDialog != null)
        {
            clearDialog.setVisible(false);
            clearDialog.dispose();
            clearDialog = null;
        }
        finishDrawing();
        model.clearSelectedComponent(); 
        model.setTextArea(null); 
        setTextEditable(false); 
    }
}
