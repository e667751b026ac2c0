/*
 * Wraps a RealAudio ActiveX player: play, pause, stop, seek and volume calls go straight to it,
 * and its play-state events become text messages for registered AudioListener objects. The
 * constructor sets up the proxy and attaches an inner event listener, so an instance listens from
 * creation until deactivate deletes the player and drops the listeners. prepareAudio seeks and
 * starts playback with m_preparingNow set; the first later state-3 event pauses the player and
 * fires audioReady. A helper thread fires audioReady after about a second if no play-state event
 * has arrived at all. The two flags are shared by the calling thread, the player's event callbacks
 * and that helper thread.
 */
package com.zenvotro.playbacksharedlet;

import com.zenvotro.playbacksharedlet.realaudioobjects.DRealAudioEventsEvent;
import com.zenvotro.playbacksharedlet.realaudioobjects.DRealAudioEventsListener;
import com.zenvotro.playbacksharedlet.realaudioobjects.RealAudio;
import com.zenvotro.util.misc.LogManager;
import com.gensym.com.ActiveXException;

import java.util.Vector;

public class RealAudioControl {

	/**
	 * Created once in the constructor; every control method and the inner listener call through
	 * it.
	 */
	private RealAudio m_realAudio = null;
	/**
	 * Holds AudioListener objects without duplicates; both fire methods notify them in insertion
	 * order.
	 */
	private Vector m_audioListeners = new Vector();
	/**
	 * Set by the first play-state event and never reset, so after that no NoAudioReportThread
	 * fires audioReady.
	 */
	private volatile boolean m_audioPlayback = false ;
	/**
	 * True from prepareAudio until an event reporting state 3 consumes it.
	 */
	private volatile boolean m_preparingNow = false ;

	public RealAudioControl(){
		m_realAudio = new RealAudio();
		m_realAudio.initializeProxy();
		m_realAudio.addDRealAudioEventsListener(new MyRealAudioEventListener());

	}

	public void addAudioListener(AudioListener audioListener){
		// contains compares with equals, so an equal listener added twice is kept once.
		if (!m_audioListeners.contains(audioListener))
			m_audioListeners.addElement(audioListener);
	}

	public void removeAudioListener(AudioListener audioListener){
		if (m_audioListeners.contains(audioListener))
			m_audioListeners.removeElement(audioListener);
	}

	public void removeAllAudioListener(){
		m_audioListeners.removeAllElements();
	}

	public void setSource(String source){
		m_realAudio.SetSource(source);
	}

	public void setVolume(short volume){
		m_realAudio.SetVolume(volume);
	}
	public void playAudio(){
		m_realAudio.DoPlay();
	}

	public void pauseAudio(){
		m_realAudio.DoPause();
	}

	public void playPauseAudio(){
		m_realAudio.DoPlayPause();
	}

	public void stopAudio(){
		m_realAudio.DoStop();
	}

	public int getAudioPosition(){
		return m_realAudio.GetPosition();
	}

	/*
	 * 	Getting the state of the player
	 * 	Return 0 - The player is stopped
	 * 		   1 - The player is contacting the server
	 * 		   2 - The player is buffering data
	 * 		   3 - The player is playing an audio clip
	 *         4 - The player is paused
	 */
	public int getPlayState(){
		return m_realAudio.GetPlayState();
	}

	private void fireAudioReadyEvent(){
		// Runs on whichever thread fires it: the player's event callback or a NoAudioReportThread.
		Vector listeners = (Vector) m_audioListeners.clone();
		for (int i = 0; i < listeners.size(); i ++){
			AudioListener al = (AudioListener) listeners.elementAt(i);
			al.audioReady();
		}
	}
	private void firePlayStateChanged(String state){
		Vector listeners = (Vector) m_audioListeners.clone();
		for (int i = 0; i < listeners.size(); i ++){
			AudioListener al = (AudioListener) listeners.elementAt(i);
			al.audioStateChanged(state);
		}
	}

	public void deactivate(){
		try {
			m_realAudio.delete();
		} catch (ActiveXException ae){
			LogManager.err (10, "PlaybackControlView", "can not delete realaudio object") ;
		}
		// Listeners are cleared even when delete failed, so no further events reach them.
		this.removeAllAudioListener();
	}


	/*
	 * Seeks to the position and starts playing; the listener pauses again
	 * and reports ready once the player reaches the playing state
	 */
	public void prepareAudio(int position){

		// Set before any player command so that the state-3 event those commands lead to is
		// treated as the end of preparation.
		m_preparingNow = true ;

		// When CanPause is true the clip is paused first; otherwise the same seek, play, seek
		// sequence runs without that pause.
		if (m_realAudio.CanPause()){
			LogManager.log("RealAudioControl", "============prepare the audio in canPause");
			m_realAudio.DoPause();
            m_realAudio.SetPosition(position);
			m_realAudio.DoPlay();
            // Both branches set the position before and again after DoPlay; keep that order when
            // editing either branch.
            m_realAudio.SetPosition(position);
		}
		else {
			LogManager.log("RealAudioControl", "============prepare the audio");
            m_realAudio.SetPosition(position);
			m_realAudio.DoPlay();
            m_realAudio.SetPosition(position);
		}

		/*
		 * Report ready anyway if no realaudio event arrives in time
		 */
		NoAudioReportThread audioReport = new NoAudioReportThread(this);
		// Started after the commands; its first check runs at once, so a play-state event that
		// already arrived makes it return without waiting.
		audioReport.start();

	}

