package com.zenvotro.util.nativeutils;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Desktop services the client needs from the machine: playing a sound.
 */
public class NativeUtilsWrapper
{
	/**
	 * Plays a wav file without waiting for its end.
	 */
	public void playSound (String wavPath) throws Exception
	{
		try (AudioInputStream in = AudioSystem.getAudioInputStream (new File (wavPath)))
		{
			final Clip clip = AudioSystem.getClip ();
			clip.addLineListener (e -> {
				if (e.getType () == LineEvent.Type.STOP)
				{
					clip.close ();
				}
			});
			clip.open (in);
			clip.start ();
		}
	}
}
