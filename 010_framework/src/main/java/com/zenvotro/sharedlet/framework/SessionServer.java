package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.recorderServer.RecorderServer;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletLogicManager;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.sharedlet.SharedletSessionLogicInfo;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The session server of one meeting: answers the clients' session protocol and hosts the
 * sharedlets' session logics. args[0] is the settings file; the -D values the launchers pass
 * (meetingID, user.ID, GMS.host, recorder.mode, ...) override the keys it lists. When
 * zenvotro.propertyfile is set, the web application's settings (the directory store, the broker's
 * zenvotro.vcs.gmshost/gmsport) are loaded the way the web application loads them.
 */
public class SessionServer {

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: com.zenvotro.sharedlet.framework.SessionServer <settings file>");
			System.exit(2);
		}
		if (System.getProperty("zenvotro.propertyfile") != null) {
			com.zenvotro.vcm.conf.Configuration.initialize();
			// the web application's broker, unless -DGMS.host / -DGMS.port name one
			if (System.getProperty("GMS.host") == null && System.getProperty("zenvotro.vcs.gmshost") != null) {
				System.setProperty("GMS.host", System.getProperty("zenvotro.vcs.gmshost"));
			}
			if (System.getProperty("GMS.port") == null && System.getProperty("zenvotro.vcs.gmsport") != null) {
				System.setProperty("GMS.port", System.getProperty("zenvotro.vcs.gmsport"));
			}
		}
		Configuration config = new DefaultFileConfiguration(args[0]);
		if (!config.isValid()) {
			throw new Exception("Unable to load the settings file " + args[0]);
		}
		Context context = ContextManager.getInitialContext();
		config.buildGND(context);

		final DefaultCommService commService = new DefaultCommService();
		commService.init();
		context.bind("services/CommunicationService", commService);

		final ServerSessionManager sessionManager = new ServerSessionManager();
		context.bind("services/SessionManager", sessionManager);
		sessionManager.init();

		DefaultSharedletManager sharedletManager = new DefaultSharedletManager(MeetingClient.SHAREDLETS);
		context.bind("services/SharedletManager", sharedletManager);
		DefaultCapabilitiesManager capabilitiesManager = new DefaultCapabilitiesManager();
		context.bind("services/CapabilitiesManager", capabilitiesManager);
		capabilitiesManager.init();

		final Vector logics = new Vector();
		SharedletLogicManager logicManager = sharedletManager.getLogicManager();
		for (Enumeration e = sharedletManager.getSharedletInfos().elements(); e.hasMoreElements();) {
			SharedletInfo info = (SharedletInfo) e.nextElement();
			for (Enumeration l = info.getLogicInfos().elements(); l.hasMoreElements();) {
				SharedletSessionLogic logic = logicManager.getLogic((SharedletSessionLogicInfo) l.nextElement());
				if (logic != null) {
					logic.init(context);
					logics.addElement(logic);
					LogManager.log("SessionServer", "Started " + logic.getClass().getName());
				}
			}
		}

		// The recorder and playback server (008 RecorderServer) joins here when
		// session_param/recorder.mode is set.
		if (config.getParameter("recorder.mode").length() > 0) {
			SharedletSessionLogic recorder = new RecorderServer();
			recorder.init(context);
			logics.addElement(recorder);
			LogManager.log("SessionServer", "Started the recorder, mode " + config.getParameter("recorder.mode"));
		}

		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				for (Enumeration e = logics.elements(); e.hasMoreElements();) {
					((SharedletSessionLogic) e.nextElement()).shutdown();
				}
				sessionManager.shutdown();
				commService.shutdown();
			}
		});
		LogManager.log("SessionServer", "Session server ready");
	}
}
