/*
 * Declares the communication control view (talk, volume, mic level) titled "Audio and Text Chat
 * Control", the name CommunicationSharedletInfo's roles list, placed in the "control" region.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class CommunicationControlViewInfo extends SharedletViewInfoImpl
{
	public CommunicationControlViewInfo ()
	{
		super ("Audio and Text Chat Control", new JavaViewConstraints ("control"));
	}
}
