/*
 * Builds one AWT popup menu whose contents are rebuilt on every show call. Each show method clears
 * the menu and adds the prebuilt items that fit the clicked user, from a single label item for
 * phone users up to role and control submenus. Every selection reaches one ActionListener, which
 * tells items apart by action command, and checkbox control items are forwarded to it as
 * ActionEvents. addActionListener has to run before a role or control item is used, because those
 * items are wired to the stored listener.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.util.localization.StringManager;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ControlPopupMenu extends PopupMenu{

  private Menu roleMenu;
  private Menu giveControlMenu;
  private MenuItem imItem;
  private MenuItem viewImItem;
  private MenuItem clearTroubleItem;
  private MenuItem clearQuestionItem;
  private MenuItem giveAllItem;
  private MenuItem removeAllItem;
  private CapabilitiesManager capabilitiesManager;
  /**
   * The one listener every selection ends up at; it is kept so items created later in showPopup
   * can be wired to it and checkbox changes can be forwarded.
   */
  private ActionListener actionListener = null;
  private MyItemListener itemListener = new  MyItemListener();
  private MenuItem viewTroubleItem;
  private MenuItem viewQuestionItem;
  private MenuItem phoneLabelItem;

  /**
   * Attaches the popup to parentWindow, because AWT only shows a popup at an origin inside its
   * parent's component hierarchy.
   */
  public ControlPopupMenu( Component parentWindow, CapabilitiesManager capabilitiesManager){
    super();
    parentWindow.add( this );
    this.capabilitiesManager = capabilitiesManager;

    this.roleMenu    = new Menu( StringManager.getResource( "AD_MENU_ROLE_LABEL", "Set Role" ) );
    this.giveControlMenu = new Menu( StringManager.getResource( "AD_MENU_CONTROL_LABEL", "Give Control" ) );
    imItem = new MenuItem( StringManager.getResource( "AD_MENU_SENDIM_LABEL", "Instant Message" ) );
    viewImItem = new MenuItem( StringManager.getResource( "AD_MENU_VIEWIM_LABEL", "View Instant Message" ) );
    clearTroubleItem = new MenuItem( StringManager.getResource( "AD_MENU_CLEARTROUBLE_LABEL", "Clear Trouble" ) );
    clearQuestionItem = new MenuItem( StringManager.getResource( "AD_MENU_CLEARQUESTION_LABEL", "Clear Question" ) );
    giveAllItem = new MenuItem( StringManager.getResource( "AD_MENU_GIVEALL_LABEL", "Give All Control" ) );
    removeAllItem = new MenuItem( StringManager.getResource( "AD_MENU_REMOVEALL_LABEL", "Remove All Control" ) );
    phoneLabelItem = new MenuItem(StringManager.getResource("AD_MENU_PHONE_LABEL", "Label"));
    viewTroubleItem = new MenuItem( StringManager.getResource( "AD_MENU_VIEWTROUBLE_LABEL", "View Trouble" ) );
    viewQuestionItem = new MenuItem( StringManager.getResource( "AD_MENU_VIEWQUESTION_LABEL", "View Question" ) );

    // Commands are fixed strings separate from the localized labels, so the listener can match
    // them in any language; the trouble and question variants of clear, and of view, each share
    // one command.
    this.imItem.setActionCommand( "Instant Message" );
    this.viewImItem.setActionCommand( "viewmsg" );
    this.clearTroubleItem.setActionCommand( "clear" );
    this.clearQuestionItem.setActionCommand( "clear" );
    this.giveAllItem.setActionCommand( "give" );
    this.removeAllItem.setActionCommand( "remove" );
    this.phoneLabelItem.setActionCommand("phonelabel");
    this.viewTroubleItem.setActionCommand( "view" );
    this.viewQuestionItem.setActionCommand( "view" );


  }

  public void deactivate(){
  }


  /**
   * Phone users only get the label item.
   */
  public void showPopupForPhoneUser(Component comp, int x, int y){
      this.removeAll();
      this.add( this.phoneLabelItem );
      this.show (comp, x, y);
  }

  /**
   * Shows the menu only when at least one item applies, either a pending message to view or a
   * Trouble or Question status; any other status with no message shows nothing.
   */
  public void showPopupForMyself( Component comp, int x, int y, String status, boolean hasViewMessage ){
    this.removeAll();
    boolean shouldShow = false; // should popup menu show
    if( hasViewMessage ) {
      shouldShow = true;
      this.add( this.viewImItem );
    }
    if( status.equals( "Trouble" ) ) {
      shouldShow = true;
      this.add( this.viewTroubleItem );
      this.add( this.clearTroubleItem );
    }
    else if( status.equals( "Question" ) ) {
      shouldShow = true;
      this.add( this.viewQuestionItem );
      this.add( this.clearQuestionItem );
    }
    if( shouldShow ) {
      this.show( comp, x, y );
    }

  }

  /**
   * For another user: the matching view item for Trouble or Question, then always the
   * instant-message item, and no clear items.
   */
  public void showPopup( Component comp, int x, int y, String status ){
    this.removeAll();
    if( status.equals( "Trouble" ) ){
      this.add( this.viewTroubleItem );
    }
    else if( status.equals( "Question" ) ){
      this.add( this.viewQuestionItem );

    }
    this.add( this.imItem );
    this.show( comp, x, y );
  }

  /**
   * Full menu: an optional Set Role submenu, an optional Give Control submenu of checkboxes, the
   * status items and finally the instant-message item. Listeners are taken off the old items
   * before each submenu is emptied, so discarded items no longer hold the listener.
   */
  public void showPopup(Hashtable controls, Vector roles, String userRole, Component component, int x, int y, String status) {
    this.removeAll();

    // First do role menu
    int i = 0;
    int roleMenuItemCount = this.roleMenu.getItemCount();
    for (i = 0; i < roleMenuItemCount; i++) {
      this.roleMenu.getItem(i).removeActionListener(this.actionListener);
    }
    this.roleMenu.removeAll();
    // setting Roles
    if (roles != null) {
      for (i = 0; i < roles.size(); i++) {
        MenuItem roleItem;
        String roleString = new String((String) roles.elementAt(i));
        // The role name with its first letter upper-cased is both the resource key and the
        // fallback label, so presenter becomes Presenter, while the action command keeps the
        // original role string.
        String resource = roleString.substring(0, 1).toUpperCase() + roleString.substring(1, roleString.length());

        roleItem = new MenuItem(StringManager.getResource(resource, resource));
        // disable menu item for user's own role
        if (userRole.equalsIgnoreCase((String) roles.elementAt(i))) {
          roleItem.setEnabled(false);
        }
        roleItem.setActionCommand( (String) (roles.elementAt(i)));
        roleItem.addActionListener(this.actionListener);
        this.roleMenu.add(roleItem);
      }
      // Do not show up role menu itself if no role set at all
      if (roles.size()>0){
        this.add( this.roleMenu );
      }
    }

    int controlMenuItemCount = this.giveControlMenu.getItemCount();
    int itemControl = 0;
    for (itemControl = 0; itemControl < controlMenuItemCount; itemControl++) {
      MenuItem tempItem = this.giveControlMenu.getItem(itemControl);
      if (tempItem instanceof CheckboxMenuItem) {
        ( (CheckboxMenuItem) tempItem).removeItemListener( this.itemListener);
      }
    }
    this.giveControlMenu.removeAll();
    // controls maps capability names to flags, and only the value t shows a checked box. The keys
    // are sorted first, so the submenu is alphabetical rather than in the Hashtable's iteration
    // order.
    if (controls != null) {
      String capType;
      int acount = 0;
      Vector sortedCaps = new Vector( );
      for( Enumeration caps = controls.keys(); caps.hasMoreElements(); ) {
	String toInsert = ( String )caps.nextElement();
	insertSorted( sortedCaps, toInsert );
      }
      for( int cI = 0; cI < sortedCaps.size(); cI++ ) {
	capType = ( String )sortedCaps.elementAt( cI );

        String controlString = (String) controls.get( capType );
        CheckboxMenuItem um;

        if (controlString.equals("t")){
          um = new CheckboxMenuItem(StringManager.getResource(capType, capType), true);
        }
        else{
          um = new CheckboxMenuItem(StringManager.getResource( capType, capType ), false);
        }
        this.giveControlMenu.add( um );
        um.setActionCommand( capType );
        um.addItemListener( this.itemListener );
        acount++;
      }
    // An empty control table leaves the submenu out.
    if( acount > 0 ){
      this.add( this.giveControlMenu );
    }
    }
    if( status.equals( "Trouble" ) ) {
      this.add( this.viewTroubleItem );
      this.add( this.clearTroubleItem );
    } else if( status.equals( "Question" ) ) {
      this.add( this.viewQuestionItem );
      this.add( this.clearQuestionItem );
    }
    this.add( this.imItem );
    this.show( component, x, y );
  }

  /**
   * One insertion-sort step: the item goes in front of the first element it is not greater than,
   * or at the end; inserting b into [a, c] puts it at index 1, and ties go before the equal
   * element.
   */
  private void insertSorted( Vector collection, String item ) {
    for( int i = 0; i < collection.size(); i++ ) {
      if( item.compareTo( ( String )collection.elementAt( i ) ) <= 0 ){
	collection.insertElementAt( item, i );
	return;
      }
    }
    collection.addElement( item );
  }

  /**
   * Turns a checkbox toggle into an ActionEvent with id 0 that carries the capability name.
   * Checking and unchecking produce the same command, but the event source is the item itself, so
   * its state can be read from it.
   */
  class MyItemListener implements ItemListener {
    public void itemStateChanged( ItemEvent e ){
      MenuItem tempItem = (MenuItem)e.getSource();
      ActionEvent event = new ActionEvent( e.getSource(), 0, tempItem.getActionCommand() );
      ControlPopupMenu.this.actionListener.actionPerformed( event );
    }
  }


    /**
     * Stores l as the listener for role and control items, replacing any earlier one, and adds it
     * to each fixed item; the fixed items also keep listeners from earlier calls.
     */
    public void addActionListener( ActionListener l ){
        this.actionListener = l;
        this.imItem.addActionListener( l );
        this.clearTroubleItem.addActionListener( l );
        this.clearQuestionItem.addActionListener( l );
        this.giveAllItem.addActionListener( l );
        this.removeAllItem.addActionListener( l );
        this.phoneLabelItem.addActionListener(l);
        this.viewTroubleItem.addActionListener( l );
        this.viewQuestionItem.addActionListener( l );
        this.viewImItem.addActionListener( l );
    }


  /**
   * Enables or disables the give-all item; setRemoveAllControl does the same for the remove-all
   * item.
   */
  public void setGiveAllControl(boolean giveAllControl){
    this.giveAllItem.setEnabled(giveAllControl);
  }

  public void setRemoveAllControl(boolean removeAllControl){
    this.removeAllItem.setEnabled(removeAllControl);
  }
}
