/*
 * Builds the Swing panel for the auditorium sharedlet, with three rows. The top row holds a role
 * label and a button that switches between two views. The middle row holds either the list view or
 * the stage view. The bottom row holds either trouble and question buttons or, for the host role,
 * live counts. The constructor loads icons first, because every panel's size comes from icon
 * dimensions, then builds the panels, places them with constrain and routes the trouble, question
 * and never-mind buttons to AuditoriumLogic. Later calls swap components in place, and
 * showingButtons records which bottom panel is currently attached.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.localization.StringManager;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ZenvotroToolTipManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class Auditorium 
	extends JPanel
	implements SharedletView, ActionListener 
{

    /**
     * Fixed identifier set in the constructor and returned unchanged by getID.
     */
    private String id;
    private SharedletViewRenderer renderer;
    private AuditoriumView auditoriumView;
    private ListView listView;
    private AuditoriumLogic logic;

    private JPanel myUserPanel;
    private JPanel buttonPanel;
    private JPanel countsPanel;

    private JButton questionButton;
    private JButton troubleButton;
    private JButton viewToggleButton;
    private JButton neverMindButton;

    private JLabel userCountLabel;
    private JLabel troubleCountLabel;
    private JLabel questionCountLabel;
    private JLabel userLabel;

    private ImageIcon troubleIcon;
    private ImageIcon questionIcon;
    private ImageIcon participantIcon;
    private ImageIcon auditoriumIcon;
    private ImageIcon listIcon;
	private ImageIcon partMsgAniIcon;
	
    /**
     * Stay at 16 when initialIcons throws before the size is read; otherwise they are replaced by
     * the participant icon's size.
     */
    private int iconWidth=16, iconHeight=16; 
	

    private Auditorium self;

    /**
     * True while buttonPanel occupies row 2 and false while countsPanel does; changeView checks it
     * so that each panel is removed or added only once per switch.
     */
    private boolean showingButtons = true;

    public Auditorium(){

	id = "Auditorium Sharedlet Control";
	renderer = new JavaViewRenderer(this, this);
	this.setLayout(new java.awt.GridBagLayout());

	this.setPreferredSize(new Dimension(150, 170));
	this.setMinimumSize(new Dimension(100, 100));
	this.setMaximumSize(new Dimension(500,500));

	// Both views are created up front, but only one sits in row 1 at a time; the list view starts
	// attached. Icons load before initialPanels because the panels read iconHeight, iconWidth and
	// the icon objects.
	auditoriumView = new AuditoriumView();
	listView = new ListView();
	//load icons
	this.initialIcons();

	//initial panels
	initialPanels();

    //Constrain myUserPanel, the label at top of Unit, containing the user label and viewToggleButton
    constrain(this, myUserPanel, 0, 0, 1, 1, 
		      java.awt.GridBagConstraints.HORIZONTAL, java.awt.GridBagConstraints.NORTHWEST, 
		          1.0, 0.0, 5, 5, 2, 5);

	//Constrain ListView
	constrain(this, listView, 0, 1, 1, 1, 
		      java.awt.GridBagConstraints.BOTH, java.awt.GridBagConstraints.NORTHWEST, 
		          1.0, 1.0, 0, 5, 0, 5);
	
	//Constrain ButtonPanel
	constrain(this, buttonPanel, 0, 2, 1, 1, 
		      java.awt.GridBagConstraints.HORIZONTAL, java.awt.GridBagConstraints.NORTHWEST, 
		          1.0, 0.0, 2, 5, 5, 5);
	// Matches the layout just built, where buttonPanel is in row 2.
	showingButtons = true;
	
	// Created after the panels so the buttons below already exist when logic is attached to them
	// as a listener.
	logic = new AuditoriumLogic(this, auditoriumView, listView);
	self = this;
	
	// Trouble, question and never-mind clicks go to logic; never-mind is also wired to this panel,
	// but actionPerformed takes no action for its "ok" command.
	troubleButton.addActionListener(logic);
	questionButton.addActionListener(logic);
	neverMindButton.addActionListener(logic);
	// Runs last because every component it re-registers must already exist.
	registerTooltips();
    }

    public String getID(){
	return id;
    }

    /**
     * Only the exact type "application/java" yields the renderer; any other type gives null, and a
     * null mimeType throws NullPointerException.
     */
    public SharedletViewRenderer getRenderer(String mimeType){
	if(mimeType.equals("application/java"))
	    return renderer;

	return null;
    }
	
    /**
     * Reads each GIF from a resource beside this class into bytes and builds an icon from them. An
     * IOException stops the sequence, so the later icons stay unset and the sizes keep their
     * defaults.
     */
    public void initialIcons(){
    	try{
    		participantIcon= new ImageIcon(com.zenvotro.util.io.StreamUtil.inputStreamToBytes(Auditorium.class.getResourceAsStream("part.gif")));
    		troubleIcon= new ImageIcon(com.zenvotro.util.io.StreamUtil.inputStreamToBytes(Auditorium.class.getResourceAsStream("prob.gif")));
    		questionIcon= new ImageIcon(com.zenvotro.util.io.StreamUtil.inputStreamToBytes(Auditorium.class.getResourceAsStream("ques.gif")));
    		auditoriumIcon= new ImageIcon(com.zenvotro.util.io.StreamUtil.inputStreamToBytes(Auditorium.class.getResourceAsStream("auditorium.gif")));
    		listIcon= new ImageIcon(com.zenvotro.util.io.StreamUtil.inputStreamToBytes(Auditorium.class.getResourceAsStream("list.gif")));
	    	partMsgAniIcon= new ImageIcon(com.zenvotro.util.io.StreamUtil.inputStreamToBytes(Auditorium.class.getResourceAsStream("partMsgAni.gif")));
	    	
	    	// All row heights derive from these values; for example, a 16-pixel icon gives a
	    	// 24-pixel top row (16+8) and 20-pixel buttons (16+4).
	    	iconHeight = participantIcon.getIconHeight();
	    	iconWidth = participantIcon.getIconWidth();
    	}catch(java.io.IOException ioe){
    		LogManager.err("Auditorium View","can not load in image file");
    	}
	    
	}
    

    public void initialPanels(){
	//initial myUserPanel
	initialMyUserPanel();
	//initial buttonPanel
	initialButtonPanel();
	//initial countsPanel
	initialCountsPanel();

    }

    /**
     * Builds the top row: a bold role label on the left and a borderless view-toggle button on the
     * right.
     */
    public void initialMyUserPanel(){
    	myUserPanel = new JPanel(new GridBagLayout());
	myUserPanel.setPreferredSize(new Dimension(140,iconHeight+8));
	Font font = new Font("Serif", java.awt.Font.BOLD, 12);
	userLabel = new JLabel(StringManager.getResource("I am a", "I am a")+" "+ StringManager.getResource("Participant","Participant"));
	userLabel.setFont(font);

	//for the moment the viewToggleButton starts with an icon for auditorium view... display this way.
	viewToggleButton = new JButton(auditoriumIcon );
	viewToggleButton.setFocusPainted(false);
	// Sized from the list icon plus 4 pixels, which leaves room for the 2-pixel empty border on
	// each side.
	viewToggleButton.setPreferredSize(new Dimension(listIcon.getIconWidth()+4, listIcon.getIconHeight()+4));
	viewToggleButton.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
	// set up mouse listener to show BtnDown border when mouse is over button
	viewToggleButton.addMouseListener( new MouseAdapter() {	

		// Captures the enclosing panel so the hover handlers can reach its button field.
		private final Auditorium owner = Auditorium.this;

		// Swaps the empty border for an etched one while the pointer is over the button, and back
		// again on exit, to give a pressed look without a focus ring.
		public void mouseEntered(MouseEvent me) {
		    owner.viewToggleButton.setBorder(BorderFactory.createEtchedBorder()); // Btn is down
		}
		
		public void mouseExited(MouseEvent me) {
		    owner.viewToggleButton.setBorder(BorderFactory.createEmptyBorder(2,2,2,2)); // Btn is up
		}
	    
	    });
	viewToggleButton.setToolTipText(StringManager.getResource("AD_STAGEVIEW_TIP", "Switch to Stage View"));
	viewToggleButton.setActionCommand("auditorium");

	viewToggleButton.addActionListener( this );

	// The label takes all extra width (weight 1.0), while the button in column 1 keeps its
	// preferred size.
	constrain(myUserPanel, userLabel, 0, 0, 1, 1, 
		      java.awt.GridBagConstraints.HORIZONTAL, java.awt.GridBagConstraints.NORTHWEST, 
		          1.0, 0.0, 3, 3, 3, 1);
		
	constrain(myUserPanel, viewToggleButton, 1, 0, 1, 1, 
		      java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.NORTHWEST,  
		          0.0, 0.0, 0, 0 , 0, 3);


    }

    
    /**
     * Builds the bottom row for non-host roles, with trouble and question buttons 70 pixels wide
     * and iconHeight+4 pixels tall.
     */
    public void initialButtonPanel(){
	buttonPanel = new JPanel( new java.awt.GridBagLayout() );
	buttonPanel.setPreferredSize(new Dimension(140,iconHeight+8));

	troubleButton = new JButton ( StringManager.getResource("AD_TROUBLEBUTTON_LABEL", "Trouble"), troubleIcon );
	troubleButton.setToolTipText(StringManager.getResource("AD_TROUBLEBUTTON_TIP", "Report Trouble"));
	troubleButton.setHorizontalTextPosition( AbstractButton.RIGHT );
	troubleButton.setFocusPainted(false);
	troubleButton.setPreferredSize(new Dimension (70, iconHeight +4 ));
	troubleButton.setActionCommand("Trouble");


	questionButton = new JButton ( StringManager.getResource("AD_QUESTIONBUTTON_LABEL", "Question"), questionIcon );
	questionButton.setToolTipText(StringManager.getResource("AD_QUESTIONBUTTON_TIP", "Ask Question"));
	questionButton.setHorizontalTextPosition( AbstractButton.RIGHT );
	questionButton.setFocusPainted(false);
	questionButton.setPreferredSize(new Dimension (70, iconHeight+4 ));
	questionButton.setActionCommand("Question");


	// Not added to the panel here; changeToNeverMind swaps it in, and it is iconWidth wider than
	// the other buttons to fit its icon and longer text.
	neverMindButton = new JButton( StringManager.getResource("AD_CLEARQUESTION_LABEL", "Never Mind") , participantIcon);
	neverMindButton.setHorizontalTextPosition( AbstractButton.RIGHT );	
	neverMindButton.setFocusPainted(false);
	neverMindButton.setPreferredSize(new Dimension ((iconWidth+70), iconHeight+4 ));
	neverMindButton.setActionCommand("ok");

	Font troubleFont = new java.awt.Font("arial", java.awt.Font.PLAIN, 10 );
	troubleButton.setFont(troubleFont);
	questionButton.setFont(troubleFont);
	neverMindButton.setFont(troubleFont);

	troubleButton.setBorder(BorderFactory.createEtchedBorder());
	questionButton.setBorder(BorderFactory.createEtchedBorder());
	neverMindButton.setBorder(BorderFactory.createEtchedBorder());

	// Also registered with this panel, which only redraws for the "ok" command.
	neverMindButton.addActionListener( this );

	constrain(buttonPanel, troubleButton, 0, 0, 1, 1, 
		      java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.NORTHWEST, 
		          0.0, 0.0, 2, 3, 2, 2);
		
	constrain(buttonPanel, questionButton, 1, 0, 1, 1, 
		      java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.NORTHWEST,  
		          0.0, 0.0, 2, 2, 2, 3);


    }

    /**
     * Built for the host role but not attached until changeView sees "host"; every count starts at
     * "0".
     */
    public void initialCountsPanel(){ 
	countsPanel = new JPanel(new java.awt.GridBagLayout());
	countsPanel.setPreferredSize(new Dimension(140,iconHeight+6));

	userCountLabel = new JLabel( "0", participantIcon, JLabel.CENTER );
	troubleCountLabel = new JLabel( "0", troubleIcon, JLabel.CENTER );
	questionCountLabel = new JLabel( "0", questionIcon, JLabel.CENTER );

	userCountLabel.setHorizontalTextPosition( AbstractButton.RIGHT );
	userCountLabel.setVerticalTextPosition(AbstractButton.CENTER);

	troubleCountLabel.setHorizontalTextPosition(AbstractButton.RIGHT);
	troubleCountLabel.setVerticalTextPosition(AbstractButton.CENTER);

	questionCountLabel.setVerticalTextPosition(AbstractButton.CENTER);
	questionCountLabel.setHorizontalTextPosition(AbstractButton.RIGHT);

	userCountLabel.setToolTipText("0 "+ StringManager.getResource("AD_ICON_PARTICIPANTS_TIP", "participants"));
	questionCountLabel.setToolTipText("0 "+ StringManager.getResource("AD_ICON_QUESTION_TIP", "participants have questions"));
	troubleCountLabel.setToolTipText("0 " + StringManager.getResource("AD_ICON_PROBLEM_TIP", "participants have trouble"));

	// Width is the icon plus 30 pixels so a few digits fit to the right of the icon.
	userCountLabel.setPreferredSize(new Dimension (iconWidth+30,iconHeight));
	troubleCountLabel.setPreferredSize(new Dimension (iconWidth+30,iconHeight));
	questionCountLabel.setPreferredSize(new Dimension (iconWidth+30,iconHeight));

	// All three labels have weight 1.0, so they share the panel's width equally.
	constrain(countsPanel, userCountLabel, 0, 0, 1, 1, 
		      java.awt.GridBagConstraints.HORIZONTAL, java.awt.GridBagConstraints.NORTHWEST, 
		          1.0, 0.0, 3, 5, 3, 5);

	constrain(countsPanel, troubleCountLabel, 1, 0, 1, 1, 
		      java.awt.GridBagConstraints.HORIZONTAL, java.awt.GridBagConstraints.NORTHWEST, 
		          1.0, 0.0, 3, 5, 3, 5);

	constrain(countsPanel, questionCountLabel, 2, 0, 1, 1, 
		      java.awt.GridBagConstraints.HORIZONTAL, java.awt.GridBagConstraints.NORTHWEST, 
		          1.0, 0.0, 3, 5, 3, 5);

    }

    public void changeView(String roleMapName){

	String roleLabel = new String (roleMapName);
	String initialLetter = roleLabel.substring(0,1).toUpperCase();
	roleLabel = initialLetter + roleLabel.substring(1,roleLabel.length());	    
	String labelString = StringManager.getResource("I am a","I am a") + " "+ StringManager.getResource(roleLabel,roleLabel);
	userLabel.setText(labelString);

	// Compares the original, lowercase name, so only exactly "host" shows the counts.
	if(roleMapName.equals("host")){

	    //For presenter, show the counts instead of the buttons
	    if(showingButtons){ 
		// Replaces the buttons with the counts in the same row 2 cell, using identical
		// constraints.
		this.remove( buttonPanel );
		constrain(this, countsPanel, 0, 2, 1, 1, 
			      java.awt.GridBagConstraints.HORIZONTAL, java.awt.GridBagConstraints.NORTHWEST, 
			      1.0, 0.0, 2, 5, 5, 5);
		showingButtons = false;
	    }

	    // Runs even while the counts are shown, so buttonPanel holds the trouble and question
	    // buttons again if the role later changes back from host.
	    clearNeverMind();

	}else{
	    //For any other role, make sure buttons are shown...
	    if(showingButtons==false){
		this.remove( countsPanel );
		constrain(this, buttonPanel, 0, 2, 1, 1, 
			      java.awt.GridBagConstraints.HORIZONTAL, java.awt.GridBagConstraints.NORTHWEST, 
			          1.0, 0.0, 2, 5, 5, 5);
		showingButtons=true;
	    }	    
	}

	userLabel.repaint(100);
	// Required after adding or removing children so that GridBagLayout recomputes positions.
	revalidate();
	repaint(100);
    }


    /**
     * Negative counts are ignored and the label keeps its previous value; zero and above update
     * both the text and the tooltip, for example 3 gives "3 participants have trouble".
     */
    public void setTroubleCounts(int count){
	if( count >=0){
	    Integer ct = new Integer(count);
	    String cts = ct.toString();

	    troubleCountLabel.setText(cts);

	    troubleCountLabel.setToolTipText(cts + " " + StringManager.getResource("AD_ICON_PROBLEM_TIP", "participants have trouble"));
	}
    }


    /**
     * Same rule as setTroubleCounts: a negative count leaves the question label untouched.
     */
    public void setQuestionCounts(int count){
	if( count >=0){
	    Integer ct = new Integer(count);
	    String cts = ct.toString();
	    questionCountLabel.setText(cts);

	    questionCountLabel.setToolTipText(cts + " " + StringManager.getResource("AD_ICON_QUESTION_TIP", "participants have questions"));

	}
    }

    /**
     * The toggle's command alternates, so each click removes the view that is showing and places
     * the other in the same row 1 cell. The command, icon and tooltip then point to the view that
     * the next click will show.
     */
    public void actionPerformed(ActionEvent e){
	String action = e.getActionCommand();
	
	if(action.equals("auditorium")){
	    // The list view is removed before the stage view is added so that only one component ever
	    // occupies row 1.
	    remove( listView );
	    constrain(this, auditoriumView, 0, 1, 1, 1, 
			      java.awt.GridBagConstraints.BOTH, java.awt.GridBagConstraints.NORTHWEST, 
			          1.0, 1.0, 0, 5, 0, 5);
		
		viewToggleButton.setActionCommand("list");
		viewToggleButton.setToolTipText(StringManager.getResource("AD_LISTVIEW_TIP", "Switch to List View"));	    
		viewToggleButton.setIcon(listIcon);
	}
	if(action.equals("list")){
		remove( auditoriumView );
		constrain(this, listView, 0, 1, 1, 1, 
			      java.awt.GridBagConstraints.BOTH, java.awt.GridBagConstraints.NORTHWEST, 
			          1.0, 1.0, 0, 5, 0, 5);
		
		viewToggleButton.setActionCommand("auditorium");
		viewToggleButton.setToolTipText(StringManager.getResource("AD_STAGEVIEW_TIP", "Switch to Stage View"));	    
		viewToggleButton.setIcon(auditoriumIcon);
	}
	
	if(action.equals("ok")){
	    //do nothing here, listener for question/trouble button will handle this...
	}
	
	// Runs for every command, including "ok", so the panel is relaid and repainted after any
	// change.
	revalidate();
	repaint();
    }

    /**
     * Replaces both buttons with the single never-mind button while a trouble or question is
     * pending. The tooltip mentions trouble only for "Trouble"; any other command gets the
     * question tooltip, and a null command throws.
     */
    public void changeToNeverMind(String objectiveCommand){
	buttonPanel.removeAll();
	constrain(buttonPanel, neverMindButton, 0, 0, 1, 1, 
		      java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.NORTHWEST, 
		          0.0, 0.0, 2, 5, 2, 5);

	buttonPanel.revalidate();
	buttonPanel.repaint();

	if(objectiveCommand.equals("Trouble"))
	    neverMindButton.setToolTipText( StringManager.getResource("AD_CANCELTROUBLE_TIP", "Never Mind My Trouble")); 
	else
	    neverMindButton.setToolTipText( StringManager.getResource("AD_CLEARQUESTION_TIP", "Never Mind My Question"));

    }


    /**
     * Puts the trouble and question buttons back in place of never-mind. The left insets are now 5
     * for both buttons, unlike the 3 and 2 used by initialButtonPanel, so the spacing can differ
     * after a round trip.
     */
    public void clearNeverMind(){
	buttonPanel.removeAll();
	constrain(buttonPanel, troubleButton, 0, 0, 1, 1, 
		      java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.NORTHWEST, 
		          0.0, 0.0, 2, 5, 2, 5);

	constrain(buttonPanel, questionButton, 1, 0, 1, 1, 
		      java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.NORTHWEST,  
		          0.0, 0.0, 2, 5, 2, 5);

	buttonPanel.revalidate();
	buttonPanel.repaint(100);
	
	neverMindButton.setToolTipText("");
	repaint(100);

    }

    /**
     * Unlike the trouble and question setters, this has no range check, so any value, including a
     * negative one, is shown.
     */
    public void setUserCount(int count){
	userCountLabel.setText(Integer.toString(count));

	userCountLabel.setToolTipText(count + " "+ StringManager.getResource("AD_ICON_PARTICIPANTS_TIP", "participants"));
    }

    // move the tooltips of these components from the shared manager to a delayed one
    private void registerTooltips(){
	// Each component is removed from the shared tooltip manager before it is added to the separate
	// manager, so only one manager responds to hovering; that manager waits 2000 ms before showing
	// a tip.
	ToolTipManager sharedManager = ToolTipManager.sharedInstance();
	sharedManager.unregisterComponent(viewToggleButton);
	sharedManager.unregisterComponent(troubleButton);
	sharedManager.unregisterComponent(questionButton);
	sharedManager.unregisterComponent(userCountLabel);
	sharedManager.unregisterComponent(questionCountLabel);
	sharedManager.unregisterComponent(troubleCountLabel);
	sharedManager.unregisterComponent(neverMindButton);

	ZenvotroToolTipManager tipManager = new ZenvotroToolTipManager();
	tipManager.setInitialDelay(2000);
	tipManager.registerComponent(viewToggleButton);
	tipManager.registerComponent(troubleButton);
	tipManager.registerComponent(questionButton);
	tipManager.registerComponent(userCountLabel);
	tipManager.registerComponent(questionCountLabel);
	tipManager.registerComponent(troubleCountLabel);
	tipManager.registerComponent(neverMindButton);
    }

    /**
     * Does nothing; this view loads no documents.
     */
    public void loadDocument( java.net.URL doc ) {}

    /**
     * Hands shutdown to logic; this panel keeps no other state to release.
     */
    public void deactivate(){
	logic.deactivate();
    }
    
    public void activate(){
    
    }

    /**
     * Adds a component to a GridBagLayout container using a fresh constraints object. Insets are
     * set only when their sum is positive, otherwise the zero default applies; for example, top 2,
     * left 5, bottom 5, right 5 gives Insets(2,5,5,5). The container must use GridBagLayout, or
     * the cast throws ClassCastException.
     */
    public void constrain(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int top, int left, int bottom, int right){
	java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
	gbc.gridx = gridx;
	gbc.gridy = gridy;
	gbc.gridwidth = gridwidth;
	gbc.gridheight = gridheight;
	gbc.fill = fill;
	gbc.anchor = anchor;
	gbc.weightx = weightx;
	gbc.weighty = weighty;
	if(top+bottom+left+right>0)
	    gbc.insets = new java.awt.Insets(top, left, bottom, right);
	((java.awt.GridBagLayout)container.getLayout()).setConstraints(component, gbc);
	container.add(component);
    }

}
