/*
 * Entry point that hands out whiteboard views and session logic by ID. On the first getView or
 * getSessionLogic call it looks up the SharedletManager through the initial naming context and
 * takes the view and logic managers from it. Each request then scans the info the manager holds
 * for this sharedlet and passes the first entry with an exactly matching ID to the matching
 * manager to create the instance. An unknown ID yields null, and document loading is only logged.
 */
package com.zenvotro.whiteboardsharedlet;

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
import java.util.Vector;

/**
 * This is the main class that defines the Whiteboard. This class needs the view
 * manager and logic manager interface to get the views and logic implementation
 */

public class WhiteboardSharedlet implements Sharedlet {

	/**
	 * Null until initManagers succeeds; it doubles as the lazy-initialisation flag, so a failed
	 * lookup is retried on the next call.
	 */
	private SharedletManager sharedletManager;
	private SharedletViewManager viewManager;
	private SharedletLogicManager logicManager;
	private String mimeType = "application/x-sharedlet-whiteboard";

	/**
	 * Returns an instance of the whiteboard view for the passed viewid Each
	 * view instance needs to be created by using the SharedletViewManager
	 * interface
	 * 
	 * @param viewid
	 *            id of the view whose instance is to be created
	 */
	public SharedletView getView(String viewid) {
		if (sharedletManager == null) {
			initManagers();
			if (sharedletManager == null) {
				return null;
			}
		}

		// Views are searched in the order the info lists them, and the first exact ID match wins.
		SharedletInfo info = sharedletManager.getInfo(this);
		Vector v = info.getViewInfos();
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			SharedletViewInfo viewinfo = (SharedletViewInfo) e.nextElement();
			if (viewinfo.getID().equals(viewid)) {
				return viewManager.getView(viewinfo);
			}
		}
		// No view info has this ID.
		return null;
	}

	/**
	 * Return an instance of the sesion logic for the passed logic id Each
	 * session logic instance needs to be created by using the
	 * SharedletLogicManager interface
	 * 
	 * @param logicid
	 *            id of the session logic whose instance is to be created
	 */
	public SharedletSessionLogic getSessionLogic(String logicid) {
		if (sharedletManager == null) {
			initManagers();
			if (sharedletManager == null) {
				return null;
			}
		}

		// Single logic for a sharedlet
		SharedletInfo info = sharedletManager.getInfo(this);
		Vector v = info.getLogicInfos();
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			SharedletSessionLogicInfo logicinfo = (SharedletSessionLogicInfo) e
					.nextElement();
			if (logicinfo.getID().equals(logicid)) {
				// Creation is left to the logic manager; this class only picks the matching
				// descriptor.
				return logicManager.getLogic(logicinfo);
			}
		}
		return null;
	}

	/**
	 * Both overloads only log, and showDocument has no effect.
	 */
	public void loadDocument(URL docurl) {
		LogManager.err(mimeType, "Trying to load " + docurl
				+ " but doesn't support the document type");
	}

	public void loadDocument(URL docurl, boolean showDocument) {
		LogManager.err(mimeType, "Trying to load " + docurl
				+ " but doesn't support the document type");
	}

	/**
	 * The view and logic managers are read from the SharedletManager, so a lookup failure leaves
	 * all three fields unset.
	 */
	private void initManagers() {
		Context initialContext = ContextManager.getInitialContext();
		try {
			this.sharedletManager = (SharedletManager) initialContext
					.lookup("services/SharedletManager");
			this.viewManager = sharedletManager.getViewManager();
			this.logicManager = sharedletManager.getLogicManager();
		} catch (NamingException ex) {
			LogManager.err("SharedletImpl",
					"Unable to get handle to sharedlet manager", ex);
		}
	}

}
