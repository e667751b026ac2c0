/*
 * Runs a session server and two clients with the auditorium and whiteboard sharedlets and checks
 * the host's and the participant's views end to end. Helpers read named fields of the Auditorium
 * view and its logic through Meeting.field, touch Swing and AWT components only inside onEDT, and
 * poll with await because every change crosses the broker. popup, submit and shownText act on the
 * right-click menu and the input dialogs, and send publishes raw auditorium messages from a
 * client. The single test runs its steps in order, each starting from the state the previous one
 * left.
 */
package com.zenvotro.auditoriumsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static peer.Meeting.await;
import static peer.Meeting.button;
import static peer.Meeting.field;
import static peer.Meeting.onEDT;


import com.zenvotro.sharedlet.framework.UserImpl;
import com.zenvotro.sonicmq.UserIDImpl;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

import peer.Meeting;
import peer.MeetingTest;
import peer.Meeting.Client;

/**
 * The auditorium of a meeting: the session server runs AuditoriumSessionLogic, each client shows
 * the Auditorium panel; hands raised by a participant reach the host, who views and clears them,
 * sends an instant message, gives a control and sets the participant's role; speaking users and
 * phone callers are shown.
 */
public class AuditoriumTest extends MeetingTest
{
    static final String INFO = "com.zenvotro.auditoriumsharedlet.AuditoriumSharedletInfo";
    static final String WHITEBOARD = "com.zenvotro.whiteboardsharedlet.WhiteboardSharedletInfo";
    /**
     * Used both as the view key in auditorium and as the prefix of the stream names, e.g. MIME +
     * "/private".
     */
    static final String MIME = "application/x-sharedlet-auditorium";

    static Component auditorium(Client c) throws Exception
    {
        return c.view(MIME, "com.zenvotro.auditoriumsharedlet.Auditorium");
    }

    static Object logic(Client c) throws Exception
    {
        return field(auditorium(c), "logic");
    }

    /** The tooltip of the user's icon: name, and "; Host", "; Question" or "; Trouble". */
    static String tip(Client c, String user) throws Exception
    {
        return onEDT(() -> {
            // userLabels maps user id to the label shown for that user; a missing label gives
            // null, so tipIs keeps polling instead of failing.
            JLabel label = (JLabel) ((Hashtable<?, ?>) field(logic(c), "userLabels")).get(user);
            return label == null ? null : label.getToolTipText();
        });
    }

    /**
     * Wraps checked exceptions as RuntimeException so the check fits await; returns false when
     * await gives up.
     */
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
            // Assumes the view holds a JTable; if several exist, the last one found is used.
            JTable table = null;
            for (Component d : Meeting.all(auditorium(c)))
                if (d instanceof JTable)
                    table = (JTable) d;
            for (int r = 0; r < table.getRowCount(); r++)
                for (int col = 0; col < table.getColumnCount(); col++)
                    if (table.getValueAt(r, col) == userLabel)
                    {
                        Rectangle cell = table.getCellRect(r, col, true);
                        // A right-button press at 2,2 inside the user's cell, flagged as a popup
                        // trigger, so the menu action that follows applies to that user.
                        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
                    }
            // The item is then fired directly from controlPopupMenu, without the popup being shown
            // or clicked.
            MenuItem item = find((Menu) field(logic(c), "controlPopupMenu"), command, label);
            // A CheckboxMenuItem reports through ItemListeners rather than ActionListeners, so its
            // state is flipped and an ItemEvent is sent instead.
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

    /**
     * Sends on the auditorium's public or private stream from the client, as 006's views do: an
     * object message (object not null) or a text message, to one user or to all.
     */
    static void send(Client c, String stream, Serializable object, String toUser, String... properties) throws Exception
    {
        // Everything is invoked by method name through Client.call on the client's own
        // CommunicationService, so the message leaves from that client's peer.
        Object cs = Meeting.lookup(c.peer, "services/CommunicationService");
        Object s = c.call(cs, "findStream", MIME + "/" + stream);
        Object publisher = c.call(s, "createPublisher");
        // Message type 3 is an object message and 1 a text message, as in AuditoriumStateTest.
        Object msg = c.call(publisher, "createMessage", (short) 0, object == null ? (short) 1 : (short) 3);
        if (object != null)
            c.call(msg, "setObject", object);
        // properties are name and value pairs, e.g. "messagetype", "speak" sets messagetype to
        // speak; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < properties.length; i += 2)
            c.call(msg, "setProperty", properties[i], properties[i + 1]);
        if (toUser == null)
            c.call(publisher, "broadcast", msg);
        else
        {
            // With toUser set, a user destination selector narrows delivery to that user id
            // instead of broadcasting.
            Object selector = c.call(publisher, "createDestinationSelector", "GMS_UserDestinationSelector");
            c.call(selector, "setUserID", toUser);
            c.call(publisher, "sendMessage", msg, c.call(s, "findDestination", selector));
        }
    }

