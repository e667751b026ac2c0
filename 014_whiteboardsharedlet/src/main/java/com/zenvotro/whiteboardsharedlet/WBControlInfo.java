/*
 * Declares the whiteboard's tool panel, view "Whiteboard" in the control area; the role lists of
 * WhiteboardSharedletInfo name it.
 */
package com.zenvotro.whiteboardsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class WBControlInfo extends SharedletViewInfoImpl
{
	public WBControlInfo ()
	{
		super ("Whiteboard", new JavaViewConstraints ("control"));
	}
}
