/*
 * Declares the text chat view titled "Audio and Text Chat", the name CommunicationSharedletInfo's
 * roles list, placed in the "application" region.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class CommunicationViewInfo extends SharedletViewInfoImpl
{
	public CommunicationViewInfo ()
	{
		super ("Audio and Text Chat", new JavaViewConstraints ("application"));
	}
}