    static MenuItem find(Menu menu, String command, String label)
    {
        // Searches depth first into submenus and returns the first match; a null label matches any
        // label, while a given one picks between items sharing a command.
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
        // The dialog opens asynchronously, so the test waits for it before filling every text area
        // and clicking every Submit button.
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
        // Returns the first text area's text, or null if the dialog has none.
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
        // The whiteboard sharedlet runs too, so the host can later give bob the whiteboard
        // control.
        meeting = new Meeting(broker, INFO, WHITEBOARD);
        meeting.displayActive = "x-sharedlet-auditorium";
        meeting.server();
        Client alice = meeting.client("alice");
        Client bob = meeting.client("bob");

        // A participant's tooltip is the full name alone; the host's gets "; Host".
        assertTrue("alice sees bob", tipIs(alice, "bob", "Bob Test"));
        assertTrue("bob sees the host", tipIs(bob, "alice", "Alice Test; Host"));
        onEDT(() -> {
            button(auditorium(alice), "auditorium").doClick(); // the stage view shows the users too
            return null;
        });
        assertTrue(onEDT(() -> call(() -> ((JLabel) ((Hashtable<?, ?>) field(logic(alice), "userLabels")).get("bob")).isShowing())));
        onEDT(() -> {
            // Back to the list view, whose table popup searches for the user's cell.
            button(auditorium(alice), "list").doClick();
            return null;
        });

        // bob raises his hand with a question; the host sees it, views and clears it
        onEDT(() -> {
            button(auditorium(bob), "Question").doClick();
            return null;
        });
        submit("Question", "Which page?");
        assertTrue(tipIs(alice, "bob", "Bob Test; Question"));
        // The host's question counter goes to 1 here and back to 0 once the hand is cleared.
        assertEquals("1", onEDT(() -> ((JLabel) field(auditorium(alice), "questionCountLabel")).getText()));
        assertTrue("bob can take it back", onEDT(() -> button(auditorium(bob), "ok").isShowing()));
        popup(alice, "bob", "view", null);
        assertEquals("Bob Test: Which page?", shownText("View Question"));
        popup(alice, "bob", "clear", null);
        assertTrue(tipIs(alice, "bob", "Bob Test"));
        // Clearing reaches bob's own view as well as the host's.
        assertTrue(tipIs(bob, "bob", "Bob Test"));
        assertEquals("0", onEDT(() -> ((JLabel) field(auditorium(alice), "questionCountLabel")).getText()));

        // trouble, then "never mind"
        onEDT(() -> {
            button(auditorium(bob), "Trouble").doClick();
            return null;
        });
        submit("Trouble", "No sound");
        assertTrue(tipIs(alice, "bob", "Bob Test; Trouble"));
        assertEquals("1", onEDT(() -> ((JLabel) field(auditorium(alice), "troubleCountLabel")).getText()));
        // bob's ok button takes back his own raised hand, which clears the host's tooltip too.
        onEDT(() -> {
            button(auditorium(bob), "ok").doClick();
            return null;
        });
        assertTrue(tipIs(alice, "bob", "Bob Test"));

        // an instant message to bob only
        popup(alice, "bob", "Instant Message", null);
        // The instant message dialog's title names the recipient.
        submit("Instant Message to: Bob Test", "See page 4");
        assertTrue(await(() -> call(() -> ((String) field(logic(bob), "instantMessages")).contains("See page 4"))));
        // alice's own messages stay empty: the message went only to bob.
        assertEquals("", field(logic(alice), "instantMessages"));

        // what the voice part (006) sends: bob is speaking; a phone caller joined alice's call
        send(bob, "private", new UserImpl(new UserIDImpl("bob"), "Bob", "Test"), null, "userid", "bob", "messagetype", "speak", "messagecontent", "t");
        // The icon is compared by identity with the logic's partSpeakIcon, so the speaking flag t
        // must switch the label to that exact icon.
        assertTrue(await(() -> call(() -> onEDT(() -> ((JLabel) ((Hashtable<?, ?>) field(logic(alice), "userLabels")).get("bob")).getIcon())
            == field(logic(alice), "partSpeakIcon"))));
        // A text message sent only to alice; the logic keys phoneNames by the label property and
        // stores the name.
        send(alice, "public", null, "alice", "messagetype", "phoneuser", "label", "555-0100", "name", "Carl",
            "command", "PhoneUserJoin", "isSpeaking", "f");
        assertTrue(await(() -> call(() -> "Carl".equals(((Hashtable<?, ?>) field(logic(alice), "phoneNames")).get("555-0100")))));

        // the host gives bob the whiteboard, then makes bob a host
        popup(alice, "bob", "Whiteboard", null);
        Object bobCapabilities = Meeting.lookup(bob.peer, "services/CapabilitiesManager");
        // Giving the whiteboard shows up as a capability in bob's CapabilitiesManager for the
        // whiteboard type.
        assertTrue(await(() -> call(() -> (Boolean) bob.call(bobCapabilities, "isCapable", "application/x-sharedlet-whiteboard", "whiteboard"))));
        // Host is matched by command and label, so only the item with both is used.
        popup(alice, "bob", "Host", "Host");
        assertTrue("everyone sees bob's new role", tipIs(alice, "bob", "Bob Test; Host"));
        assertNotNull(onEDT(() -> ((JLabel) field(auditorium(bob), "userLabel")).getText()));
        assertTrue(await(() -> call(() -> onEDT(() -> ((JLabel) field(auditorium(bob), "userLabel")).getText()).equals("I am a Host"))));
    }

    /**
     * Like BooleanSupplier but allowed to throw; call turns its exceptions into RuntimeException
     * so such checks fit await and onEDT lambdas.
     */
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
