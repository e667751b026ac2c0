/*
 * Runs a recorder session for one meeting, using a naming context for all settings and services.
 * On construction it subscribes to the recorder instruction stream, reads recorder.mode, and
 * starts a Recorder (mode "record") or a Playbacker (mode "playback"). Each INSTRUCTION message
 * naming a different mode stops whichever of the two exists and starts the one that matches.
 * Instances are reused, so each is created at most once. The getters look up a session parameter
 * on every call and return null after logging when the lookup fails.
 */
package com.zenvotro.recorderServer;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.util.misc.LogManager;

public class RecorderServer implements SharedletSessionLogic {
	
	// service name
	public static final String SERVICE_NAME = 
		"services/CommunicationService";

	public static final String MSG_FILENAME = "EventObjects";
	public static final String MSG_MAJOR_FILENAME = "MajorEvents";
	public static final String AUDIO_MARKER_FILENAME = "AudioMarker";
	/**
	 * Marker string that playback checks to see whether the playback server is ready.
	 */
	public static final String PLAYBACK_READY = "ready";		// playback will check this string to see if playback server is ready

	public static final String MSG_ZIP_FILENAME = "events.zip";	// points to a zipfile, containing all recorded meeting events

	// stream names
	public static final String WB_SHAREDLET =
		  "application/x-sharedlet-whiteboard"; 
	public static final String VA_SHAREDLET =
		"appliaction/x-sharedlet-auditorium" ;
	public static final String SD_SHAREDLET =
		"application/x-sharedlet-sd" ;
	public static final String COMMUNICATION =
		"application/x-sharedlet-communication";
	public static final String LAYOUT =
		"application/x-sharedletservice-layout";

	private Context m_context;

	/**
	 * Defaults to record, and init replaces it with the looked-up recorder.mode when one is set.
	 * The instruction listener also changes it at run time.
	 */
	private String m_mode = Recorder.RECORD;

	private Recorder m_recorder;
	private Playbacker m_playbacker;

	public RecorderServer(){
	}

	public RecorderServer(Context ctx){
		m_context = ctx;
		init();
	}

	/** Started by the session server as one of its session logics. */
	public void init(Context ctx){
		m_context = ctx;
		init();
	}

	public void suspend(){
	}

	public void resume(){
	}

	/**
	 * The instruction listener is set up before the mode is read. If any step throws, the
	 * remaining steps are skipped and the exception is only logged.
	 */
	private void init(){
		try{
			LogManager.log(10,"initialize RecorderServer","Session meetingId:"+ getMeetingId());
			initRecorderListener();

			try{
				String mode = (String) this.m_context.lookup("session_param/recorder.mode");
				if(mode != null)
					m_mode = mode;
			} catch (NamingException e){
				LogManager.log(10,"RecorderServer","no recorder.mode, using "+ m_mode);
			}
			if(getMode().equals(Recorder.RECORD)){
				m_recorder = new Recorder(this, m_context);
				m_recorder.start();
			}
			if(getMode().equals("playback")){
				m_playbacker = new Playbacker(this);
				m_playbacker.start();
			}
			
			LogManager.log(10,"RecorderServer initialized","Session meetingId:"+ getMeetingId());
			
		} catch (Exception e){
				LogManager.err("RecorderServer","initial failed",e);
		}
	}

	public void start(){
		LogManager.log(10,"RecorderServer", "Recorder Server Started.");

	}

	/**
	 * Stops whichever of the recorder and playbacker was created; both are stopped when both
	 * exist.
	 */
	public void shutdown(){
		LogManager.log(10,"Recorder Server","shutting down");
		if(m_recorder !=null)
			m_recorder.stop();
		if(m_playbacker !=null)
			m_playbacker.stop();
	}

	public String getMeetingId(){
		try{
			return (String)m_context.lookup("session_param/meetingID");
		} catch (NamingException e) {
			LogManager.err("RecorderServer", "meetingId not found", e);
		}
		return null;
	}
	
