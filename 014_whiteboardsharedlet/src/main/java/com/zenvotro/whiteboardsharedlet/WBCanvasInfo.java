/*
 * Declares the whiteboard's drawing surface, view "Whiteboard Canvas" in the presentation area;
 * the role lists of WhiteboardSharedletInfo name it.
 */
package com.zenvotro.whiteboardsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class WBCanvasInfo extends SharedletViewInfoImpl
{
	public WBCanvasInfo ()
	{
		super ("Whiteboard Canvas", new JavaViewConstraints ("present"));
	}
}
