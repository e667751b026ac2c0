/*
 * Drives the whiteboard end to end in one meeting: the host's clicks, drags and Ctrl-key commands
 * are dispatched to her WBControl and WBCanvas on the event thread. Each board is compared as a
 * list of strings built from the canvas children. The test checks that drawings, text, edits, a
 * handed-over drawing right and a clear reach the other clients, and that a late joiner gets the
 * whole board. All Swing access goes through onEDT, and every cross-client check polls through
 * await.
 */
package com.zenvotro.whiteboardsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static peer.Meeting.await;
import static peer.Meeting.button;
import static peer.Meeting.onEDT;

import com.zenvotro.sonicmq.UserIDImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.junit.Test;

import peer.Meeting;
import peer.MeetingTest;
import peer.Meeting.Client;

/**
 * The whiteboard of a meeting: the session server runs WhiteboardSessionLogic, every client shows
 * WBControl and WBCanvas; what the host draws appears on the other boards through the streams.
 */
public class WhiteboardTest extends MeetingTest
{
    /**
     * The sharedlet info class that starts the whiteboard in a meeting; WhiteboardHistoryTest uses
     * it too.
     */
    static final String INFO = "com.zenvotro.whiteboardsharedlet.WhiteboardSharedletInfo";
    /**
     * The MIME type that names the whiteboard's views and streams.
     */
    static final String MIME = "application/x-sharedlet-whiteboard";

    static Component control(Client c) throws Exception
    {
        // Finds the client's view by MIME type and class name.
        return c.view(MIME, "com.zenvotro.whiteboardsharedlet.WBControl");
    }

    static JComponent canvas(Client c) throws Exception
    {
        return (JComponent) c.view(MIME, "com.zenvotro.whiteboardsharedlet.WBCanvas");
    }

    /** The drawings of a board, top first: kind, bounds, colour, line width; texts by place, text and font size. */
    static List<String> board(Client c) throws Exception
    {
        // The canvas children are read on the event dispatch thread, as Swing requires.
        return onEDT(() -> {
            List<String> items = new ArrayList<String>();
            for (Component d : canvas(c).getComponents())
            {
                // Panels are skipped; any other non-text child counts as a drawing, and its
                // getColor and getLineWidth are called reflectively through the client.
                if (d instanceof JTextArea)
                    items.add("text@" + d.getX() + "," + d.getY() + " " + ((JTextArea) d).getText() + " "
                        + d.getFont().getSize() + " " + d.getForeground().getRGB());
                else if (!(d instanceof JPanel))
                    items.add(d.getClass().getSimpleName() + d.getBounds() + " " + ((Color) c.call(d, "getColor")).getRGB()
                        + " " + c.call(d, "getLineWidth"));
            }
            return items;
        });
    }

