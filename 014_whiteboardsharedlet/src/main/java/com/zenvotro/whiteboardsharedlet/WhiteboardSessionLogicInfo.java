/*
 * Declares the whiteboard's session logic (WhiteboardSessionLogic), run once per meeting by the
 * session server.
 */
package com.zenvotro.whiteboardsharedlet;

import com.zenvotro.sharedlet.SharedletSessionLogicInfo;

public class WhiteboardSessionLogicInfo implements SharedletSessionLogicInfo {
    public String getID() {
        return "Whiteboard";
    }
}
