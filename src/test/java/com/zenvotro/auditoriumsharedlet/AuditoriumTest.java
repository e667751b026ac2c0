package com.zenvotro.auditoriumsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static peer.Meeting.await;
import static peer.Meeting.button;
import static peer.Meeting.field;
import static peer.Meeting.onEDT;

import broker.TestBroker;

import com.zenvotro.concepts.TestUser;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import peer.Meeting;
import peer.Meeting.Client;
import peer.PeerLoader;

/**
 * The auditorium of a meeting: the session server runs AuditoriumSessionLogic, each client shows
 * the Auditorium panel; hands raised by a participant reach the host, who views and clears them,
 * sends an instant message, gives a control and sets the participant's role.
 */
public class AuditoriumTest
{
    static final String INFO = "com.zenvotro.auditoriumsharedlet.AuditoriumSharedletInfo";
    static final String WHITEBOARD = "com.zenvotro.whiteboardsharedlet.WhiteboardSharedletInfo";
    static final String MIME = "application/x-sharedlet-auditorium";

    static TestBroker broker;
    Meeting meeting;

    @BeforeClass
    public static void startBroker() throws Exception
    {
        Meeting.assumeDisplay();
        broker = new TestBroker();
    }

    @AfterClass
    public static void stopBroker() throws Exception
    {
        if (broker != null)
            broker.stop();
    }

    @After
    public void stopMeeting() throws Exception
    {
        if (meeting != null)
            meeting.stop();
    }

    static Object logic(Client c) throws Exception
    {
        return field(c.view(0), "logic");
    }

    /** The tooltip of the user's icon: name, and "; Host", "; Question" or "; Trouble". */
    static String tip(Client c, String user) throws Exception
    {
        return onEDT(() -> {
            JLabel label = (JLabel) ((Hashtable<?, ?>) field(logic(c), "userLabels")).get(user);
            return label == null ? null : label.getToolTipText();
        });
    }

