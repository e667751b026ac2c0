/*
 * Starts the full meeting client with the program's sharedlet list plus one class that doesn't
 * exist, in a meeting whose host each test chooses. A peer user, carol, listens on the layout and
 * capabilities streams from before the client joins. When carol hosts, join sends her session join
 * and waits for the server to log it before alice's client joins. The tests reach the client's
 * services through naming lookups and drive the layout frame, the control panels and the
 * capabilities, with Swing actions run through onSwing.
 */
package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvotro.concepts.UserID;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sonicmq.UserIDImpl;
import com.zenvotro.whiteboardsharedlet.WBCanvas;
import com.zenvotro.whiteboardsharedlet.WBControl;
import com.zenvotro.whiteboardsharedlet.WhiteboardSharedletInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JViewport;

import org.junit.Test;

/**
 * The meeting client started from a settings file with the program's sharedlets, in a meeting of
 * the program's session server; carol (the Host unless alice is) talks on the meeting's streams.
 * Opens windows: run under Xvfb.
 */
public class MeetingClientTest extends SharedletClientTest
{
    static final String LAYOUT = "application/x-sharedletservice-layout";
    static final String CAPABILITIES = "application/x-sharedletservice-capabilities";
    static final String SESSION = "application/x-sharedletservice-sessionmanager";
    static final String WHITEBOARD = WhiteboardSharedletInfo.g_sharedletMIME;

    Peer carol;
    /**
     * Messages carol hears on these two streams, recorded from before alice joins.
     */
    List<String> layoutStream, capabilitiesStream;

    /** Starts the server of a meeting hosted by the host, carol in it first, then alice's client with MeetingClient's
     *  sharedlets and one that is not there. */
    void join(String host, String... settings) throws Exception
    {
        startServer(host);
        carol = peer("carol");
        layoutStream = carol.listen(LAYOUT);
        capabilitiesStream = carol.listen(CAPABILITIES);
        if (host.equals("carol"))
        {
            // carol's session join, sent before alice joins; the wait for " joined" in the server
            // output makes sure she is in the meeting first.
            carol.send(SESSION + "/private", (short) 0, "carol", "t", "config");
            assertTrue(await(() -> serverOut.stream().anyMatch(l -> l.contains(" joined"))));
        }
        // One extra slot holds a class that does not exist, which checks that the manager skips
        // it.
        String[] sharedlets = Arrays.copyOf(MeetingClient.SHAREDLETS, MeetingClient.SHAREDLETS.length + 1);
        sharedlets[sharedlets.length - 1] = "com.zenvotro.nosuchsharedlet.NoSuchSharedletInfo";
        join(sharedlets, settings);
    }

    DefaultLayoutService layout() throws Exception
    {
        return (DefaultLayoutService) lookup("services/LayoutService");
    }

    /** Whether the whiteboard's canvas is in the window. */
    static boolean canvasShown() throws Exception
    {
        // The canvas has a parent only while the whiteboard is displayed.
        return ((Component) view(WHITEBOARD, WBCanvas.class)).getParent() != null;
    }