	private class MyRealAudioEventListener implements DRealAudioEventsListener{
		/**
		 * Last play state seen, written at the end of every play-state event.
		 */
		int m_playState = 0;

		public void OnGotoURL(DRealAudioEventsEvent e) { /* do nothing */ }
		public void OnClipOpened(DRealAudioEventsEvent e) { /* do nothing */ }
		public void OnClipClosed(DRealAudioEventsEvent e) { /* do nothing */ }
		public void OnShowStatus(DRealAudioEventsEvent e) { /* do nothing */ }
		public void OnPositionChange(DRealAudioEventsEvent e) {}
		public void OnVolumeChange(DRealAudioEventsEvent e) {}
		public void OnMuteChange(DRealAudioEventsEvent e) {}
		public void OnTitleChange(DRealAudioEventsEvent e) {}
		public void OnAuthorChange(DRealAudioEventsEvent e) {}
		public void OnCopyrightChange(DRealAudioEventsEvent e) {}
		public void OnErrorMessage(DRealAudioEventsEvent e) {}
		public void OnStatsInfoChange(DRealAudioEventsEvent e) {}
		public void OnContacting(DRealAudioEventsEvent e) {}
		public void OnPreSeek(DRealAudioEventsEvent e) {}
		public void OnPostSeek(DRealAudioEventsEvent e) {}
		public void OnPresentationOpened(DRealAudioEventsEvent e) {}
		public void OnPresentationClosed(DRealAudioEventsEvent e) {}
		public void OnPreFetchComplete(DRealAudioEventsEvent e) {}
		public void OnLButtonDown(DRealAudioEventsEvent e) {}
		public void OnLButtonUp(DRealAudioEventsEvent e) {}
		public void OnRButtonDown(DRealAudioEventsEvent e) {}
		public void OnRButtonUp(DRealAudioEventsEvent e) {}
		public void OnMouseMove(DRealAudioEventsEvent e) {}
		public void OnKeyDown(DRealAudioEventsEvent e) {}
		public void OnKeyUp(DRealAudioEventsEvent e) {}
		public void OnKeyPress(DRealAudioEventsEvent e) {}
		public void OnBuffering(DRealAudioEventsEvent e){}
		public void OnStateChange(DRealAudioEventsEvent e){}

		/**
		 * The event argument is ignored; the state is read from the player with GetPlayState,
		 * using the codes listed at getPlayState.
		 */
		public void OnPlayStateChange(DRealAudioEventsEvent e){

			if (!m_audioPlayback){
				m_audioPlayback = true ;
			}

			int newPlayState = m_realAudio.GetPlayState();
			LogManager.log("RealAudioControl", "audio play state changed to " + String.valueOf((newPlayState)));

			// Example: after prepareAudio(5000) the player reports 1, 2, then 3; 1 and 2 only send
			// text, while on 3 the flag is cleared, DoPause is issued and audioReady fires before
			// "Audio Playing", so listeners see ready first. Later state-3 events fire no ready.
			if (newPlayState == 3 && m_preparingNow){
				// first pass through the playing state while preparing: pause and report ready
				m_preparingNow = false ;
				m_realAudio.DoPause();
				fireAudioReadyEvent();
			}
			// Codes outside 0 to 4 send no message but are still stored in m_playState.
			switch (newPlayState){
				case 0:
					firePlayStateChanged("Audio Stopped");
					break;
				case 1:
					firePlayStateChanged("Audio Connecting");
					break;
				case 2:
					firePlayStateChanged("Audio Buffering");
					break;
				case 3:
					firePlayStateChanged("Audio Playing");
					break;
				case 4:
					firePlayStateChanged("Audio Paused");
					break;
			}
			m_playState = newPlayState;
		}
	} // end of MyRealAudioEventListener

		/*
		 * Reports ready when no audio event arrived within a second,
		 * i.e. there are only playback events
		 */
	static class NoAudioReportThread extends Thread{
		/**
		 * A static nested class, so it reaches the control's private flags and fire method through
		 * this reference.
		 */
		private final RealAudioControl control;
		NoAudioReportThread(RealAudioControl control){
			this.control = control;
		}

		public void run(){

			// Skips the wait entirely when a play-state event already arrived.
			if (control.m_audioPlayback)
				return ;
			try {
				// An interrupt only ends the wait early; the check below still runs.
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException ie){}

			// Checked again after about 1000 ms; only if still no play-state event came is
			// audioReady fired, from this thread.
			if (!control.m_audioPlayback){
				control.fireAudioReadyEvent();
				LogManager.log("RealAudioControl", "seems no audio source, only playback events") ;
			}
			return ;
		}
	}




}
