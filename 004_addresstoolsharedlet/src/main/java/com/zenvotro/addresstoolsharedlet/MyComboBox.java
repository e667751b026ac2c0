/*
 * A hand-made combo box: a text field with a button on its right, plus an undecorated WindowList
 * popup whose JList shows the items held in a DefaultListModel. The button toggles the popup just
 * under the field. Pressing a row copies that row's label text into the field, hides the popup and
 * notifies listeners with command "List"; Enter in the field notifies them with "TextField". Most
 * public methods forward to the popup's model or list, so item indexes are list rows. Selection
 * code casts items to JLabel.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.util.io.StreamUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;

public class MyComboBox extends JPanel
{

   BorderLayout borderLayout1 = new BorderLayout();

   JTextField jTextField1 = new JTextField(20);

   JButton jButton1 = new JButton();

   /**
    * Created once and reused; its listmodel holds every item.
    */
   WindowList window = new WindowList();

   /**
    * Listeners are called in the order they were added; one added twice is called twice.
    */
   private Vector actionListeners = new Vector();

   /**
    * Set to "TextField" or "List" just before fireActionPerformed builds the event, so each event
    * carries the source that fired it.
    */
   private String actionCommand;

   /**
    * Last row chosen, -1 until one is; updated by setSelectedIndex and by clicks in the popup.
    */
   private int lastSelectedIndex =  -1;

   public MyComboBox()
   {
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   void jbInit() throws Exception
   {
      this.setLayout(borderLayout1);

      ImageIcon icon = null;

      try
      {
         icon = new ImageIcon(
            StreamUtil.inputStreamToBytes(
               this.getClass().getResourceAsStream("images/arrow.gif")));
      }
      catch (Exception e)
      {
         // icon stays null and the button falls back to a text label
      }
      if (icon == null)
      {
         jButton1.setText(">>");
      }
      else
      {
         jButton1.setIcon(icon);

         // BorderLayout uses the preferred width for the EAST slot, so the button stays 20 pixels
         // wide beside the field.
         Dimension btdim = new Dimension(20,20);
         jButton1.setPreferredSize(btdim);
         jButton1.setMinimumSize(btdim);
         jButton1.setMaximumSize(btdim);
      }

      jTextField1.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jTextField1_actionPerformed(e);
         }
      });

      this.add(jTextField1,BorderLayout.CENTER);
      this.add(jButton1,BorderLayout.EAST);
      jButton1.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mousePressed(MouseEvent e)
         {
            jButton1_mousePressed(e);
         }
      });
   }

   /**
    * Toggles the popup. To open it, the window goes to the field's screen position moved down by
    * the field's height, and takes this panel's width and a height of 100; e.g. a field at screen
    * (200,300) that is 22 high puts the popup at (200,322).
    */
   void jButton1_mousePressed(MouseEvent e)
   {
      if (window.isVisible())
      {
         window.setVisible(false);
      }
      else
      {
         Dimension size = this.getSize();

         // getLocationOnScreen throws if the field is not showing on screen.
         Point tfp = jTextField1.getLocationOnScreen();

         Dimension tfs = jTextField1.getSize();

         window.setLocation(tfp.x,tfp.y + tfs.height);

         window.setSize(size.width,100);

         window.setVisible(true);

         window.setVisible(true);
      }
   }

   public void addActionListener(ActionListener l)
   {
      actionListeners.addElement(l);
   }

   public void removeActionListener(ActionListener l)
   {
      actionListeners.removeElement(l);
   }

   public void setActionCommand(String ac)
   {
      actionCommand = ac;
   }

   public String getActionCommand()
   {
      return actionCommand;
   }

   /**
    * Enter in the field: listeners get "TextField" and read the typed text through
    * getSelectedValue; the list selection is left as it is.
    */
   void jTextField1_actionPerformed(ActionEvent e)
   {

      setActionCommand("TextField");

      fireActionPerformed();
   }

   /**
    * The item methods below forward to the popup's DefaultListModel and follow its index rules and
    * exceptions.
    */
   public void add(int index,Object element)
   {
      window.listmodel.add(index,element);
   }

   public void addElement(Object o)
   {
      window.listmodel.addElement(o);
   }

   public void clear()
   {
      window.listmodel.clear();
   }

   /**
    * A String argument is matched only against the text of JLabel items, never against String
    * items; any other argument uses the model's equals-based contains.
    */
   public boolean contains(Object o)
   {
      if (o instanceof String)
      {
         Enumeration e = window.listmodel.elements();
         while (e.hasMoreElements())
         {
            Object tmp = e.nextElement();
            if (tmp instanceof JLabel)
            {
               if (((JLabel) tmp).getText().equals(o))
               {
                  return true;
               }
            }
         }

         return false;
      }

      return window.listmodel.contains(o);
   }

   public Object elementAt(int index)
   {
      return window.listmodel.elementAt(index);
   }

   public Enumeration elements()
   {
      return window.listmodel.elements();
   }

   public Object getElementAt(int index)
   {
      return window.listmodel.getElementAt(index);
   }

   public int getElementCount()
   {
      return window.listmodel.getSize();
   }

   public void insertElementAt(Object o,int i)
   {
      window.listmodel.insertElementAt(o,i);
   }

   public boolean isEmpty()
   {
      return window.listmodel.isEmpty();
   }

   public void removeAllElements()
   {
      window.listmodel.removeAllElements();
   }

   public void removeElement(Object o)
   {
      window.listmodel.removeElement(o);
   }

   public void removerElementAt(int index)
   {
      window.listmodel.removeElementAt(index);
   }

   public void setElementAt(Object o,int index)
   {
      window.listmodel.setElementAt(o,index);
   }

   public void clearSelection()
   {
      window.jList1.clearSelection();
   }

   public int getSelectedIndex()
   {
      return window.jList1.getSelectedIndex();
   }

   public int[] getSelectedIndices()
   {
      return window.jList1.getSelectedIndices();
   }

   public int getVisibleRowCount()
   {
      return window.jList1.getVisibleRowCount();
   }

   /**
    * Indexes outside 0..size-1, including -1 and any index on an empty list, return before the
    * list or field is touched. A valid index selects the row and copies its label text into the
    * field without firing an event; a non-JLabel item makes the cast throw.
    */
   public void setSelectedIndex(int index)
   {
      if ( (index < 0) || (index > window.listmodel.getSize() - 1))
      {
         return;
      }

      lastSelectedIndex = index;

      window.jList1.setSelectedIndex(index);

      jTextField1.setText(((JLabel) window.listmodel.getElementAt(index))
                          .getText());
   }

   public void setSelectedIndices(int[] indices)
   {
      window.jList1.setSelectedIndices(indices);
   }

   public void setSelectionBackground(Color bg)
   {
      window.jList1.setSelectionBackground(bg);
   }

   public void setSelectionForeground(Color fg)
   {
      window.jList1.setSelectionForeground(fg);
   }

   public void setVisibleRowCount(int visibleRowCount)
   {
      window.jList1.setVisibleRowCount(visibleRowCount);
   }

   public int getLastSelectedIndex()
   {
      return lastSelectedIndex;
   }

   /**
    * Returns the field's contents, which may be typed text that matches no item.
    */
   public String getSelectedValue()
   {
      return jTextField1.getText();
   }

   /**
    * Builds one event with id 0 and the current actionCommand and calls each listener in turn on
    * the calling thread; a listener that throws stops the rest.
    */
   private void fireActionPerformed()
   {
      ActionEvent e = new ActionEvent(this,0,
                                      actionCommand);

      for (int i = 0; i < actionListeners.size(); i++)
      {
         ((ActionListener) actionListeners.elementAt(i)).actionPerformed(e);
      }
   }

   /**
    * Undecorated popup holding the item list in a scroll pane with a black line border. It hides
    * itself when it or its list loses focus.
    */
   class WindowList extends JWindow
   {

      JPanel jPanel1 = new JPanel();

      JScrollPane jScrollPane1 = new JScrollPane();

      public DefaultListModel listmodel = new DefaultListModel();

      JList jList1 = new JList(listmodel);

      BorderLayout borderLayout1 = new BorderLayout();

      public WindowList()
      {
         try
         {
            initUI();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      private void initUI() throws Exception
      {
         jPanel1.setBorder(BorderFactory.createLineBorder(Color.black));

         jPanel1.setLayout(borderLayout1);

         jScrollPane1.setBorder(null);

         // Every row is drawn by MyListRenderer from each item's text and background.
         jList1.setCellRenderer(new MyListRenderer());

         this.addFocusListener(new java.awt.event.FocusAdapter()
         {
            public void focusGained(FocusEvent e)
            {
               this_focusGained(e);
            }

            public void focusLost(FocusEvent e)
            {
               this_focusLost(e);
            }
         });

         jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent e)
            {
               jList1_valueChanged(e);
            }
         });

         jList1.addFocusListener(new java.awt.event.FocusAdapter()
         {
            public void focusGained(FocusEvent e)
            {
               jList1_focusGained(e);
            }

            public void focusLost(FocusEvent e)
            {
               jList1_focusLost(e);
            }
         });

         // Hovering selects the row under the pointer, giving a rollover highlight before any
         // click.
         jList1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
         {
            public void mouseMoved(MouseEvent e)
            {
               jList1_mouseMoved(e);
            }
         });

         jList1.addMouseListener(new java.awt.event.MouseAdapter()
         {
            public void mousePressed(MouseEvent e)
            {
               jList1_mousePressed(e);
            }
         });

         this.getContentPane().add(jPanel1,BorderLayout.CENTER);

         jPanel1.add(jScrollPane1,BorderLayout.CENTER);

         jScrollPane1.getViewport().add(jList1,null);
      }

      void this_focusGained(FocusEvent e)
      {
         this.setVisible(true);
      }

      void this_focusLost(FocusEvent e)
      {
         this.setVisible(false);
      }

      void jList1_valueChanged(ListSelectionEvent e)
      {
      }

      void jList1_focusGained(FocusEvent e)
      {
      }

      /**
       * Also clears the hover selection, so the next opening starts with no highlighted row.
       */
      void jList1_focusLost(FocusEvent e)
      {
         this.setVisible(false);

         jList1.clearSelection();
      }

      void jList1_mouseMoved(MouseEvent e)
      {
         // locationToIndex gives the closest row, so hovering in empty space below the items
         // highlights the last row.
         int index = jList1.locationToIndex(e.getPoint());

         jList1.setSelectedIndex(index);
      }

      /**
       * Commits a click: records the row as lastSelectedIndex, selects it, copies its JLabel text
       * into the outer field, hides the popup and only then fires. A press that maps to no row
       * (-1, as on an empty list) just hides the popup; the command is still set to "List" but
       * nothing fires.
       */
      void jList1_mousePressed(MouseEvent e)
      {
         setActionCommand("List");

         int index = jList1.locationToIndex(e.getPoint());

         if (index == -1)
         {
            window.setVisible(false);

            return;
         }

         lastSelectedIndex = index;

         jList1.setSelectedIndex(index);

         jTextField1.setText(
             ((JLabel) listmodel.elementAt(index)).getText());

         this.setVisible(false);

         fireActionPerformed();
      }

      /**
       * One JLabel, reused to paint every row, copying text and background from the item instead
       * of returning the item itself.
       */
      class MyListRenderer extends JLabel implements ListCellRenderer
      {

         Color highlightColor = new Color( 0,0,255);

         public MyListRenderer()
         {
            setOpaque(true);
         }

         public Component getListCellRendererComponent(
             JList list,Object value,int index,
             boolean isSelected,boolean cellHasFocus)
         {
            JLabel c;;

            // For index -1 the renderer uses the list's selected row, and with nothing selected
            // returns itself showing whatever it last drew.
            if (index == -1)
            {
               int i = list.getSelectedIndex();

               if (i == -1)
               {
                  return this;
               }

               index = i;
            }

            // Items may be JLabels, Strings or any other object; non-labels are wrapped in a
            // temporary JLabel so the same text and background steps apply.
            if (value instanceof JLabel)
            {
               c = (JLabel) value;
            }
            else if (value instanceof String)
            {
               c = new JLabel( (String) value);
            }
            else
            {
               c = new JLabel(value.toString());
            }

            Color backColor; //Get the background of the label

            backColor = c.getBackground();

            setBackground(backColor);

            Font tmp = getFont();

            if (backColor.equals(Color.yellow)) //yellow entries are shown in bold
            {
               setFont(
                  new Font(tmp.getName(),Font.BOLD,tmp.getSize()));
            }
            else
            {
               setFont(
                  new Font(tmp.getName(),Font.PLAIN,tmp.getSize()));
            }

            setText(c.getText());
            if (isSelected)
            { //Show selected component
               setBackground(highlightColor);

               setForeground(Color.white);
            }
            else
            {
               // Unselected yellow rows keep their yellow; all other unselected rows are forced to
               // white. Selected rows are always white on blue (0,0,255), yellow or not.
               if (!backColor.equals(Color.yellow))
               {
                  setBackground(Color.white);
               }
               setForeground(Color.black);
            }
            return this;
         }
      }
   }
}
