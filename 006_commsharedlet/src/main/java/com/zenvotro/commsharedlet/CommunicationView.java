/*
 * Swing panel serving as the sharedlet's chat view, with the ID "Audio and Text Chat". It holds a
 * single Textchat component that fills the panel. A request for the "application/java" data type
 * gets a JavaViewRenderer built around this panel, and any other type gets null. deactivate passes
 * the shutdown notice on to the Textchat.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JPanel;

public class CommunicationView extends JPanel implements SharedletView {
	private SharedletViewRenderer renderer;
	private String id = "Audio and Text Chat";
	private Textchat textChat;

	public CommunicationView() {
		renderer = new JavaViewRenderer(this, this);
		textChat = new Textchat();        
		// The layout must be set before addGridComponent, which casts the parent's layout to
		// GridBagLayout.
		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(600,160));
		// One cell at 0,0 that stretches both ways with weight 1 and a 3-pixel margin on each
		// side.
		addGridComponent(this, textChat, 0, 0, 1, 1, GridBagConstraints.BOTH,
					GridBagConstraints.NORTHWEST, 1, 1, 3, 3, 3, 3);
	}
	
	public String getID() {
		return id;
	}

	public SharedletViewRenderer getRenderer(String dataType) {
		if(dataType.equals("application/java")) {
			return renderer;
		}
		return null;
	}

	public void deactivate() 
	{
		// notification to shutdown
		textChat.deactivate();
	}
	private void addGridComponent(Container parent, Component child, int x, int y, int width, int height, 
					int fill, int anchor, double weightx, double weighty, int top, int left, int bottom, int right) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = x; gc.gridy = y;
		gc.gridwidth = width; gc.gridheight = height;
		gc.fill = fill;
		gc.anchor = anchor;
		gc.weightx = weightx; 
		gc.weighty = weighty;
        
		// Insets are set only when the margins add up to more than zero; for example 3,3,3,3 sums
		// to 12 and gives Insets(3,3,3,3), while all zeros keep the default.
		if(top+bottom+left+right > 0) {
			gc.insets = new Insets(top,left,bottom,right);
		}
		((GridBagLayout)parent.getLayout()).setConstraints(child, gc);
		parent.add(child);
	}

	public void loadDocument(URL doc) {
	}
    
	public void activate() {
	}
}