    static boolean tipIs(Client c, String user, String tip)
    {
        try
        {
            return await(() -> {
                try
                {
                    return tip.equals(tip(c, user));
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            });
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Right-clicks the user in the list view and picks the popup item with the action command (and label). */
    static void popup(Client c, String user, String command, String label) throws Exception
    {
        onEDT(() -> {
            JLabel userLabel = (JLabel) ((Hashtable<?, ?>) field(logic(c), "userLabels")).get(user);
            JTable table = null;
            for (Component d : Meeting.all(c.view(0)))
                if (d instanceof JTable)
                    table = (JTable) d;
            for (int r = 0; r < table.getRowCount(); r++)
                for (int col = 0; col < table.getColumnCount(); col++)
                    if (table.getValueAt(r, col) == userLabel)
                    {
                        Rectangle cell = table.getCellRect(r, col, true);
                        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
                    }
            MenuItem item = find((Menu) field(logic(c), "controlPopupMenu"), command, label);
            if (item instanceof CheckboxMenuItem)
            {
                ((CheckboxMenuItem) item).setState(!((CheckboxMenuItem) item).getState());
                item.dispatchEvent(new ItemEvent((CheckboxMenuItem) item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
            }
            else
                item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, command));
            return null;
        });
    }

    static MenuItem find(Menu menu, String command, String label)
    {
        for (int i = 0; i < menu.getItemCount(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (item instanceof Menu)
            {
                MenuItem found = find((Menu) item, command, label);
                if (found != null)
                    return found;
            }
            else if (command.equals(item.getActionCommand()) && (label == null || label.equals(item.getLabel())))
                return item;
        }
        return null;
    }

    /** Types the text into the shown input dialog and submits it. */
    static void submit(String title, String text) throws Exception
    {
        assertTrue(title + " dialog", await(() -> call(() -> Meeting.dialog(title) != null)));
        onEDT(() -> {
            JDialog d = Meeting.dialog(title);
            for (Component c : Meeting.all(d))
                if (c instanceof JTextArea)
                    ((JTextArea) c).setText(text);
            for (Component c : Meeting.all(d))
                if (c instanceof JButton && ((JButton) c).getText().equals("Submit"))
                    ((JButton) c).doClick();
            return null;
        });
    }

    static String shownText(String title) throws Exception
    {
        assertTrue(title + " dialog", await(() -> call(() -> Meeting.dialog(title) != null)));
        return onEDT(() -> {
            for (Component c : Meeting.all(Meeting.dialog(title)))
                if (c instanceof JTextArea)
                    return ((JTextArea) c).getText();
            return null;
        });
    }

    @Test(timeout = 120000)
    public void handsRaisedReachTheHostWhoClearsThemAndSetsTheRole() throws Exception
    {
        meeting = new Meeting("aud1", broker, INFO, WHITEBOARD);
        PeerLoader server = meeting.server();
        Object sessions = Meeting.lookup(server, "services/SessionManager");
        TestUser aliceUser = new TestUser("alice", "Alice", "A", "Host");
        TestUser bobUser = new TestUser("bob", "Bob", "B", "Participant");
        server.invoke(sessions, "join", aliceUser);
        Client alice = meeting.client(aliceUser, MIME);
        server.invoke(sessions, "join", bobUser);
        Client bob = meeting.client(bobUser, MIME);

        assertTrue("alice sees bob", tipIs(alice, "bob", "Bob B"));
        assertTrue("bob sees the host", tipIs(bob, "alice", "Alice A; Host"));
        onEDT(() -> {
            button(alice.view(0), "auditorium").doClick(); // the stage view shows the users too
            return null;
        });
        assertTrue(onEDT(() -> call(() -> ((JLabel) ((Hashtable<?, ?>) field(logic(alice), "userLabels")).get("bob")).isShowing())));
        onEDT(() -> {
            button(alice.view(0), "list").doClick();
            return null;
        });

        // bob raises his hand with a question; the host sees it, views and clears it
        onEDT(() -> {
            button(bob.view(0), "Question").doClick();
            return null;
        });
        submit("Question", "Which page?");
        assertTrue(tipIs(alice, "bob", "Bob B; Question"));
        assertEquals("1", onEDT(() -> ((JLabel) field(alice.view(0), "questionCountLabel")).getText()));
        assertTrue("bob can take it back", onEDT(() -> button(bob.view(0), "ok").isShowing()));
        popup(alice, "bob", "view", null);
        assertEquals("Bob B: Which page?", shownText("View Question"));
        popup(alice, "bob", "clear", null);
        assertTrue(tipIs(alice, "bob", "Bob B"));
        assertTrue(tipIs(bob, "bob", "Bob B"));
        assertEquals("0", onEDT(() -> ((JLabel) field(alice.view(0), "questionCountLabel")).getText()));

        // an instant message to bob only
        popup(alice, "bob", "Instant Message", null);
        submit("Instant Message to: Bob B", "See page 4");
        assertTrue(await(() -> call(() -> ((String) field(logic(bob), "instantMessages")).contains("See page 4"))));
        assertEquals("", field(logic(alice), "instantMessages"));

        // the host gives bob the whiteboard, then makes bob a host
        popup(alice, "bob", "Whiteboard", null);
        Object bobCapabilities = Meeting.lookup(bob.peer, "services/CapabilitiesManager");
        assertTrue(await(() -> call(() -> (Boolean) bob.call(bobCapabilities, "isCapable", "application/x-sharedlet-whiteboard", "whiteboard"))));
        popup(alice, "bob", "Host", "Host");
        assertTrue("everyone sees bob's new role", tipIs(alice, "bob", "Bob B; Host"));
        assertNotNull(onEDT(() -> ((JLabel) field(bob.view(0), "userLabel")).getText()));
        assertTrue(await(() -> call(() -> onEDT(() -> ((JLabel) field(bob.view(0), "userLabel")).getText()).equals("I am a Host"))));
    }

    interface Check
    {
        boolean get() throws Exception;
    }

    static boolean call(Check c)
    {
        try
        {
            return c.get();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