    @Test(timeout = 60000)
    public void joinsOpensTheWindowAndClosingItLeaves() throws Exception
    {
        join("carol", "system.displayactive=x-sharedlet-whiteboard");
        DefaultSessionManager sessions = (DefaultSessionManager) lookup("services/SessionManager");
        assertEquals("alice", sessions.getMyUser().getUserID().getID());
        // carol shows among the participants under her id and names.
        assertTrue(sessions.getParticipants().contains(new UserImpl(new UserIDImpl("carol"), "Carol", "Test")));
        assertEquals("Participant", lookup("session_param/roles.current"));

        SharedletManager sharedlets = (SharedletManager) lookup("services/SharedletManager");
        // One fewer than the join passed, because the missing class is dropped.
        assertEquals(MeetingClient.SHAREDLETS.length, sharedlets.getSharedletInfos().size()); // the missing one is skipped
        // the statistics sharedlet has no Sharedlet class of its own
        assertTrue(sharedlets.getSharedlet(sharedlets.getInfo("application/x-sharedlet-statistics")) instanceof SharedletImpl);

        final DefaultLayoutService layout = layout();
        assertTrue(layout.m_frame.isShowing());
        assertEquals("Test Collaboration", layout.m_frame.getTitle());
        assertTrue(canvasShown()); // displayactive
        // a new client asks the master for the active presentation; a slave does not broadcast its own
        List<String> heard = layoutStream;
        // A slave sends one request, with its own id, for the active presentation.
        assertTrue(heard.toString(), await(() -> heard.contains("{c=gas} alice")));
        Thread.sleep(300);
        // Still one message after 300 ms, so the slave broadcast nothing of its own.
        assertEquals(heard.toString(), 1, heard.size());

        // Closing the frame makes the client leave: the server logs it and the frame is disposed.
        onSwing(() -> layout.m_frame.dispatchEvent(new WindowEvent(layout.m_frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(await(() -> serverOut.stream().anyMatch(l -> l.contains("User alice left"))));
        assertFalse(layout.m_frame.isDisplayable());
    }

    @Test(timeout = 60000)
    public void controlPanelsFoldAndTheMasterLeadsThePresentation() throws Exception
    {
        join("alice", "system.displayactive=x-sharedlet-whiteboard");
        // the master's presentation goes to the others
        List<String> heard = layoutStream;
        // As Host, alice is master and broadcasts the active presentation.
        assertTrue(heard.toString(), await(() -> heard.contains("{c=ars} " + WHITEBOARD)));

        DefaultLayoutService layout = layout();
        // m_view2control maps each control view to its container.
        final ControlViewContainer control = (ControlViewContainer) layout.m_view2control.get(view(WHITEBOARD, WBControl.class));
        assertNotNull(control);
        Component controlView = (Component) view(WHITEBOARD, WBControl.class);
        assertFalse(control.isShrunk()); // opened by displayactive
        onSwing(() -> control.shrinkView());
        assertTrue(control.isShrunk());
        // Shrinking takes the view out of its parent, and expanding puts it back into the
        // container.
        assertNull(controlView.getParent());
        onSwing(() -> control.expandView());
        assertFalse(control.isShrunk());
        assertSame(control, controlView.getParent());

        // a control view taller than the panel scrolls with the down button and stays scrolled
        final JViewport viewport = layout.m_controlScrollPane.getViewport();
        final JButton down = (JButton) ((BorderLayout) layout.m_controlWrapperPane.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        onSwing(() -> {
            // A preferred height of twice the viewport's plus 100 overflows the viewport, so it
            // can scroll.
            controlView.setPreferredSize(new Dimension(100, 2 * viewport.getHeight() + 100));
            controlView.invalidate();
            layout.m_frame.validate();
            down.doClick();
        });
        // An empty task on the Swing thread waits until the queued validation has run.
        onSwing(() -> { }); // the validation that the move queued
        // From the top, one click of the down button scrolls by 40 pixels.
        assertEquals(40, viewport.getViewPosition().y);
    }

    @Test(timeout = 60000)
    public void aSlaveFollowsTheMasterAndTheWindowPlaceIsKept() throws Exception
    {
        join("carol");
        assertFalse(canvasShown());
        // carol, the master, tells the slave which presentation is active.
        carol.send(LAYOUT, (short) 0, WHITEBOARD, "c", "ars");
        assertTrue(await(() -> {
            try { return canvasShown(); } catch (Exception e) { return false; }
        }));

        final DefaultLayoutService layout = layout();
        // the display may still report the window's first place: set the bounds until they hold
        assertTrue(await(() -> {
            try { onSwing(() -> layout.m_frame.setBounds(30, 40, 700, 500)); Thread.sleep(100); }
            catch (Exception e) { return false; }
            return layout.m_frame.getX() == 30 && layout.m_frame.getWidth() == 700;
        }));
        // Stopping the client saves the frame's bounds; a new store service reads them back.
        onSwing(() -> client.stop());
        DefaultPersistentStoreService store = new DefaultPersistentStoreService();
        assertEquals("30", store.getParameter("framework.x0"));
        assertEquals("700", store.getParameter("framework.width"));
        assertEquals("500", store.getParameter("framework.height"));
    }

    @Test(timeout = 60000)
    public void theRoleDecidesCapabilitiesAndGoesToRemoteUsers() throws Exception
    {
        join("carol");
        final DefaultCapabilitiesManager caps = (DefaultCapabilitiesManager) lookup("services/CapabilitiesManager");
        // As a Participant, alice starts without the whiteboard capability and with the slave
        // layout role.
        assertFalse(caps.isCapable(WHITEBOARD, "whiteboard"));
        assertEquals("slave", caps.getRole(LAYOUT));
        final List<String> events = new CopyOnWriteArrayList<String>();
        // The listener records role, remote and local changes as strings; local changes read as
        // "capability state".
        caps.addCapabilityListener(new CapabilityListener()
        {
            public String getSharedletMIME() { return WHITEBOARD; }
            public void roleChanged(String role) { events.add("role " + role); }
            public void remoteCapabilityChanged(String c, boolean s, UserID u) { events.add("remote " + c + " " + s + " " + u); }
            public void capabilityChanged(String c, boolean s) { events.add(c + " " + s); }
        });

        // the Host gives alice the whiteboard, then makes her Host
        carol.send(CAPABILITIES, (short) 0, "Whiteboard", "c", "enable", "u", "alice", "m", WHITEBOARD);
        assertTrue(await(() -> events.contains("whiteboard true")));
        assertTrue(caps.isLocalModeratable(WHITEBOARD, "Whiteboard"));
        carol.send(CAPABILITIES, (short) 0, "Host", "c", "role", "u", "alice", "m", "");
        assertTrue(await(() -> events.contains("role Host")));
        assertEquals("master", caps.getRole(LAYOUT));
        assertTrue(caps.isCapable(WHITEBOARD, "whiteboard"));

        // as Host she makes carol a Participant, then gives her the whiteboard
        List<String> heard = capabilitiesStream;
        UserID carolID = new UserIDImpl("carol");
        // Before any change, carol's role is known as Host and she can moderate the whiteboard.
        assertEquals("Host", caps.getRemoteApplicationRole(carolID));
        assertTrue(caps.isRemoteModeratable(WHITEBOARD, "Whiteboard", carolID));
        // Local changes take effect at once and are also sent; carol's stream must receive both
        // the role and the enable message.
        caps.setRemoteApplicationRole(carolID, "Participant");
        assertEquals("Participant", caps.getRemoteApplicationRole(carolID));
        assertFalse(caps.isRemoteModeratable(WHITEBOARD, "Whiteboard", carolID));
        caps.enableRemoteModeratable(WHITEBOARD, "Whiteboard", carolID);
        assertTrue(caps.isRemoteModeratable(WHITEBOARD, "Whiteboard", carolID));
        assertTrue(heard.toString(), await(() -> heard.contains("{c=role, m=, u=carol} Participant")
                                                 && heard.contains("{c=enable, m=" + WHITEBOARD + ", u=carol} Whiteboard")));
    }
}
