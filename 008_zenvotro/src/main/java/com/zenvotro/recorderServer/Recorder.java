/*
 * Records meeting traffic. A listener is subscribed on every application stream found in the
 * naming context and on the Management stream. In record mode, each type-1 or type-2 message is
 * wrapped in a RecorderMessage and passed to the ZipSaver. The first text message whose
 * messagetype is audiomarker also writes a marker file with that message's record time. Management
 * messages that carry a CreateStream property add a subscription for a new stream at run time.
 * start and stop only pass through to the saver, so subscriptions stay in place across mode
 * changes.
 */
package com.zenvotro.recorderServer;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_AccessDeniedException;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.util.misc.LogManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class Recorder {

	public static final String RECORD = "record";
	

	private RecorderServer m_recorderServer;
	
	/**
	 * Shared by every MeetingMessageListener, and also used by MessageMonitorThread through its
	 * Recorder reference.
	 */
	private ZipSaver m_messageSaver ;
	
	private Context m_context;

	// stream name -> recorder stream
	private Hashtable m_streams = new Hashtable();

	/**
	 * Guards the check-and-set of m_gotAudioMarker, because listeners on different streams share
	 * one Recorder.
	 */
	private Object m_lock=new String();
	private boolean m_gotAudioMarker=false;
	
	public Recorder(){}

	public Recorder(RecorderServer recorderServer, Context ctx)
		throws GXO_Exception {
		
		m_messageSaver = new ZipSaver(recorderServer);
		
		m_recorderServer = recorderServer;
		
		CommunicationService  commService = m_recorderServer.getCommunicationService();
		m_context = ctx;
		
		// setup listener to listen to all meeting messages
		// iterate through all existing streams and stream to each a listener
		try {
			// The Management listener is registered before the initial stream scan. A CreateStream
			// message arriving during the scan is therefore still seen.
			GMS_Stream stream = (GMS_Stream) m_context
				.lookup("stream/Management");
			if (stream == null) {
				stream = commService
					.createStream("Management");
				LogManager.err("Recorder", "Management stream is null");
			}
			GMS_StreamSubscriber subscriber = stream.createSubscriber();
			subscriber.setMessageListener(new StreamMessageListener());
		} catch (NamingException ex) {
			LogManager.err("Recorder",
				"Failed to find ManageMent Stream",
				ex);
		}

		// Every stream returned that is not already in the table is added to it and
		// subscribed here.
		Hashtable found = getAllStreams();
		synchronized (m_streams) {
		// traverse all streams and add a listener to each
		Enumeration e = found.keys();
		while (e.hasMoreElements()) {
			String sName = (String) e.nextElement();
			if (m_streams.containsKey(sName))
				continue;
			GMS_Stream stream = (GMS_Stream) found.get(sName);
			m_streams.put(sName, stream);
			GMS_StreamSubscriber subscriber = stream.createSubscriber();
			subscriber.setMessageListener(
				new MeetingMessageListener(sName));
			LogManager.log(10,"RecorderSessionLogic", "Recorder subscribed stream:"+sName);
		}
		}
	}

	
	/**
	 * Builds the recorder stream name as meetingId + '/' + name. For example, meeting "m1" with
	 * "application/x-sharedlet-whiteboard/public" gives
	 * "m1/application/x-sharedlet-whiteboard/public". If the factory throws GXO_Exception, the
	 * exception is logged and null is returned.
	 */
	private GMS_Stream createStream(String name)
		throws NamingException, GXO_AccessDeniedException {

		CommunicationService  commService = m_recorderServer.getCommunicationService();
		String rootStreamName = m_recorderServer.getMeetingId();

		GMS_Stream stream = null ;
		try{
			stream = commService
				.getStreamFactory()
				.createStream(rootStreamName + '/' + name, null);
		} catch (GXO_Exception ge){
			LogManager.err(10,"Recoder","can not create recorderstream for stream:"+ name);
			return null;
		}

		LogManager.log(10,"Recorder","Created recorderstream for stream:"+ name);
		return stream;
	}

	/**
	 * Searches the naming context for stream entries under stream/application
	 * and creates a recorder stream for each one that exists.
	 * The whiteboard, auditorium and communication streams get "/public" appended.
	 * 
	 * @return Hashtable of recorder GMS_Stream objects keyed by stream name;
	 * empty if nothing was found or an error occurred.
	 */
	public Hashtable getAllStreams() {
		Hashtable hash = new Hashtable();
		
		try {
			CommunicationService  commService = m_recorderServer.getCommunicationService();
			String name = "stream/application";

			Enumeration e =  m_context.list(name);
			while(e.hasMoreElements()){
				// Context entries are bare names, so the "application/" prefix is added to match
				// the constants in RecorderServer.
				String streamName ="application/" + (String) e.nextElement();
				if(streamName.equals(RecorderServer.WB_SHAREDLET) ||
						streamName.equals("application/x-sharedlet-auditorium") ||
							streamName.equals(RecorderServer.COMMUNICATION)){
					streamName += "/public";
				}
				
				try{
					// A recorder stream is created only when the meeting stream itself already
					// exists under that name.
					GMS_Stream stream = commService.findStream(streamName);
					if(stream != null){
						GMS_Stream recorderStream = createStream(streamName);
						if (recorderStream != null)
							hash.put(streamName, recorderStream);
						}
				} catch (ClassCastException ex){
					LogManager.err("Recorder","Exception",ex);
				}
			} 
			
			LogManager.log(5,"RecorderSessionLogic", "Stream Hash:"+hash.toString());
			
		} catch (Exception e){
			LogManager.err("Recorder","Exception",e);
		}
		return hash;
	}
			
	public void start(){
		m_messageSaver.start();
	}
	
	public void stop(){
		m_messageSaver.stop();
	}

	/**
	 * inner class
	 */
	private class MeetingMessageListener implements GMS_MessageListener {
		/**
		 * Name of the meeting stream this listener records, saved with every RecorderMessage it
		 * builds.
		 */
		private String m_streamName;
		public MeetingMessageListener(String streamListening) {
			m_streamName = streamListening;
		}
		public void onMessage(GMS_Message m) {
			try {
				// The server mode is checked on every message, so switching away from record stops
				// saving without unsubscribing. Messages of other types are ignored.
				if (m_recorderServer.getMode().equals(RECORD)
					&& (m.getMessageType()==2
						|| m.getMessageType()==1 )) {

					RecorderMessage rm =
						new RecorderMessage(m_streamName, m);
					m_messageSaver.saveMessage(rm);
					// The flag is never set back to false in this class, so only the first audio
					// marker seen by this Recorder is written.
					synchronized(m_lock){
						//look for audio marker
						if(!m_gotAudioMarker && (m instanceof GMS_TextMessage)) {
							GMS_TextMessage msg = (GMS_TextMessage)m;
							String messageType = (String)msg.getProperty("messagetype");
							if(messageType!=null && messageType.equalsIgnoreCase("audiomarker")) {
								//save audio marker to corresponding file
								saveAudioMarker(rm.recordTime);
								m_gotAudioMarker=true;
							}
						}
					}
				}
			} catch (Exception e) {
				LogManager.err("Recorder", "save message failed", e);
			}
		}
		public void onRequest(GMS_Message m, GMS_MessageReplyer replyer) {
		}
	}

	
	/**
	 * save audio marker to corresponding file
	 */
	private void saveAudioMarker(long start) {
		String meetingID = m_recorderServer.getMeetingId();
		String homePath = m_recorderServer.getRecorderHomePath();
		File audioMarkerFile;
		String audioMarkerName = RecorderServer.AUDIO_MARKER_FILENAME;
		PrintWriter audioMarkerWriter = null;
		try {
			// Written to <recorder home>/<meetingID>/AudioMarker.
			audioMarkerFile = new File(homePath + File.separator + meetingID, audioMarkerName);
			// File.canWrite also returns false when the file does not exist yet, so this log line
			// also appears on the first write. It does not stop the write.
			if(!audioMarkerFile.canWrite()) {
				LogManager.log(10, "Recorder", "Can't write to " + audioMarkerName);
			}
			// Only a missing file is written, so an existing marker file is never overwritten. The
			// single line reads "Audio start at: " followed by the start time.
			if(!audioMarkerFile.exists()) {
				//create new AudioMarker file
				audioMarkerFile.getParentFile().mkdirs(); //create parent directory
				audioMarkerFile.createNewFile();
				audioMarkerWriter = new PrintWriter(new BufferedWriter(new FileWriter(audioMarkerFile.getAbsolutePath())));
				audioMarkerWriter.println("Audio start at: " + Long.toString(start) );	//output audio markers here
				audioMarkerWriter.flush();
				audioMarkerWriter.close();
			}
									
		} catch (IOException e) {
			LogManager.err(10, "Recorder", "can't write to " + audioMarkerName, e);
		}
	}

	/**
	 * this class monitors if new message have come after ten
	 * seconds. Call this class's reset() to set the flag
	 * to false.
	 */
	private static class MessageMonitorThread extends Thread{
		/**
		 * Length of one sleep step, in seconds; the sleep call multiplies it by 1000 to get
		 * milliseconds.
		 */
		private static final int WAIT_SECONDS=10;
		int m_waitSeconds;
		private boolean m_saved; // set to false when reset is called
		private int m_count;
		private boolean m_stop;
		private final Recorder recorder;
		
		private MessageMonitorThread(Recorder recorder){
			super("Message Monitor ");
			this.recorder = recorder;
			m_waitSeconds =  WAIT_SECONDS;
			m_saved = true;
			m_count = 0 ;
			m_stop = false;
		}
		
		/**
		 * Starts the thread only if it is not already running, so repeated pleaseStart calls on a
		 * running monitor do not call Thread.start a second time.
		 */
		public void start(){
			if(!isAlive())
				super.start();
		}
				
		/**
		 * While m_saved is true, the thread just sleeps in 10-second steps. Calling reset clears
		 * m_saved and m_count. The m_count < 1 test then forces at least one more full sleep
		 * before the loop exits and createZip runs, after which m_saved is set back to true. Each
		 * reset during that sleep sets m_count to 0 again and restarts the wait. So createZip runs
		 * only after a full 10-second sleep with no reset.
		 */
		public void run(){
			while(!m_stop){
				try{
					m_count = 0;
					while(m_saved || m_count < 1){
						m_count++;
						if(m_stop)
						    break;
						// sleep is static, so this pauses the monitor thread itself.
						Thread.currentThread().sleep(m_waitSeconds*1000);
					}
					// A stop request skips the zip step, so pleaseStop never triggers a final
					// createZip.
					if(!m_stop){
					    recorder.m_messageSaver.createZip();
					    m_saved = true;
					}
				} catch (InterruptedException ex){
					LogManager.err(10,"Recorder","MessageMonitorThread can not sleep");
				}
			}
		}
		
		public void reset(){
			m_saved = false;
			m_count = 0 ;
		}
		
		public void pleaseStop(){
			m_stop = true;
		}
		
		public void pleaseStart(){
			m_stop = false;
			m_saved = true;
			start();
		}
	}
	
	private class StreamMessageListener implements GMS_MessageListener {
		/**
		 * The new stream is subscribed on a thread of its own: setting a listener stops the JMS
		 * session and waits for its delivering thread, which can be waiting for this one.
		 */
		public void onMessage(final GMS_Message m) {
			new Thread("Recorder subscriber") {
				public void run() {
					subscribe(m);
				}
			}.start();
		}

		private void subscribe(GMS_Message m) {
			synchronized (m_streams) {
			try {
				// The CreateStream property holds the name of the stream to record.
				String streamName =
					(String) m.getProperty("CreateStream");
				LogManager.log(
					10,
					"Recorder",
					"Received createstream msg.stream:"+new RecorderMessage(streamName,m));
				GMS_Stream stream =
					(GMS_Stream) m_streams.get(streamName);
				// only create stream if it does not already exists
				if (stream == null) {
					stream = createStream(streamName);
					m_streams.put(streamName, stream);
					GMS_StreamSubscriber subscriber = stream.createSubscriber();
					subscriber.setMessageListener(
						new MeetingMessageListener(streamName));
					LogManager.log(
					10,
					"Recorder",
					"create stream "
						+ streamName
						+ " and add listener to it");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
		public void onRequest(GMS_Message m, GMS_MessageReplyer replyer) {
		}
	}
}
