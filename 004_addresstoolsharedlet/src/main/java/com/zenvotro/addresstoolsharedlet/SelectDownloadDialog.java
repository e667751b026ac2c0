/*
 * Modal or modeless Swing dialog that lists the prepared files missing locally and lets the user
 * pick a download target and, in advanced mode, a subset of the files. The constructor stores the
 * view and the file vector, then jbInit looks up the persistent store service, builds the layout
 * and ends with populateFileList. That method makes one check box per file and drops the dialog
 * into basic mode. The buttons and the text field send their action commands to the view, which
 * reads getDownloadDirectory and getSelectedFiles back. Closing the window sets a flag that
 * callers read through isKilledInInit.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.PersistentStoreService;
import com.zenvotro.util.misc.FileDocument;
import com.zenvotro.util.ui.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SelectDownloadDialog extends JDialog
{
    /**
     * Stays null if the lookup in jbInit fails, because that failure is only printed.
     */
    private PersistentStoreService persistentStoreService;	
    private File currentDirectory = null;
    /**
     * Elements are cast to FileDocument in populateFileList, and index i lines up with
     * checkBoxes[i].
     */
    private Vector missingFiles ;
    private boolean advancedMode = false ;
    private AddressToolView view ;
    /**
     * Set true only by the window-closing handler and never reset.
     */
    private boolean killedInInit = false;


    JPanel jPanel2 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel4 = new JPanel();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    ButtonGroup radionButtonGroup = new ButtonGroup();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel jPanel6 = new JPanel();
    JTextField jTextField1 = new JTextField(40);
    JPanel jPanel7 = new JPanel();
    JButton m_downloadButton = new JButton();
    JButton m_cancelButton = new JButton();
    DefaultListModel listModel1 = new DefaultListModel();
    /**
     * Rebuilt by every populateFileList call, with one box per element of missingFiles in the same
     * order.
     */
    JCheckBox[] checkBoxes ;
    BorderLayout borderLayout1 = new BorderLayout();
    JButton m_advancedButton = new JButton();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    FlowLayout flowLayout3 = new FlowLayout(FlowLayout.LEFT);
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout(FlowLayout.LEFT);
    JCheckBox jCheckBox1 = new JCheckBox();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jLabel2 = new JLabel();


    public SelectDownloadDialog(AddressToolView view, String title, boolean modal, Vector fileList)
    {
	super((Frame) null, title, modal);
	this.view = view ;
	missingFiles = fileList ;
	// missingFiles must be assigned before this point, because jbInit ends in populateFileList,
	// which reads its size.
	try
	{
	    jbInit();
	    pack();
	}
	catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
    }
    public SelectDownloadDialog(AddressToolView view, Vector fileList, boolean modal)
    {
	this( view, "Download the missing prepared files", modal, fileList);
    }

    void jbInit() throws Exception
    {
	Context ictx = ContextManager.getInitialContext();
	try
	    {
		persistentStoreService = (PersistentStoreService)ictx.lookup("services/PersistentStoreService");
	    }
	catch(Exception e)
	    {
		e.printStackTrace();
	    }


	jPanel2.setLayout(verticalFlowLayout1);
	jRadioButton1.setText("Download all missing files to temporary directory");
	jRadioButton1.setToolTipText("");
	// The listener is added before setSelected(true), so the initial selection already runs the
	// handler and locks and greys the text field.
	jRadioButton1.addItemListener(new java.awt.event.ItemListener()
				      {
					  public void itemStateChanged(ItemEvent e)
					  {
					      jRadioButton1_itemStateChanged(e);
					  }


				      });
	jRadioButton1.setSelected(true);
	jRadioButton2.setText("Download all missing files to following directory");
	jTextField1.setColumns(20);
	jTextField1.setActionCommand("Download");


	
	m_downloadButton.setToolTipText("Click to start download");
	m_downloadButton.setActionCommand("Download");
	m_cancelButton.setToolTipText("Cancel");
	m_cancelButton.setActionCommand("Cancel");
	
	// The view tells these sources apart only by action command, so pressing Enter in the text
	// field acts the same as the Download button.
	jTextField1.addActionListener(view);
	m_downloadButton.addActionListener(view);
	m_cancelButton.addActionListener(view);
	m_advancedButton.setActionCommand("Advanced");
	m_advancedButton.addActionListener(view);

	
	m_advancedButton.setToolTipText("Switch to advanced mode");
	m_advancedButton.setText("Advanced >>");
	jPanel5.setLayout(borderLayout3);
	jPanel1.setLayout(flowLayout3);
	jLabel1.setText("These prepared  file(s) are missing");

	jPanel9.setLayout(borderLayout2);
	jPanel3.setLayout(flowLayout2);
	jCheckBox1.setSelected(true);
	jCheckBox1.setText("Check / Uncheck all");
	jCheckBox1.addItemListener(new java.awt.event.ItemListener()
				   {
				       public void itemStateChanged(ItemEvent e)
				       {
					   jCheckBox1_itemStateChanged(e);
				       }
				   });
	this.getContentPane().setLayout(borderLayout4);
	borderLayout1.setHgap(10);

	// Together with this_focusLost, this keeps pulling the dialog back in front whenever it loses
	// focus.
	addFocusListener(new java.awt.event.FocusAdapter()
			 {
			     public void focusLost(FocusEvent e)
			     {
				 this_focusLost(e);
			     }
			 });
	jLabel2.setBackground(Color.cyan);
	jLabel2.setText("Some prepared documents are missing ...");
	    // A title-bar close goes here rather than through the Cancel command sent to the view.
	    this.addWindowListener(new java.awt.event.WindowAdapter()
	    {
		public void windowClosing(WindowEvent e)
		{
		    this_windowClosing(e);
		}
	    });

	radionButtonGroup.add(jRadioButton1);
	radionButtonGroup.add(jRadioButton2);

	jPanel4.setLayout(verticalFlowLayout2);
	jPanel6.setLayout(borderLayout1);
	jTextField1.setEditable(false);
	jTextField1.setText("");
	jTextField1.setBackground(Color.lightGray);
	m_downloadButton.setText("Download");
	m_cancelButton.setText("Cancel");
	jPanel5.add(jPanel1, BorderLayout.NORTH);
	jPanel1.add(jLabel1, null);
	jPanel5.add(jPanel9, BorderLayout.CENTER);
	jPanel9.add(jScrollPane1, BorderLayout.CENTER);
	jPanel5.add(jPanel3, BorderLayout.SOUTH);
	jPanel3.add(jCheckBox1, null);
	// jPanel8 is the scrolled panel that populateFileList fills with the per-file check boxes.
	jScrollPane1.getViewport().add(jPanel8, null);
	this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
	jPanel2.add(jPanel4, null);
	jPanel4.add(jLabel2, null);
	jPanel4.add(jRadioButton1, null);
	jPanel4.add(jRadioButton2, null);
	jPanel4.add(jPanel6, null);
	jPanel6.add(jTextField1, BorderLayout.CENTER);
	jPanel4.add(jPanel7, null);
	jPanel7.setLayout(new FlowLayout());
 	jPanel7.add(m_downloadButton, null);
	jPanel7.add(m_cancelButton, null);
	jPanel7.add(m_advancedButton, null);

	// This must run last: it calls setAdvancedMode(false), which re-adds jLabel2 at index 0 and
	// packs the dialog, so it needs the finished layout.
	populateFileList();


    }





    /**
     * Copies the master box state to every file box. Setting jCheckBox1 to true when it is already
     * true fires no event, so per-file choices survive a switch back into advanced mode.
     */
    void jCheckBox1_itemStateChanged(ItemEvent e)
    {
	boolean state = jCheckBox1.isSelected();
	for(int i=0; i<checkBoxes.length; i++)
	    checkBoxes[i].setSelected(state);
    }

    /**
     * Runs on both select and deselect. Picking the fixed directory prefills "C:\\" and selects
     * it, so typing replaces the whole path.
     */
    void jRadioButton1_itemStateChanged(ItemEvent e)
    {
	if(jRadioButton1.isSelected())
	    {
		jTextField1.setEditable(false);
		jTextField1.setText("");
		jTextField1.setBackground(Color.lightGray);
	    }
	else
	    {
		jTextField1.setEditable(true);
		jTextField1.setText("C:\\");
		jTextField1.selectAll();
		jTextField1.setBackground(Color.white);
	    }
    }
    public void setCurrentDirectory(File currentDirectory)
    {
	this.currentDirectory = currentDirectory;
    }

    public void setCurrentDirectory(String path)
    {
	currentDirectory = new File(path);
    }
    

    /**
     * Returns either the service's temporary root or the raw field text, with no check that the
     * path exists.
     */
    public String getDownloadDirectory()
    {
	if(jRadioButton1.isSelected() && persistentStoreService == null)
	    return System.getProperty("java.io.tmpdir");
	else if(jRadioButton1.isSelected())
	    return persistentStoreService.getTemporaryFileRoot();
	else
	    return jTextField1.getText();
    }


    /**
     * Basic mode returns the dialog's own vector, whatever the boxes show. Advanced mode filters
     * by index: with three files and boxes 0 and 2 checked, the result holds elements 0 and 2.
     */
    public Vector getSelectedFiles()
    {
	if(!advancedMode)
	    return missingFiles;

	
	Vector retVal = new Vector();
	for(int i=0; i<checkBoxes.length; i++)
	    {
		if(checkBoxes[i].isSelected())
		    retVal.addElement( missingFiles.elementAt(i));
	    }
	return retVal;
    }

    public boolean isAdvancedMode()
    {
	return advancedMode;
    }

    public void setAdvancedMode(boolean advancedMode)
    {
	this.advancedMode = advancedMode;

	// Advanced mode shows jPanel5, which holds the label, the scrolled list and the master box. It
	// fixes the height at 370 and allows resizing. Basic mode removes the panel and packs.
	if(advancedMode)
	    {
		jCheckBox1.setSelected(true);
		m_advancedButton.setText("<< Basic ");
		m_advancedButton.setToolTipText("Switch to basic mode");
		jRadioButton1.setText("Download selected document(s) to temporary directory");
		jRadioButton2.setText("Download selected document(s) to following directory:");
		jPanel4.remove(jLabel2);
		this.getContentPane().add(jPanel5, BorderLayout.CENTER);
		
		// Only the height is fixed. The width follows the preferred size, which now includes
		// jPanel5.
		setSize(getPreferredSize().width, 370);
		setResizable(true);
		repaint();

	    }
	else
	    {
		
		m_advancedButton.setText("Advanced >>");
		m_advancedButton.setToolTipText("Switch to advanced mode");
		jRadioButton1.setText("Download all missing documents to temporary directory");
		jRadioButton2.setText("Download all missing documents to following directory:");
		// Index 0 puts the banner label back above the radio buttons. If the label is already
		// there, Container.add just moves it to the top.
		jPanel4.add(jLabel2, 0);
		this.getContentPane().remove(jPanel5);
		setResizable(false);
		pack();
		repaint();
	    }

    }


  /**
   * Clears the old boxes first so that repeated calls don't pile up rows.
   */
  private void populateFileList()
  {

      jPanel8.removeAll();

      int nFiles = missingFiles.size();
      checkBoxes = new JCheckBox[nFiles];
      for(int i=0; i<nFiles; i++)
	  {
	      FileDocument doc = (FileDocument)missingFiles.elementAt(i);
	      checkBoxes[i]  = new JCheckBox(doc.getName());
	      checkBoxes[i].setBackground(Color.white);
	      checkBoxes[i].setSelected(true);
	      jPanel8.add(checkBoxes[i]);			     
	  }



      // This size is measured with whatever layout jPanel8 has now: the default FlowLayout on the
      // first call, and verticalFlowLayout3 on later calls.
      Dimension prefSize = jPanel8.getLayout().preferredLayoutSize(jPanel8);
      jPanel8.setLayout(verticalFlowLayout3);
      jPanel8.setBackground(Color.white);

      jPanel8.setSize(prefSize);

      // Switching to basic mode packs the dialog, so getSize below returns the packed size.
      setAdvancedMode(false);


      // Position the dialog, clamped to the screen size
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension spd = this.getSize();
      if(spd.height > d.height)
	  spd.height = d.height;
      if(spd.width > d.width)
	  spd.width = d.width;
      // Places the dialog one third of the free space from the top-left corner. For a 1200x900
      // screen and a 600x300 dialog that is (200, 200). The clamps stop the offset going negative.
      this.setLocation((d.width-spd.width)/3, (d.height-spd.height)/3);
      
  }

    /**
     * Swapping the list rebuilds all boxes, loses earlier per-file choices and returns the dialog
     * to basic mode.
     */
    public void setMissingFileVector(Vector missingFiles)
    {
	this.missingFiles = missingFiles;
	populateFileList();
	repaint();
    }



    // Brings the dialog back to the front shortly after it loses focus
    void this_focusLost(FocusEvent e)
    {
	try
	    {
		 // This sleeps 20 ms on the calling thread before raising the window. An interruption is
		 // ignored.
		 Thread.currentThread().sleep(20);
	    }
	catch(Exception ex)
	    {
	    }


	// The visibility check stops a hidden or disposed dialog from reappearing.
	if(this.isVisible())
	    toFront();

    }


    void this_windowClosing(WindowEvent e)
    {
	killedInInit = true;
    }

    public boolean isKilledInInit()
    {
	return killedInInit;
    }

}
