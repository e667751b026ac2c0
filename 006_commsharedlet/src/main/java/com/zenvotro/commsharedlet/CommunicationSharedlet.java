/*
 * Resolves the communication sharedlet's views and session logic by ID through a sharedlet manager
 * looked up from the initial naming context. getView and getSessionLogic both set up the managers
 * on first use and return null while the lookup keeps failing. They then scan this sharedlet's
 * info for a descriptor with the requested ID and pass it to the view or logic manager. Both
 * loadDocument variants only log that documents are not supported.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.Sharedlet;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletLogicManager;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.sharedlet.SharedletSessionLogicInfo;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewInfo;
import com.zenvotro.sharedlet.SharedletViewManager;
import com.zenvotro.util.misc.LogManager;

import java.net.URL;
import java.util.Enumeration;

public class CommunicationSharedlet implements Sharedlet {
	private String mimeType = "application/x-sharedlet-communication";
	private SharedletManager sharedletManager;
	private SharedletViewManager viewManager;
	private SharedletLogicManager logicManager;

	public SharedletView getView(String id) {
		// sharedletManager stays null after a failed lookup, so every later call tries the lookup
		// again.
		if(sharedletManager == null) {
			initManagers();
			if(sharedletManager == null) {
				return null;
			}
		}
		SharedletInfo info = sharedletManager.getInfo(this);
		// Scans in list order; the first descriptor whose ID equals the argument wins, and no
		// match yields null.
		Enumeration viewInfos = info.getViewInfos().elements();
		while(viewInfos.hasMoreElements()) {
			SharedletViewInfo viewInfo = (SharedletViewInfo)viewInfos.nextElement();
			if(viewInfo.getID().equals(id)) {
				return viewManager.getView(viewInfo);
			}
		}
		return null;
	}

	public SharedletSessionLogic getSessionLogic(String id) {
		if(sharedletManager == null) {
			initManagers();
			if(sharedletManager == null) {
				return null;
			}
		}
		// Same scheme as getView, but over logic descriptors and handed to the logic manager.
		SharedletInfo info = sharedletManager.getInfo(this);
		Enumeration infos = info.getLogicInfos().elements();
		while(infos.hasMoreElements()) {
			SharedletSessionLogicInfo logicInfo = (SharedletSessionLogicInfo)infos.nextElement();
			if(logicInfo.getID().equals(id)) {
				return logicManager.getLogic(logicInfo);
			}
		}

		return null;
	}

	public void loadDocument(URL doc) {
		LogManager.err(mimeType, "Trying to load "+doc+" but doesn't support the document type");
	}

	public void loadDocument(URL doc, boolean open) {
		LogManager.err(mimeType, "Trying to load "+doc+" but doesn't support the document type");
	}

	/**
	 * The view and logic managers come from the one looked-up sharedlet manager. On
	 * NamingException only sharedletManager's null state is relied on by callers, which then
	 * return null.
	 */
	private void initManagers() {
		Context ctx = ContextManager.getInitialContext();
		try {
			sharedletManager = (SharedletManager)ctx.lookup("services/SharedletManager");
			viewManager = sharedletManager.getViewManager();
			logicManager = sharedletManager.getLogicManager();
		} catch(NamingException e) {
			LogManager.err("SharedletImpl", "Unable to get handle to sharedlet manager", e);
		}
	
	}
}
