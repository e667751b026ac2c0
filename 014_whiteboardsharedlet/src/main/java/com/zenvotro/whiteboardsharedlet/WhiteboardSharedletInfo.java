/*
 * Static descriptor of the whiteboard sharedlet. The constructor registers two view descriptors,
 * one session-logic descriptor, capabilities, moderation settings and three roles. The getters
 * return those vectors themselves, so a caller's changes alter this descriptor.
 */
package com.zenvotro.whiteboardsharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;
import com.zenvotro.sharedlet.SharedletViewInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides the information that defines the whiteboard sharedlet
 */
public class WhiteboardSharedletInfo extends SharedletRCUtil implements
		SharedletInfo {

	private Vector viewInfos = new Vector();
	private Vector infos = new Vector();
	private Vector logicInfos = new Vector();
	/**
	 * The only supported data type is the sharedlet's own MIME string.
	 */
	private static String[] supportedDataTypes = { WhiteboardSharedletInfo.g_sharedletMIME };

    
	
	public WhiteboardSharedletInfo() {
		viewInfos.addElement(new WBControlInfo());
		viewInfos.addElement(new WBCanvasInfo());
		logicInfos.addElement(new WhiteboardSessionLogicInfo());
		        
		setCapabilities("whiteboard");
		setModeratable("Whiteboard", "whiteboard");

		// Host and Moderator pass "whiteboard" as the second argument, while Participant passes an
		// empty string. All three get the same view list and last argument.
		setRole("Host", "whiteboard", "Whiteboard,Whiteboard Canvas",
				"Whiteboard");
		setRole("Moderator", "whiteboard",
				"Whiteboard,Whiteboard Canvas", "Whiteboard");
		setRole("Participant", "",
				"Whiteboard,Whiteboard Canvas", "Whiteboard");
		
		}

	public String[] getSupportedDocumentTypes() {
		// No document types are reported, and this is null rather than an empty array.
		return null;
	}

	public String getDescription() {
		return "whiteboard";
	}

	public String getMIMEType() {
		return WhiteboardSharedletInfo.g_sharedletMIME;
	}

	public String[] getSupportedDataTypes() {
		return supportedDataTypes;
	}

	/**
	 * Linear search that returns the first exact ID match, or null.
	 */
	public SharedletViewInfo getViewInfo(String id) {
		Enumeration viewEnum = viewInfos.elements();

		while (viewEnum.hasMoreElements()) {
			SharedletViewInfo viewinfo = (SharedletViewInfo) viewEnum.nextElement();
			if (viewinfo.getID().equals(id)) {
				return viewinfo;
			}
		}
		return null;
	}

	public double getVersion() {
		return 1.0;
	}

	public Vector getLogicInfos() {
		return logicInfos;
	}

	public Vector getViewInfos() {
		return viewInfos;
	}

	public static final String g_sharedletMIME = "application/x-sharedlet-whiteboard";
}