	public String getPlaybackPort() {
		try{
			return (String)m_context.lookup("session_param/recorder.playbackport");
		} catch (NamingException e) {
			LogManager.err("RecorderServer", "playbackPort not found", e);
		}
		return null;
	}
	
	public String getOldMeetingID() {
		try{
			return (String)m_context.lookup("session_param/playback.oldmeetingID");
		} catch (NamingException e) {
			LogManager.err("RecorderServer", "playback.oldmeetingID not found", e);
		}
		return null;
	}
	
	public String getRecorderHomePath() {
		try{
			return (String)m_context.lookup("session_param/recorder.home");
		} catch (NamingException e) {
			LogManager.err("RecorderServer", "recorder.home not found", e);
		}
		return null;
	}
		
	/**
	 * Looked up again on each call rather than cached. Recorder calls this for every stream it
	 * creates.
	 */
	public CommunicationService getCommunicationService(){
		try{
			return (CommunicationService) m_context.lookup(SERVICE_NAME);
		} catch (NamingException e){
			LogManager.err("RecorderServer",SERVICE_NAME+" not found",e);
		}
		return null;
	}

	public String getMode(){
		return m_mode;
	}

	/**
	 * Reuses the recorder stream if it exists and creates it otherwise, so instructions can be
	 * received even before any client has opened that stream.
	 */
	private void initRecorderListener()
		throws NamingException, GXO_Exception {
		GMS_Stream stream =
			getCommunicationService().findStream(
				"application/x-sharedlet-recorder");
		if (stream == null) {
			stream =
				getCommunicationService().createStream("application/x-sharedlet-recorder");
		}
		GMS_StreamSubscriber subscriber = stream.createSubscriber();
		subscriber.setMessageListener(new RecorderMessageListener(this,m_context));
	}

	/**
	 * listener for recorder instruction messages
	 */
	private class RecorderMessageListener implements GMS_MessageListener{
		private Context m_ctx;
		private RecorderServer m_recorderServer;

		RecorderMessageListener(RecorderServer server, Context context){
			this.m_ctx = context;
			this.m_recorderServer = server;
		}

		/**
		 * The switch runs on a thread of its own: a new Recorder or Playbacker subscribes to
		 * streams, and setting a listener stops the JMS session and waits for its delivering
		 * thread, which can be waiting for this one.
		 */
		public void onMessage(final GMS_Message m){
			new Thread("Recorder instruction") {
				public void run() {
					switchMode(m);
				}
			}.start();
		}

		private void switchMode(GMS_Message m){
			synchronized(m_recorderServer){
			try {
				// Only type-0 messages carry instructions; all other types are ignored.
				if (((short) m.getMessageType()) != 0) {
					return;
				}
				String mode = (String) m.getProperty("INSTRUCTION");
				// Repeating the current mode is ignored, so a running Recorder or Playbacker is
				// not stopped and restarted.
				if(m_mode.equals(mode))
					return;
				else
					m_mode = mode;
			} catch (GXO_Exception e) {
				 LogManager.err("RecorderSessionLogic", "Receive Recorder Instruction failed!:" + e);
	      // restart the current mode anyway
			}

			// Both are stopped before starting the new mode. This makes sure recorder and
			// playbacker never run at the same time after a switch.
			if( m_playbacker != null )
				m_playbacker.stop();

			if(m_recorder != null)
				m_recorder.stop();

			if(getMode().equals(Recorder.RECORD)){
				try{
					// The Recorder is built only on the first switch to record. Later switches
					// restart the same instance, which keeps its existing stream subscriptions.
					if(m_recorder == null)
						m_recorder = new Recorder(this.m_recorderServer, m_ctx);
					m_recorder.start();
				} catch (GXO_Exception e){
					LogManager.err("RecorderServer", "starting Recorder failed", e);
				}
			}

			if(getMode().equals("playback")){										
				if(m_playbacker == null)
					m_playbacker = new Playbacker(m_recorderServer);
				m_playbacker.start();
			}
			}
		}	
		public void onRequest(GMS_Message m, GMS_MessageReplyer replyer){}
	}
}
