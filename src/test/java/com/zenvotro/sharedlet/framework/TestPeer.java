package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.sharedlet.SharedletSessionLogicInfo;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * One program of a test meeting, run in its own peer.PeerLoader on the test broker: the session
 * server (its naming root and services, the session protocol, the sharedlets' session logics) or
 * a meeting client started as MeetingClient.main starts it.
 */
public class TestPeer
{
    static DefaultCommService commService;
    static Vector<SharedletSessionLogic> logics = new Vector<SharedletSessionLogic>();
    static MeetingClient client;

    public static void startServer(String meetingID, int brokerPort, String[] sharedlets) throws Exception
    {
        Context context = ContextManager.getInitialContext();
        context.bind("session_param/meetingID", meetingID);
        context.bind("session_param/user.ID", "server");
        context.bind("session_param/GMS.host", "127.0.0.1");
        context.bind("session_param/GMS.port", String.valueOf(brokerPort));
        commService = new DefaultCommService();
        commService.init();
        context.bind("services/CommunicationService", commService);
        TestSessionManager sessionManager = new TestSessionManager();
        context.bind("services/SessionManager", sessionManager);
        sessionManager.serve(commService);
        DefaultSharedletManager sharedletManager = new DefaultSharedletManager(sharedlets);
        context.bind("services/SharedletManager", sharedletManager);
        DefaultCapabilitiesManager capabilitiesManager = new DefaultCapabilitiesManager();
        context.bind("services/CapabilitiesManager", capabilitiesManager);
        capabilitiesManager.init();
        for (Enumeration e = sharedletManager.getSharedletInfos().elements(); e.hasMoreElements();)
            for (Enumeration l = ((SharedletInfo) e.nextElement()).getLogicInfos().elements(); l.hasMoreElements();)
            {
                SharedletSessionLogic logic = sharedletManager.getLogicManager().getLogic((SharedletSessionLogicInfo) l.nextElement());
                logic.init(context);
                logics.add(logic);
            }
    }

    public static void startClient(String settingsFile, String[] sharedlets) throws Exception
    {
        client = new MeetingClient();
        client.start(settingsFile, sharedlets);
    }

    public static void stop() throws Exception
    {
        for (SharedletSessionLogic logic : logics)
            logic.shutdown();
        if (client != null)
            SwingUtilities.invokeAndWait(() -> client.stop());
        else
            commService.shutdown();
    }
}
