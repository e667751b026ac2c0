/*
 * Callback for RealAudioControl: readable play-state messages and a ready signal.
 */
package com.zenvotro.playbacksharedlet;

public interface AudioListener{

	public void audioStateChanged(String playerState);
	public void audioReady();
}
