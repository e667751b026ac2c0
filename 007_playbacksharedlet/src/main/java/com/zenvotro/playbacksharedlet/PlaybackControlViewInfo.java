/*
 * Declares a single Java view titled "Playback" with JavaViewConstraints "control";
 * PlaybackSharedletInfo lists it.
 */
package com.zenvotro.playbacksharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class PlaybackControlViewInfo extends SharedletViewInfoImpl
{
  public PlaybackControlViewInfo ()
  {
  	super ("Playback",
  			new JavaViewConstraints ("control"));
	}
}
