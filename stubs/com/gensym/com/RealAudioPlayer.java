/*
 * Part of the stand-in for the ActiveX bridge (com.gensym.com): an emulation of the RealAudio
 * player control, with the methods the playback view calls (SetSource, SetVolume, DoPlay, DoPause,
 * DoPlayPause, DoStop, GetPosition, GetPlayState, CanPause, SetPosition). It keeps the player's
 * state and a clock-based position, and fires OnPlayStateChange (dispatch id 1013) on the proxy's
 * event thread at each state change. Starting from stop goes through contacting (the source is
 * opened) and buffering (an audio line is opened) to playing. A source that javax.sound can read
 * (WAV, AU, AIFF by URL or file path) is played on the default audio device when there is one,
 * and the player stops at its end; any other source plays as silence on the clock alone.
 */
package com.gensym.com;

import java.io.File;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

class RealAudioPlayer
{
	static final Guid CLASS_ID = guid (0xCFCDAA03);
	/** the control's class, its automation interface and its event interface */
	private static final Guid[] IDS = { CLASS_ID, guid (0xCFCDAA01), guid (0xCFCDAA02) };
	static final int ON_PLAY_STATE_CHANGE = 1013;
	static final int STOPPED = 0, CONTACTING = 1, BUFFERING = 2, PLAYING = 3, PAUSED = 4;

	private final ActiveXProxy proxy;
	private String source = "";
	private short volume = 50;
	private int state = STOPPED;
	/** the position in ms; while playing, the position at startedAt */
	private long position;
	private long startedAt;
	/** the clip's length in ms, or -1 when unknown */
	private long length = -1;
	/** counts the starts of playing, so a pump of an earlier start ends */
	private int generation;
	private SourceDataLine line;

	RealAudioPlayer (ActiveXProxy proxy)
	{
		this.proxy = proxy;
	}

	private static Guid guid (int first)
	{
		return new Guid (first, 0x8BE4, 0x11CF, (short)0xB8, (short)0x4B, (short)0x00, (short)0x20, (short)0xAF,
				(short)0xBB, (short)0xCC, (short)0xFA);
	}

	boolean implementsId (Guid guid)
	{
		for (int i = 0; i < IDS.length; i++)
			if (IDS[i].equals (guid))
				return true;
		return false;
	}

	Variant invoke (int dispatchId, int mode, ParameterVector args) throws ActiveXException
	{
		if (mode == 0)
		{
			switch (dispatchId)
			{
			case 215: setSource ((String)args.getParameter (0)); return new Variant (null);
			case 227: setVolume (((Number)args.getParameter (0)).shortValue ()); return new Variant (null);
			case 257: play (); return new Variant (null);
			case 258: pause (); return new Variant (null);
			case 201: if (getState () == PLAYING) pause (); else play (); return new Variant (null);
			case 202: stop (); return new Variant (null);
			case 259: return new Variant (Integer.valueOf ((int)getPosition ()));
			case 260: return new Variant (Integer.valueOf (getState ()));
			case 268: return new Variant (Boolean.valueOf (getState () == PLAYING));
			case 269: setPosition (((Number)args.getParameter (0)).intValue ()); return new Variant (null);
			}
		}
		throw new ActiveXException ("dispatch id " + dispatchId + " (mode " + mode + ") is not emulated");
	}

	synchronized int getState ()
	{
		return state;
	}

	synchronized long getPosition ()
	{
		return state == PLAYING ? position + System.currentTimeMillis () - startedAt : position;
	}

	private void setSource (String newSource)
	{
		stop ();
		synchronized (this)
		{
			source = newSource == null ? "" : newSource;
			length = -1;
		}
	}

	private synchronized void setVolume (short newVolume)
	{
		volume = newVolume;
		applyVolume ();
	}

	private void setPosition (int ms)
	{
		boolean restart;
		synchronized (this)
		{
			position = Math.max (0, ms);
			startedAt = System.currentTimeMillis ();
			restart = state == PLAYING;
		}
		if (restart)
			startPump ();
	}

	private void play ()
	{
		synchronized (this)
		{
			if (state == PLAYING || state == CONTACTING || state == BUFFERING)
				return;
			if (state == PAUSED)
			{
				changeState (PLAYING);
			}
			else
			{
				changeState (CONTACTING);
				proxy.post (() -> advance (CONTACTING));
				return;
			}
		}
		startPump ();
	}

	private void pause ()
	{
		synchronized (this)
		{
			if (state != PLAYING)
				return;
			position = getPosition ();
			changeState (PAUSED);
		}
	}

