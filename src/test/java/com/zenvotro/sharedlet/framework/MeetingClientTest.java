package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import broker.TestBroker;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sonicmq.UserIDImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The meeting client started from a settings file against the session protocol, answered by a
 * test session server on the stand-in broker (SharedletClientTest's). Opens windows: run under Xvfb.
 */
public class MeetingClientTest extends SharedletClientTest
{
    static final String LAYOUT = "application/x-sharedletservice-layout";
    static final String LAUNCHER = "application/x-sharedletservice-launcher";
    static final String CAPABILITIES = "application/x-sharedletservice-capabilities";

    List<String> layoutStream, capabilitiesStream;
    TestSessionServer server;

    @org.junit.After
    public void stopServer()
    {
        server.dispose();
    }

    @Before
    public void bobIsThereAndTheServerListens() throws Exception
    {
        server = new TestSessionServer(broker, meeting = "meeting" + System.nanoTime());
        TestSharedlets.loaded.clear();
        UserImpl bob = new UserImpl(new UserIDImpl("bob"), "bob", "Test");
        bob.setProperty("role", "Participant");
        server.participants.add(bob);
        layoutStream = server.listen(LAYOUT);
        capabilitiesStream = server.listen(CAPABILITIES);
    }

    /** Starts the client as alice with the role the server gives her. */
    void join(String role) throws Exception
    {
        server.roles.put("alice", role);
        join(TestSharedlets.ALL, "system.displayorder=x-sharedlet-note,x-sharedlet-board", "system.displayactive=x-sharedlet-note");
    }

    DefaultLayoutService layout() throws Exception
    {
        return (DefaultLayoutService) lookup("services/LayoutService");
    }

    static SharedletView view(String name) throws Exception
    {
        return (SharedletView) lookup("sharedlets/" + (name.startsWith("Board") ? TestSharedlets.BOARD : TestSharedlets.NOTE)
                                      + "/views/com.zenvotro.sharedlet.framework.TestSharedlets$" + name);
    }

    /** Whether the view's component is in the window. */
    static boolean shown(String name) throws Exception
    {
        return ((Component) view(name)).getParent() != null;
    }

    @Test(timeout = 60000)
    public void joinsAndOpensTheWindowWithTheViewsOfItsRole() throws Exception
    {
        join("Participant");
        assertTrue(server.got.contains("config:alice"));
        DefaultSessionManager sessions = (DefaultSessionManager) lookup("services/SessionManager");
        assertEquals("alice", sessions.getMyUser().getUserID().getID());
        assertTrue(sessions.getParticipants().contains(new UserImpl(new UserIDImpl("bob"), "bob", "Test")));
        assertEquals("Participant", lookup("session_param/roles.current"));

        SharedletManager sharedlets = (SharedletManager) lookup("services/SharedletManager");
        assertEquals(2, sharedlets.getSharedletInfos().size()); // the missing third is skipped
        assertTrue(sharedlets.getSharedlet(sharedlets.getInfo(TestSharedlets.BOARD)) instanceof SharedletImpl);

        DefaultLayoutService layout = layout();
        assertTrue(layout.m_frame.isShowing());
        assertEquals("Test Collaboration", layout.m_frame.getTitle());
        // displayactive: the note presentation is shown; its control view is the Host's only
        assertTrue(shown("NoteView"));
        assertFalse(shown("BoardView"));
        assertNull(layout.m_view2control.get(view("NoteControlView")));
        // a new client asks the master for the active presentation
        List<String> heard = layoutStream;
        assertTrue(TestBroker.await(() -> heard.contains("gas|null|null|alice")));
        layout.activateViews(TestSharedlets.BOARD);
        assertTrue(shown("BoardView"));
        assertFalse(shown("NoteView"));
        Thread.sleep(300);
        assertEquals("a slave does not broadcast its choice", 1, heard.size());
    }

    @Test(timeout = 60000)
    public void membershipReachesListenersAndClosingLeaves() throws Exception
    {
        join("Participant");
        DefaultSessionManager sessions = (DefaultSessionManager) lookup("services/SessionManager");
        final List<String> events = new CopyOnWriteArrayList<String>();
        sessions.addSessionListener(new SessionListener()
        {
            public void userJoined(SessionEvent e) { events.add("joined " + ((User) e.getSource()).getUserID()); }
            public void userLeft(SessionEvent e) { events.add("left " + ((User) e.getSource()).getUserID()); }
        });
        UserImpl carol = new UserImpl(new UserIDImpl("carol"), "carol", "Test");
        server.broadcast("join", carol);
        assertTrue(TestBroker.await(() -> events.contains("joined carol")));
        assertTrue(sessions.getParticipants().contains(carol));
        server.broadcast("leave", carol);
        assertTrue(TestBroker.await(() -> events.contains("left carol")));
        assertFalse(sessions.getParticipants().contains(carol));

        server.broadcastText(TestSessionServer.SESSION + "/public", "alive?", "time", "now");
        assertTrue(TestBroker.await(() -> server.got.contains("yes:alice")));

        final DefaultLayoutService layout = layout();
        SwingUtilities.invokeAndWait(() -> layout.m_frame.dispatchEvent(new WindowEvent(layout.m_frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(TestBroker.await(() -> server.got.contains("leave:alice")));
        assertFalse(layout.m_frame.isDisplayable());
    }

    @Test(timeout = 60000)
    public void controlPanelsFoldAndTheMasterLeadsThePresentation() throws Exception
    {
        join("Host");
        DefaultLayoutService layout = layout();
        final ControlViewContainer control = (ControlViewContainer) layout.m_view2control.get(view("NoteControlView"));
        assertNotNull(control);
        Component controlView = (Component) view("NoteControlView");
        assertFalse(control.isShrunk()); // opened by displayactive
        SwingUtilities.invokeAndWait(() -> control.shrinkView());
        assertTrue(control.isShrunk());
        assertNull(controlView.getParent());
        SwingUtilities.invokeAndWait(() -> control.expandView());
        assertFalse(control.isShrunk());
        assertSame(control, controlView.getParent());

        // a control view taller than the panel scrolls with the down button and stays scrolled
        final JViewport viewport = layout.m_controlScrollPane.getViewport();
        final JButton down = (JButton) ((BorderLayout) layout.m_controlWrapperPane.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        SwingUtilities.invokeAndWait(() -> {
            controlView.setPreferredSize(new Dimension(100, 2 * viewport.getHeight() + 100));
            controlView.invalidate();
            layout.m_frame.validate();
            down.doClick();
        });
        SwingUtilities.invokeAndWait(() -> { }); // the validation that the move queued
        assertEquals(40, viewport.getViewPosition().y);

        // the master's choice of presentation goes to the others
        List<String> heard = layoutStream;
        layout.activateViews(TestSharedlets.BOARD);
        assertTrue(TestBroker.await(() -> heard.contains("ars|null|null|" + TestSharedlets.BOARD)));
    }

    @Test(timeout = 60000)
    public void aSlaveFollowsTheMasterAndTheWindowPlaceIsKept() throws Exception
    {
        join("Participant");
        assertTrue(shown("NoteView"));
        server.broadcastText(LAYOUT, TestSharedlets.BOARD, "c", "ars");
        assertTrue(TestBroker.await(() -> {
            try { return shown("BoardView") && !shown("NoteView"); } catch (Exception e) { return false; }
        }));

        final DefaultLayoutService layout = layout();
        // the display may still report the window's first place: set the bounds until they hold
        assertTrue(TestBroker.await(() -> {
            try { SwingUtilities.invokeAndWait(() -> layout.m_frame.setBounds(30, 40, 700, 500)); Thread.sleep(100); }
            catch (Exception e) { return false; }
            return layout.m_frame.getX() == 30 && layout.m_frame.getWidth() == 700;
        }));
        SwingUtilities.invokeAndWait(() -> client.stop());
        DefaultPersistentStoreService store = new DefaultPersistentStoreService();
        assertEquals("30", store.getParameter("framework.x0"));
        assertEquals("700", store.getParameter("framework.width"));
        assertEquals("500", store.getParameter("framework.height"));
    }

    @Test(timeout = 60000)
    public void documentsOpenInTheSharedletOfTheirType() throws Exception
    {
        join("Participant");
        DefaultLauncherService launcher = (DefaultLauncherService) lookup("services/LauncherService");
        assertTrue(launcher.launch(new URL("http://127.0.0.1/a.txt"), true));
        assertTrue(launcher.launch(new URL("http://127.0.0.1/b.txt")));  // session_param/zenvotro.launchmode=false
        assertTrue(launcher.launch(new URL("http://127.0.0.1/c.pdf"), true)); // "*": the board
        assertEquals("[http://127.0.0.1/a.txt true, http://127.0.0.1/b.txt false]", TestSharedlets.loaded.toString());

        server.broadcastText(LAUNCHER, "http://127.0.0.1/remote.txt");
        assertTrue(TestBroker.await(() -> TestSharedlets.loaded.contains("http://127.0.0.1/remote.txt false")));
    }

    @Test(timeout = 60000)
    public void theRoleDecidesViewsAndCapabilitiesAndGoesToRemoteUsers() throws Exception
    {
        join("Participant");
        final DefaultCapabilitiesManager caps = (DefaultCapabilitiesManager) lookup("services/CapabilitiesManager");
        assertFalse(caps.isCapable(TestSharedlets.NOTE, "write"));
        assertEquals("slave", caps.getRole(LAYOUT));
        final List<String> events = new CopyOnWriteArrayList<String>();
        caps.addCapabilityListener(new CapabilityListener()
        {
            public String getSharedletMIME() { return TestSharedlets.NOTE; }
            public void roleChanged(String role) { events.add("role " + role); }
            public void remoteCapabilityChanged(String c, boolean s, UserID u) { events.add("remote " + c + " " + s + " " + u); }
            public void capabilityChanged(String c, boolean s) { events.add(c + " " + s); }
        });

        // the Host gives alice the pen, then makes her Host
        server.broadcastText(CAPABILITIES, "Pen", "c", "enable", "u", "alice", "m", TestSharedlets.NOTE);
        assertTrue(TestBroker.await(() -> events.contains("write true")));
        assertTrue(caps.isLocalModeratable(TestSharedlets.NOTE, "Pen"));
        server.broadcastText(CAPABILITIES, "Host", "c", "role", "u", "alice", "m", "");
        assertTrue(TestBroker.await(() -> events.contains("role Host")));
        assertEquals("master", caps.getRole(LAYOUT));
        assertTrue(caps.isCapable(TestSharedlets.NOTE, "write"));
        assertNotNull(layout().m_view2control.get(view("NoteControlView"))); // the Host's view is placed

        // as Host she gives bob a role and the pen
        List<String> heard = capabilitiesStream;
        UserID bob = new UserIDImpl("bob");
        assertEquals("Participant", caps.getRemoteApplicationRole(bob));
        assertFalse(caps.isRemoteModeratable(TestSharedlets.NOTE, "Pen", bob));
        caps.enableRemoteModeratable(TestSharedlets.NOTE, "Pen", bob);
        assertTrue(caps.isRemoteModeratable(TestSharedlets.NOTE, "Pen", bob));
        caps.setRemoteApplicationRole(bob, "Host");
        assertEquals("Host", caps.getRemoteApplicationRole(bob));
        assertTrue(TestBroker.await(() -> heard.contains("enable|bob|" + TestSharedlets.NOTE + "|Pen")
                                          && heard.contains("role|bob||Host")));
    }
}
