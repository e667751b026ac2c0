/*
 * Told of the audio panel's user actions: speaker volume, the hold-to-talk button and hands free.
 */
package com.zenvotro.commsharedlet;

public interface AudioControlListener
{
	public void speakerVolumeChanged(int value);
	public void holdButtonPressed(boolean pressed);
	public void handsFreeSelected(boolean selected);
}