    static void mouse(JComponent canvas, int id, int x, int y)
    {
        // Press and drag events carry the button-1 down mask and the release carries none, so the
        // canvas sees a real drag without a physical mouse.
        int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), mask, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Picks the tool and drags over the points. */
    static void draw(Client c, String tool, int... xy) throws Exception
    {
        onEDT(() -> {
            button(control(c), tool).doClick();
            JComponent canvas = canvas(c);
            mouse(canvas, MouseEvent.MOUSE_PRESSED, xy[0], xy[1]);
            // The points after the first pair become drags, and the release repeats the last
            // point, so a single pair such as 100,120 is a click in place.
            for (int i = 2; i < xy.length; i += 2)
                mouse(canvas, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1]);
            mouse(canvas, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1]);
            return null;
        });
    }

    /** The canvas' Ctrl key command (cut, copy, paste, uncut, front, back). */
    static void key(Client c, char key, String command) throws Exception
    {
        onEDT(() -> {
            // The canvas binds Ctrl plus the key on release (the true flag); the bound action is
            // invoked directly with the command string.
            ActionListener a = canvas(c).getActionForKeyStroke(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK, true));
            a.actionPerformed(new ActionEvent(canvas(c), ActionEvent.ACTION_PERFORMED, command));
            return null;
        });
    }

    static void type(Client c, int x, int y, String text) throws Exception
    {
        onEDT(() -> {
            // The press with the text tool is expected to place a text area exactly at x,y, and
            // that area is then found by its position.
            mouse(canvas(c), MouseEvent.MOUSE_PRESSED, x, y);
            for (Component d : canvas(c).getComponents())
                if (d instanceof JTextArea && d.getX() == x && d.getY() == y)
                    for (char ch : text.toCharArray())
                    {
                        // Each character is sent as a typed event followed by a released event
                        // carrying its key code.
                        d.dispatchEvent(new KeyEvent(d, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
                        d.dispatchEvent(new KeyEvent(d, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(ch), ch));
                    }
            return null;
        });
    }

    static void choose(Client c, String command, Object item) throws Exception
    {
        onEDT(() -> {
            // Meeting.all walks the control's component tree, and the combo whose action command
            // matches gets the item.
            for (Component d : Meeting.all(control(c)))
                if (d instanceof JComboBox && command.equals(((JComboBox<?>) d).getActionCommand()))
                    ((JComboBox<?>) d).setSelectedItem(item);
            return null;
        });
    }

    static void pickColor(Client c, Color color) throws Exception
    {
        onEDT(() -> {
            // Only ColorIcons whose parent has more than one child and whose getColorChoice equals
            // the colour are clicked, at 2,2.
            for (Component d : Meeting.all(control(c)))
                if (d.getClass().getSimpleName().equals("ColorIcon") && d.getParent() != null
                    && d.getParent().getComponentCount() > 1 && color.equals(c.call(d, "getColorChoice")))
                    d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    static boolean toolsEnabled(Client c) throws Exception
    {
        // The enabled state of the line tool stands for whether this client may draw.
        return onEDT(() -> button(control(c), WBLogic.TOOL_LINE).isEnabled());
    }

    boolean same(Client a, Client b) throws InterruptedException
    {
        // Polls until both boards give the same list; a failure to read is rethrown unchecked to
        // fit the condition.
        return await(() -> {
            try
            {
                return board(a).equals(board(b));
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
    }

    @Test(timeout = 120000)
    public void drawingsReachTheOtherBoardsAndALateJoinerGetsTheBoard() throws Exception
    {
        meeting = new Meeting(broker, INFO);
        meeting.server();
        Client alice = meeting.client("alice");
        // alice joins first and is the host, so her tools turn on once her board has arrived.
        assertTrue("the host may draw once the board arrived", await(() -> call(() -> toolsEnabled(alice))));
        Client bob = meeting.client("bob");
        // A mouse listener on bob's canvas shows that his board is set up.
        assertTrue("bob's board arrived", await(() -> call(() -> canvas(bob).getMouseListeners().length > 0)));
        assertFalse("a participant may not draw", toolsEnabled(bob));

        // The arguments are x,y pairs: press, drags, then release at the last pair.
        draw(alice, WBLogic.TOOL_LINE, 20, 20, 60, 40, 80, 70);
        draw(alice, WBLogic.TOOL_RECT, 100, 100, 130, 120, 160, 140);
        draw(alice, WBLogic.TOOL_OVAL, 200, 50, 260, 90);
        draw(alice, WBLogic.TOOL_FILLEDRECT, 300, 50, 340, 80);
        draw(alice, WBLogic.TOOL_FILLEDOVAL, 300, 150, 350, 190);
        draw(alice, WBLogic.TOOL_PEN, 400, 400, 410, 405, 430, 420, 425, 450);
        draw(alice, WBLogic.TOOL_ERASER, 405, 400, 420, 440);
        onEDT(() -> {
            button(control(alice), WBLogic.TOOL_TEXT).doClick();
            return null;
        });
        choose(alice, WBLogic.FONTSIZE, "18");
        type(alice, 500, 300, "Hi all");
        draw(alice, WBLogic.TOOL_LINE, 600, 600, 650, 650); // leaving the text sends its last state
        // Nine items: the line, rectangle, oval, filled rectangle, filled oval, pen stroke and
        // eraser stroke, then the text and the final line.
        assertEquals(board(alice).toString(), 9, board(alice).size());
        assertTrue("bob sees alice's drawings and text: " + board(bob), same(alice, bob));
        assertTrue(board(bob).contains("text@500,300 Hi all 18 " + Color.black.getRGB()));

        // select the rectangle by its edge, colour it, widen it, move it, to the back; cut, uncut, paste
        // (alice's move comes back to her from the session server too, so nothing follows it that changes the place)
        draw(alice, WBLogic.TOOL_SELECT, 100, 120);
        pickColor(alice, Color.red);
        choose(alice, WBLogic.LINEWIDTHSELECTED, 5);
        // The drag moves the rectangle by 20,10, so bounds at 118,108 mean 98,98 before the move:
        // the 60 by 40 box drawn from 100,100, grown to 66 by 46 by its width-5 line.
        draw(alice, WBLogic.TOOL_SELECT, 100, 120, 110, 125, 120, 130);
        assertTrue(board(alice).contains("Rect" + new java.awt.Rectangle(118, 108, 66, 46) + " " + Color.red.getRGB() + " 5"));
        key(alice, 'B', WBLogic.TOOL_MOVETOBACK);
        // Once moved to the back, the rectangle is the last child.
        assertTrue(board(alice).get(board(alice).size() - 1).startsWith("Rect"));
        key(alice, 'X', WBLogic.TOOL_CUT);
        key(alice, 'Z', WBLogic.TOOL_UNDELETE);
        key(alice, 'V', WBLogic.TOOL_PASTE);
        // Cut takes the count to eight, undelete back to nine, and paste adds a copy for ten.
        assertEquals(10, board(alice).size());
        assertTrue("bob sees the edits: " + board(bob), same(alice, bob));

        // the host gives bob the whiteboard and takes it back; what bob draws meanwhile reaches alice
        Object capabilities = Meeting.lookup(alice.peer, "services/CapabilitiesManager");
        // The host hands bob the whiteboard through the capabilities service, called reflectively.
        alice.call(capabilities, "enableRemoteModeratable", MIME, "Whiteboard", new UserIDImpl("bob"));
        assertTrue("bob may draw", await(() -> call(() -> toolsEnabled(bob))));
        draw(bob, WBLogic.TOOL_RECT, 700, 100, 750, 120);
        assertTrue(same(bob, alice));
        // Bob's rectangle makes eleven items on alice's board.
        assertEquals(11, board(alice).size());
        alice.call(capabilities, "disableRemoteModeratable", MIME, "Whiteboard", new UserIDImpl("bob"));
        assertTrue("bob may no longer draw", await(() -> call(() -> !toolsEnabled(bob))));

        Client carol = meeting.client("carol");
        // carol joins after every edit and must see the same list.
        assertTrue("the late joiner gets the board: " + board(carol), same(alice, carol));

        onEDT(() -> {
            button(control(alice), WBLogic.TOOL_CLEAR).doClick();
            return null;
        });
        // Clear asks for confirmation in a dialog titled Warning, which is answered with OK.
        assertTrue("confirm dialog", await(() -> call(() -> Meeting.answerDialog("Warning", JOptionPane.OK_OPTION))));
        assertTrue(await(() -> call(() -> board(bob).isEmpty() && board(carol).isEmpty() && board(alice).isEmpty())));
    }

    interface Check
    {
        boolean get() throws Exception;
    }

    /**
     * Rethrows a Check's checked failure unchecked, so the check can serve as an await condition.
     */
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
