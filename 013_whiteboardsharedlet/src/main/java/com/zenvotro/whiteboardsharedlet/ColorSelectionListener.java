/*
 * Told when a colour is picked in the whiteboard control.
 */
package com.zenvotro.whiteboardsharedlet;

import java.util.EventListener;

public interface ColorSelectionListener extends EventListener{
    public void colorSelected(ColorSelectionEvent e);
}
