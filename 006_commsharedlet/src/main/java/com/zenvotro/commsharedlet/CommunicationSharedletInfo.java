/*
 * Describes the communication sharedlet to the framework: its MIME type, description, version,
 * supported data types, and the view and session-logic descriptors it offers. The constructor
 * registers two view descriptors, control and content, and one logic descriptor. It then declares
 * permissions through the inherited SharedletRCUtil helpers: capabilities, a moderatable item and
 * three roles. The vectors are returned as held, so callers enumerate these same instances.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;
import com.zenvotro.sharedlet.SharedletSessionLogicInfo;
import com.zenvotro.sharedlet.SharedletViewInfo;

import java.util.Enumeration;
import java.util.Vector;

public class CommunicationSharedletInfo extends SharedletRCUtil implements SharedletInfo {
	private Vector viewInfos;
	private Vector spareInfos;
	private Vector logicInfos;

	/**
	 * Filled once in the static block and shared by all instances; getSupportedDataTypes hands out
	 * this same array.
	 */
	private static String[] supportedDataTypes;
	public static final String g_sharedletMIME = "application/x-sharedlet-communication";

	static {
		supportedDataTypes = new String[1];
		supportedDataTypes[0] = g_sharedletMIME;
	}

	public CommunicationSharedletInfo() {
		viewInfos = new Vector();
		spareInfos = new Vector();
		logicInfos = new Vector();
		SharedletViewInfo controlInfo = new CommunicationControlViewInfo();
		SharedletViewInfo contentInfo = new CommunicationViewInfo();
		SharedletSessionLogicInfo logicInfo = new CommunicationSessionLogicInfo();
		viewInfos.addElement(controlInfo);
		viewInfos.addElement(contentInfo);
		logicInfos.addElement(logicInfo);

		//set permission information
		setCapabilities("talk,textchat");
		// Ties the "Microphone" item to the "talk" capability.
		setModeratable("Microphone","talk");
		setRole("Host","talk,textchat","Audio and Text Chat,Audio and Text Chat Control","Microphone");
		setRole("Moderator","talk,textchat","Audio and Text Chat,Audio and Text Chat Control","Microphone");
		// Participants get only "textchat", while Host and Moderator also get "talk".
		setRole("Participant","textchat","Audio and Text Chat,Audio and Text Chat Control","Microphone");
	}

	public String getDescription() {
		return "Audio and Text Chat";
	}

	public String getMIMEType() {
		return g_sharedletMIME;
	}

	public String[] getSupportedDataTypes() {
		return supportedDataTypes;
	}

	public double getVersion() {
		return 1.0;
	}

	/**
	 * Matches by descriptor ID in insertion order, control view first; returns null when no ID
	 * matches.
	 */
	public SharedletViewInfo getViewInfo(String desc) {
		Enumeration viewEnum = viewInfos.elements();
		while(viewEnum.hasMoreElements()) {
			SharedletViewInfo viewInfo = (SharedletViewInfo)viewEnum.nextElement();
			if(viewInfo.getID().equals(desc)) {
				return viewInfo;
			}
		}
		return null;
	}

	public Vector getLogicInfos() { return logicInfos; }
	public Vector getViewInfos() { return viewInfos; }
	public String[] getSupportedDocumentTypes() { return null; }
}
