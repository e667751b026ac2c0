/*
 * A scrolling two-column table of people, each row holding an icon label and a nickname label. The
 * local user is pinned to the first row, and other participants are kept in case-insensitive
 * nickname order. ListView owns the JTable and a MixModel whose row array is replaced on every add
 * or remove. JLabelRenderer paints cells from the stored labels. setMyUserID should be called
 * before participants are added, and participantCount, shared with the model's sorted insert,
 * counts only participant rows, so phone-user rows appended after them stay outside the sorted
 * range.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ZenvotroToolTipManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ListView extends JScrollPane{

	private JTable table;
	private MixModel model;
	private JLabelRenderer renderer;
	private int participantCount = 0;
	private int iconHeight = 16;
	private int iconWidth = 16;
	private ImageIcon emptyIcon;
	private String myUserId;
   
    public ListView(){
		super();
		// Icons must load before the table is built, because row height and column widths come
		// from the icon size; if loading fails the 16 by 16 defaults are used.
		initialIcons();
		initialTable();
		getViewport().add(table);
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		setPreferredSize(new Dimension(150,120));
		setBackground(Color.white);
		// Tooltips for the table are handled by ZenvotroToolTipManager with a 2000 ms initial delay
		// instead of the shared Swing manager.
		ToolTipManager.sharedInstance().unregisterComponent(table);
		ZenvotroToolTipManager zenvotroToolTipManager = new ZenvotroToolTipManager();
        zenvotroToolTipManager.setInitialDelay(2000);
		zenvotroToolTipManager.registerComponent(table);
    }
    
    public void setMyUserID(String uid){
		myUserId = uid;
	}

    public void initialIcons(){
		try{
        	emptyIcon = new ImageIcon(StreamUtil.inputStreamToBytes(Auditorium.class.getResourceAsStream("empty.gif")));
			iconHeight= emptyIcon.getIconHeight ();
			iconWidth= emptyIcon.getIconWidth ();
		}catch(IOException ex){
	  		LogManager.err("List View","can not load in image file");			
		}	
	}
	
	public void initialTable(){
		model = new MixModel();
		table = new JTable(model);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(false);
		table.setRequestFocusEnabled(false);
		table.setBackground(Color.white);
		renderer = new JLabelRenderer();
		table.setDefaultRenderer(JLabel.class, renderer);
		table.setShowGrid(false);
		// With a 16 pixel icon: row height 20, column width minimum 20, preferred 24 and maximum
		// 40.
		table.setRowHeight(iconHeight + 4);
		table.setRowMargin(2);
		table.setIntercellSpacing(new Dimension(4, 2) );
		TableColumn column = table.getColumnModel().getColumn(0);
        column.setMaxWidth(2*iconWidth + 8);
        column.setMinWidth(iconWidth + 4);
		column.setPreferredWidth(iconWidth + 8);
		column.setResizable(true);
        column = table.getColumnModel().getColumn(1);
        column.setResizable(true);
		table.setTableHeader(null);
	}
	public Object getValueAt(Point point){
        try{
			int rowNo = table.rowAtPoint(point);
			int colNo = table.columnAtPoint(point);
			// A point outside any row or column yields index -1, which makes the model's array
			// access throw; that is caught below and null is returned.
			return table.getValueAt(rowNo,colNo);
		}catch(ArrayIndexOutOfBoundsException e){
			LogManager.err(10,"ListView","mouse click on somewhere there is no label");
			return null;
		}

	}

	public void addMouseListenerOnTable(MouseListener e){
		table.addMouseListener(e);
	}

	public void addMouseMotionListenerOnTable(MouseMotionListener e){
		table.addMouseMotionListener(e);
	}

	public void addParticipant(String uid,JLabel label,JLabel nickname) {

		boolean isMyself = false;
		if(uid.equals(myUserId))isMyself = true;
		// The model's sorted insert reads participantCount as the number of existing participant
		// rows, so the count is raised only after the insert.
		model.addRow(isMyself,label,nickname);
		participantCount++;
		table.updateUI();
	}

	public void addPhoneUser(JLabel label,JLabel nickname){
		// Phone users are appended at the end unsorted and are not counted in participantCount.
		model.addRowForPhoneUser(label,nickname);
		table.revalidate();
		table.repaint();
	}

	public void removePhoneUser(JLabel label){
		model.removeRowForPhoneUser(label);
		table.revalidate();
		table.repaint();
	}
		
	public void removeParticipant(String uid,JLabel label) {

		boolean isMyself = false;
		if(uid.equals(myUserId)){
			isMyself = true;
		}

		// The count is lowered after the removal, mirroring the order in addParticipant.
		model.removeRow(isMyself,label);
		participantCount--;
		table.updateUI();

	}

	public void setValueAt(Object value,int row,int col){
		model.setValueAt(value,row,col);
   }

	public Object getValueAt(int row, int col) {
		return model.getValueAt(row,col);
	}

	public int getTableSize(){
		return model.getRowCount();
	}

	
	/**
	 * One label component is reused for every cell, copying text, icon and tooltip from the stored
	 * JLabel; any other value shows empty text.
	 */
	class JLabelRenderer extends JLabel implements TableCellRenderer {

		public JLabelRenderer(){
			super();
		}

		public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
												   int rowIndex, int vColIndex) {
           if(value instanceof JLabel){
			   setText(((JLabel)value).getText());
			   setIcon(((JLabel)value).getIcon());
			   setToolTipText(((JLabel)value).getToolTipText());
		   }
		   else setText("");
		   
		   	
		   return this;
	   } 
	}
	
	class MixModel extends AbstractTableModel{

		String[] headers;
		Class[] columnClasses;
		/**
		 * Each row is {icon label, nickname label}, and m_isMyselfIn records whether row 0 holds
		 * the local user.
		 */
		Object data[][];
		boolean m_isMyselfIn;

		MixModel(){
			super();
			headers = new String[] {"",""};
			columnClasses = new Class[] {JLabel.class,JLabel.class};
			data = new Object[0][2];
			m_isMyselfIn = false;
		}
		
		
		public Object getValueAt(int row, int col) {
			
			// Rows past the end give null instead of throwing.
			if(row>=data.length) return null;
			if(col>=data[row].length) return null;
			return data[row][col];
		}

		public void setValueAt(Object value, int row,int col){
			data[row][col] = value; 
		}

		public int getRowCount() {return data.length;}

		public int getColumnCount() {return headers.length;}
		
		public Class getColumnClass(int columnIndex) {
			return columnClasses[columnIndex];
		}

		public String getColumnName(int column) {
			return headers[column];
		}

		public void removeRow(boolean isMyself,JLabel label) {
			// Rows are matched by reference against the column 0 label. Rows before the match are
			// copied, and later rows shift up one. If nothing matches, newData is dropped and data
			// is unchanged.
			if (data.length<1) return;

			Object newData[][] = new Object[data.length-1][2];
			int row = 0;
			while(row < data.length) {
				if(label == (JLabel)(data[row][0]))break;
				if(row == newData.length) return;
				newData[row][0] = data[row][0];
				newData[row][1] = data[row][1];
				row++;
			}
			if(row<data.length) {
				// Removing B from [A, B, C]: A is copied, the loop stops at row 1, and C moves to
				// index 1, giving [A, C].
				for(int i=row+1; i < data.length;i++) {
					newData[i-1][0] = data[i][0];
					newData[i-1][1] = data[i][1];
				}		
			
				data = newData;

				if(isMyself)
					m_isMyselfIn = false;
			}//end if
		}

		public void removeRowForPhoneUser(JLabel label) {
			boolean isMyself = false;
			removeRow(isMyself,label);
		}

		public void addRowForPhoneUser(JLabel label,JLabel nickname) {
			
			Object newData[][] = new Object[data.length +1][2];

			for(int i=0; i< data.length;i++) {
				newData[i][0] = data[i][0];
				newData[i][1] = data[i][1];
			}		
			
			newData[data.length][0] = label;
			newData[data.length][1] = nickname;
			data = newData;

		}

		public void addRow(boolean isMyself,JLabel label,JLabel nickname){

			int row = 0;			
			Object newData[][] = new Object[data.length+1][2];
			// For rows [me, amy, carl] with count 3, adding "Bob": me is kept at 0, "bob" comes
			// after "amy", and at row 2 "bob" <= "carl", so Bob is placed there. The final loop
			// then moves carl to row 3.
			String newNickname = nickname.getText().toLowerCase();

			if(!isMyself) {// if not myself , then sort it
				
				if(m_isMyselfIn) {
					row++;
					newData[0][0] = data[0][0];
					newData[0][1] = data[0][1];
				}
					
				while(row < participantCount) {
					JLabel oriLabel = (JLabel)(data[row][1]);
					String oriNickname = oriLabel.getText().toLowerCase();
					
					if(newNickname.compareTo(oriNickname) <= 0) {
						
						newData[row][0] = label;
						newData[row][1] = nickname;
						break;
					}

					newData[row][0] = data[row][0];
					newData[row][1] = data[row][1];

					row++;
				} //end while
			}else {// if myself, then keep it in the first line
				
				newData[row][0] = label;
				newData[row][1] = nickname;
				m_isMyselfIn = true;
				
			}

			// If no larger nickname was found, the new row goes after the last participant, ahead
			// of any phone-user rows.
			if(row == participantCount){
				newData[row][0] = label;
				newData[row][1] = nickname;
			}

			int oldRow = row;
						
			// Shifts every old row from the insert point onward down by one; when the local user
			// is added at row 0, this moves all existing rows.
			while(oldRow < data.length) {
				newData[oldRow+1][0] = data[oldRow][0];
				newData[oldRow+1][1] = data[oldRow][1];
				oldRow++;
			}

			data = newData;		
		}
	}//end of mix model
}
