package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;
import com.zenvotro.sharedlet.SharedletViewInfo;

import java.util.Enumeration;
import java.util.Vector;

public class AuditoriumSharedletInfo extends SharedletRCUtil implements SharedletInfo{
	
	private Vector viewInfos = new Vector();
	private Vector logicInfos = new Vector();
	private Vector spareInfos = new Vector();
	private static String [] SUPPORTED_TYPES = {"application/x-sharedlet-auditorium"};
	public   static final String g_sharedletMIME="application/x-sharedlet-auditorium";

	public AuditoriumSharedletInfo(){
		
		viewInfos.addElement (new AuditoriumInfo());
		logicInfos.addElement(new AuditoriumSessionLogicInfo());
		super.setCapabilities("clear,give all control,remove all control");
		super.setRole("Host","clear,give all control,remove all control","Auditorium View","");
		super.setRole("Moderator","give all control,remove all control","Auditorium View","");
		super.setRole("Participant","","Auditorium View","");
		
	}
	
	/** Returns a description of the sharedlet. */
	public String getDescription(){
		return "Auditorium View and Control";
	}
	
	/** Get the mime type of the sharedlet. */
	public String getMIMEType(){
		return g_sharedletMIME;
	}
	
	/** Get the supported document types. */
	public String[] getSupportedDataTypes(){
		return SUPPORTED_TYPES;
	}
	public String[] getSupportedDocumentTypes(){
		return null;
	}
	
	/** Get the version of the sharedlet. */
	public double getVersion(){
		return 1.0d;
	}
	
	/** Get the info for a view given its id. */
	public SharedletViewInfo getViewInfo(String id){
		Enumeration views=viewInfos.elements();
		while (views.hasMoreElements()){
			SharedletViewInfo view = (SharedletViewInfo)views.nextElement();
			if (view.getID().equals(id))
				return view;
		}
		return null;
	}
	
	/** Get all coordinated logic infos. */
	public Vector getLogicInfos(){
		return logicInfos;
	}
	
	/** Get all views that the sharedlets can display. */
	public Vector getViewInfos(){
		return viewInfos;
	}
	
}
