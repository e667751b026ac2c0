package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.User;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.sharedlet.SharedletSessionLogicInfo;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * One program of a test meeting, run in its own peer.PeerLoader: the naming root and services
 * the meeting client (MeetingClient.start) or the session server set up, on the test broker. A
 * client shows the views of a sharedlet in a window, as the layout service places them; the
 * server runs the sharedlets' session logics.
 */
public class TestPeer
{
    public static TestSessionManager sessionManager;
    public static DefaultCommService commService;
    public static DefaultSharedletManager sharedletManager;
    public static Vector<SharedletSessionLogic> logics = new Vector<SharedletSessionLogic>();
    public static JFrame frame;

    /** role: the role the server gave this user (session_param/roles.current), none for the server. */
    public static void start(String meetingID, String userId, String role, int brokerPort, User me, String[] sharedlets)
        throws Exception
    {
        Context context = ContextManager.getInitialContext();
        context.bind("session_param/meetingID", meetingID);
        context.bind("session_param/user.ID", userId);
        context.bind("session_param/GMS.host", "127.0.0.1");
        context.bind("session_param/GMS.port", String.valueOf(brokerPort));
        if (role != null)
            context.bind("session_param/roles.current", role);
        commService = new DefaultCommService();
        commService.init();
        context.bind("services/CommunicationService", commService);
        sessionManager = new TestSessionManager(me);
        context.bind("services/SessionManager", sessionManager);
        sharedletManager = new DefaultSharedletManager(sharedlets);
        context.bind("services/SharedletManager", sharedletManager);
        DefaultCapabilitiesManager capabilitiesManager = new DefaultCapabilitiesManager();
        context.bind("services/CapabilitiesManager", capabilitiesManager);
        capabilitiesManager.init();
    }

    /** As the session server does: each session logic of the sharedlets, init with the naming root. */
    public static void startLogics()
    {
        for (Enumeration e = sharedletManager.getSharedletInfos().elements(); e.hasMoreElements();)
            for (Enumeration l = ((SharedletInfo) e.nextElement()).getLogicInfos().elements(); l.hasMoreElements();)
            {
                SharedletSessionLogic logic = sharedletManager.getLogicManager().getLogic((SharedletSessionLogicInfo) l.nextElement());
                logic.init(ContextManager.getInitialContext());
                logics.add(logic);
            }
    }

    /** The views of the sharedlet, built in the order of its info and shown in one window: control views left. */
    public static Vector<SharedletView> openViews(final String mimeType, final String title) throws Exception
    {
        final Vector<SharedletView> views = new Vector<SharedletView>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame = new JFrame(title);
                SharedletInfo info = sharedletManager.getInfo(mimeType);
                for (Enumeration e = info.getViewInfos().elements(); e.hasMoreElements();)
                {
                    SharedletViewInfo viewInfo = (SharedletViewInfo) e.nextElement();
                    SharedletView view = sharedletManager.getViewManager().getView(viewInfo);
                    views.add(view);
                    Component c = (Component) view.getRenderer("application/java").getRendering();
                    String region = ((com.zenvotro.sharedlet.JavaViewConstraints) viewInfo.getConstraints("application/java")).getProperty("region");
                    frame.getContentPane().add(c, region.startsWith("control") ? BorderLayout.WEST : BorderLayout.CENTER);
                }
                frame.pack();
                frame.setVisible(true);
            }
        });
        return views;
    }

    public static void stop() throws Exception
    {
        for (SharedletSessionLogic logic : logics)
            logic.shutdown();
        if (frame != null)
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        commService.shutdown();
    }
}
