/*
 * Builds a non-modal message dialog on the Swing event thread. It then checks that setting Cancel
 * on its option pane, and closing the window, each report one event to the listener and hide the
 * dialog. The test is skipped when no display is available.
 */
package com.zenvotro.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvotro.util.ui.dialog.ZenvotroDialogEvent;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The dialog does not block and reports Cancel, and a close by the window, as such (OK goes through the whiteboard's clear-all). Run under Xvfb. */
public class ZenvotroMessageDialogTest
{
    @Test(timeout = 20000)
    public void cancelAndClosingTheWindowAreReportedAndHideTheDialog() throws Exception
    {
        // Without a display the test is skipped, not failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final List<Integer> options = new CopyOnWriteArrayList<Integer>();
        final ZenvotroMessageDialog[] dialog = new ZenvotroMessageDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            // Everything that touches the dialog runs inside invokeAndWait, so the listener's
            // entries are already in place when the asserts run on the test thread.
            dialog[0] = new ZenvotroMessageDialog(null, "Clear all?", "Warning", 2, 2, null);
            dialog[0].addZenvotroDialogListener(e -> options.add(e.getSelectedOption()));
            dialog[0].setVisible(true); // returns: not modal
            ((JOptionPane) dialog[0].getContentPane()).setValue(JOptionPane.CANCEL_OPTION);
        });
        // Setting the pane's value alone is enough to report CANCEL_OPTION and to hide the dialog.
        assertEquals("[" + ZenvotroDialogEvent.CANCEL_OPTION + "]", options.toString());
        assertFalse(dialog[0].isVisible());
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].setVisible(true);
            // A WINDOW_CLOSING event adds CLOSED_OPTION after the earlier CANCEL_OPTION, which
            // gives the two-entry list below.
            dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
        });
        assertEquals("[" + ZenvotroDialogEvent.CANCEL_OPTION + ", " + ZenvotroDialogEvent.CLOSED_OPTION + "]",
            options.toString());
        assertFalse(dialog[0].isVisible());
        SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
    }
}