	private void stop ()
	{
		synchronized (this)
		{
			if (state == STOPPED)
				return;
			position = 0;
			changeState (STOPPED);
		}
	}

	/** On the event thread, after the event of the state left: contacting opens the source, buffering the audio line. */
	private void advance (int from)
	{
		synchronized (this)
		{
			if (state != from)
				return;
			if (from == CONTACTING)
			{
				length = openSource (source, null);
				changeState (BUFFERING);
				proxy.post (() -> advance (BUFFERING));
				return;
			}
			changeState (PLAYING);
		}
		startPump ();
	}

	/** Sets the state, notes when playing began and tells the listeners. */
	private void changeState (int newState)
	{
		if (newState == PLAYING)
			startedAt = System.currentTimeMillis ();
		state = newState;
		generation++;
		proxy.fireEvent (ON_PLAY_STATE_CHANGE, new Variant[] { new Variant (Integer.valueOf (newState)) });
	}

	/** Plays from the position until the state or the position changes, and stops at the clip's end. */
	private void startPump ()
	{
		final int mine;
		synchronized (this)
		{
			mine = ++generation;
		}
		Thread pump = new Thread ("RealAudio playback")
		{
			public void run ()
			{
				AudioInputStream[] in = new AudioInputStream[1];
				synchronized (RealAudioPlayer.this)
				{
					if (generation == mine)
						openSource (source, in);
				}
				try
				{
					if (in[0] != null)
						in[0].skip (bytesAt (in[0].getFormat (), getPosition ()));
					byte[] buf = new byte[in[0] == null ? 0 : Math.max (in[0].getFormat ().getFrameSize (), 1) * 1024];
					while (true)
					{
						synchronized (RealAudioPlayer.this)
						{
							if (generation != mine)
								break;
							if (length >= 0 && getPosition () >= length)
							{
								position = 0;
								changeState (STOPPED);
								break;
							}
						}
						int n = line == null || in[0] == null ? -1 : in[0].read (buf);
						if (n > 0)
							line.write (buf, 0, n);
						else
							Thread.sleep (20);
					}
				}
				catch (Exception e)
				{
					ActiveXProxy.message (20, "playback of " + source + " ended: " + e);
				}
				finally
				{
					try
					{
						if (in[0] != null)
							in[0].close ();
					}
					catch (Exception e)
					{
					}
				}
			}
		};
		pump.setDaemon (true);
		pump.start ();
	}

	private static long bytesAt (AudioFormat format, long ms)
	{
		return (long)(ms * format.getFrameRate () / 1000) * format.getFrameSize ();
	}

	/**
	 * Opens the source with javax.sound; returns its length in ms, or -1 when it can't be read.
	 * With a holder, hands the stream over and opens the audio line for its format when there is
	 * none yet (without a device, the clip plays on the clock alone).
	 */
	private long openSource (String name, AudioInputStream[] holder)
	{
		AudioInputStream in = null;
		try
		{
			in = name.indexOf (":/") > 1 ? AudioSystem.getAudioInputStream (new URL (name))
					: AudioSystem.getAudioInputStream (new File (name));
			AudioFormat format = in.getFormat ();
			long ms = in.getFrameLength () < 0 ? -1 : (long)(in.getFrameLength () * 1000 / format.getFrameRate ());
			if (holder == null)
			{
				in.close ();
				return ms;
			}
			holder[0] = in;
			if (line == null || !line.getFormat ().matches (format))
			{
				closeLine ();
				try
				{
					line = AudioSystem.getSourceDataLine (format);
					line.open (format);
					line.start ();
					applyVolume ();
				}
				catch (Exception e)
				{
					line = null;
					ActiveXProxy.message (20, "no audio device: " + e);
				}
			}
			return ms;
		}
		catch (Exception e)
		{
			ActiveXProxy.message (20, "cannot read " + name + " as audio: " + e);
			return -1;
		}
	}

	private void applyVolume ()
	{
		if (line != null && line.isControlSupported (FloatControl.Type.MASTER_GAIN))
		{
			FloatControl gain = (FloatControl)line.getControl (FloatControl.Type.MASTER_GAIN);
			float db = volume <= 0 ? gain.getMinimum () : (float)(20 * Math.log10 (volume / 100.0));
			gain.setValue (Math.max (gain.getMinimum (), Math.min (gain.getMaximum (), db)));
		}
	}

	private void closeLine ()
	{
		if (line != null)
			line.close ();
		line = null;
	}

	synchronized void close ()
	{
		generation++;
		state = STOPPED;
		closeLine ();
	}
}
