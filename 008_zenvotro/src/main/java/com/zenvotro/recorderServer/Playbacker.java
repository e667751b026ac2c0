/*
 * Replays a recorded meeting to the live meeting's sharedlets. The constructor reads the recorded
 * meeting's MajorEvents and AudioMarker text files into an ordered list of major events. It then
 * opens a public playback stream for replies and broadcasts, a private playback stream whose
 * listener takes commands, and a whiteboard publisher. A "play" command starts a PlaybackThread
 * that clears the whiteboard and fast-forwards earlier events so the sharedlets reach the right
 * state. The thread then reads the serialized messages of one or more events from events.zip and
 * hands them to the shared PlayDriver, where each zip entry is named by its event's start time.
 */
package com.zenvotro.recorderServer;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.util.misc.LogManager;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class Playbacker {

	private int m_port;

	private RecorderServer m_recorderServer;

	private String m_homePath;

	private String m_oldMeetingID; // meeting ID of the recorded session to play back

	private String m_meetingID; // the active meeting ID participating in

	private PlayDriver m_playdriver = null; // driver that plays the recorded messages

	private PlaybackThread m_playbackThread = null;

	/**
	 * Audio start time read from the AudioMarker file; stays -1 when the file is missing or its
	 * first line lacks the marker.
	 */
	private long m_audioStartTime = -1;

	private String m_audioMarkerFileName;

	private String m_majorFileName;

	private Vector m_majorEvents = new Vector(); // MajorEvent object vector

	/**
	 * Values are list positions stored as decimal Strings, e.g. the third kept event maps to "2";
	 * filled in step with m_majorEvents by getMajorEvents.
	 */
	private Hashtable m_eventID2Index = new Hashtable(); // eventID index to m_majorEvents

	/**
	 * Publishes replies and stop notices on the public playback stream, and is passed to every
	 * PlayDriver created here.
	 */
	private GMS_StreamPublisher m_publisherForPublic;

	private GMS_StreamSubscriber m_subscriberForPrivate; // receives playback commands

	private static final String TEMP_DIR = "temp";

	public static final String PLAYBACK = "playback";

	private static final String PLAYBACK_FILE_NAME = "EventObjects";

	/**
	 * Publisher on the whiteboard's public stream, used here only to send the clear message before
	 * a playback.
	 */
	private GMS_StreamPublisher m_wbPublisher;

	/**
	 * Order matters: the event list must be loaded before the driver learns the first event's
	 * time, and initialComm must run first so the driver gets a publisher; if initialComm fails,
	 * the driver receives a null publisher.
	 */
	public Playbacker(RecorderServer recorderServer) {
		m_recorderServer = recorderServer;
		m_homePath = m_recorderServer.getRecorderHomePath();

		// The recorded meeting's ID selects the folder under the home path that holds MajorEvents,
		// AudioMarker and events.zip, while m_meetingID is the live meeting.
		m_oldMeetingID = m_recorderServer.getOldMeetingID();
		m_meetingID = m_recorderServer.getMeetingId();
		m_majorFileName = "MajorEvents";
		m_audioMarkerFileName = "AudioMarker";

		getMajorEvents();

		initialComm();

		//pre-setup
		if (m_playdriver == null)
			m_playdriver = new PlayDriver(m_recorderServer.getCommunicationService(), m_publisherForPublic);
		if ((m_majorEvents.size()) > 0)
			m_playdriver.setTimeForFirstMajorMsg(((MajorEvent)m_majorEvents.elementAt(0)).getTime());

	}

	/**
	 * Finds each of the three streams by name or creates it when absent, so existing streams are
	 * reused. Any failure is logged and leaves the later publisher and subscriber fields null.
	 */
	private void initialComm() {
		CommunicationService commService = m_recorderServer.getCommunicationService();
		try {
			GMS_Stream streamForPublic = commService.findStream("application/x-sharedlet-playback/public");
			if (streamForPublic == null)
				streamForPublic = commService.createStream("application/x-sharedlet-playback/public");

			m_publisherForPublic = streamForPublic.createPublisher();

			GMS_Stream streamForPrivate = commService.findStream("application/x-sharedlet-playback/private");
			if (streamForPrivate == null)
				streamForPrivate = commService.createStream("application/x-sharedlet-playback/private");

			m_subscriberForPrivate = streamForPrivate.createSubscriber();
			// Commands sent on the private stream reach PlaybackMsgListener.onMessage.
			m_subscriberForPrivate.setMessageListener(new PlaybackMsgListener());

			String streamName = "application/x-sharedlet-whiteboard/" + "public";
			GMS_Stream stream = commService.findStream(streamName);
			if (stream == null) {
				stream = commService.createStream(streamName);
			}
			m_wbPublisher = stream.createPublisher();
		} catch (Exception e) {
			LogManager.err("Playback", "Unable to get comm service", e);
		}

	}

	/**
	 * Dispatches on the case-insensitive "command" property of text messages and ignores other
	 * message types. A missing command property makes equalsIgnoreCase throw, which the catch
	 * prints.
	 */
	private class PlaybackMsgListener implements GMS_MessageListener {
		public void onMessage(GMS_Message m) {
			try {
				if (m instanceof GMS_TextMessage) {

					GMS_TextMessage msg = (GMS_TextMessage) m;

					String command = (String) ((GMS_Message) msg).getProperty("command");
					if (command.equalsIgnoreCase("play")) {
						String majorEventID = (String) ((GMS_Message) msg).getProperty("eventid");
						String option = (String) ((GMS_Message) msg).getProperty("option");
						LogManager.log("Recorder", "======ready to playback " + majorEventID + "  option " + option);

						// Any earlier playback is stopped first, so the previous thread and the
						// driver halt before a new thread starts.
						stop();
						// Listener-started playbacks use type "real", which makes the thread pass
						// null sharedlet lists to the driver.
						m_playbackThread = new PlaybackThread(majorEventID, option, "real");
						m_playbackThread.start();
						return;

					} else if (command.equalsIgnoreCase("query")) {
						LogManager.log("Recorder", "===============receive query msg");
						sendMajorEvents();
						return;
					} else if (command.equalsIgnoreCase("pause")) {
						LogManager.log("Recorder", "===========set pause=======");
						if (m_playdriver != null)
							m_playdriver.setPause(true);
						return;
					} else if (command.equalsIgnoreCase("unpause")) {
						LogManager.log("Recorder", "===========unpause=======");
						if (m_playdriver != null)
							m_playdriver.setPause(false);
					}

					if (command.equalsIgnoreCase("stop")) {
						LogManager.log("Recorder", "======stop=========");
						stop();
						return;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onRequest(GMS_Message m, GMS_MessageReplyer replyer) {
		}
	}

	/**
	 * The message is built through the playback publisher but broadcast through the whiteboard
	 * publisher, tagged as coming from SystemRecorder, so whiteboard clients wipe their page
	 * before replay.
	 */
	private void broadcastClearWB() {
		try {
			GMS_TextMessage msg = (GMS_TextMessage) m_publisherForPublic.createMessage((short) 0, (short) 1);
			((GMS_Message) msg).setProperty("messagetype", "clear"); //only need to concern clear
			((GMS_Message) msg).setProperty("userid", "SystemRecorder");
			m_wbPublisher.broadcast(msg);
		} catch (GXO_Exception ge) {
			LogManager.err(10, "Playback", "can not create message to send clear wb msg");
		}
	}

	private void broadcastStop() {
		try {
			GMS_TextMessage msg = (GMS_TextMessage) m_publisherForPublic.createMessage((short) 0, (short) 1);
			((GMS_Message) msg).setProperty("command", "stop");
			m_publisherForPublic.broadcast(msg);
		} catch (GXO_Exception ge) {
			LogManager.err(10, "Playback", "can not create message to send stop msg");
		}
	}

	/**
	 * Answers a "query" with one flat message: a count plus per-event properties suffixed by
	 * position, e.g. eventid0, time0 and duration0 for the first event. Null descriptions are sent
	 * as a single space.
	 */
	private void sendMajorEvents() {
		try {
			GMS_TextMessage msg = (GMS_TextMessage) m_publisherForPublic.createMessage((short) 0, (short) 1);
			((GMS_Message) msg).setProperty("command", "majorevents");
			((GMS_Message) msg).setProperty("count", Integer.toString(m_majorEvents.size()));
			for (int i = 0; i < m_majorEvents.size(); i++) {
				MajorEvent majorEvent = (MajorEvent) m_majorEvents.elementAt(i);
				((GMS_Message) msg).setProperty(("eventid" + Integer.toString(i)), majorEvent.getEventID());
				((GMS_Message) msg).setProperty(("time" + Integer.toString(i)), Long.toString(majorEvent.getTime()));
				((GMS_Message) msg).setProperty(("duration" + Integer.toString(i)), Long.toString(majorEvent.getDuration()));
				String title = majorEvent.getTitle();
				if (title == null)
					title = " ";
				title = Integer.toString(i + 1);
				((GMS_Message) msg).setProperty(("title" + Integer.toString(i)), title);
				String description = majorEvent.getDescription();
				if (description == null)
					description = " ";
				((GMS_Message) msg).setProperty(("description" + Integer.toString(i)), description);
			}

			// audio_offset is the audio start minus the first event's time: audio at 1500 and
			// first event at 1000 gives 500; without an AudioMarker the -1 default gives -1001.
			if (m_majorEvents.size() > 0) {
				MajorEvent majorEvent = (MajorEvent) m_majorEvents.elementAt(0);
				long audioOffset = m_audioStartTime - majorEvent.getTime();
				((GMS_Message) msg).setProperty("audio_offset", Long.toString(audioOffset));
			} else {
				((GMS_Message) msg).setProperty("audio_offset", Long.toString(0));
			}

			m_publisherForPublic.broadcast(msg);
		} catch (GXO_Exception ge) {

			LogManager.err(10, "Playback", "can not create message to send major events");
		}
	}

	/**
	 * Rebuilds the event list and index map from scratch, so calling it again discards earlier
	 * results.
	 */
	private void getMajorEvents() {
		//clean first
		m_majorEvents.removeAllElements();
		m_eventID2Index.clear();

		String filename = m_homePath + File.separator + m_oldMeetingID + File.separator + m_majorFileName;
		try {

			BufferedReader in = new BufferedReader(new FileReader(filename));
			String inputLine = null;
			int count = 0;
			while ((inputLine = in.readLine()) != null) {
				// Expected line: "EventID= e1; Time= 1000; Duration= 500; Title= T; Description=
				// D; Streams= S; Begin= B". Each substring offset (9, 8, 12, 9, 15, 11, 9) is the
				// length of the marker just matched. Lines with any other prefix are skipped.
				if (inputLine.startsWith("EventID= ")) {
					String lastpart = inputLine.substring(9);
					if (lastpart == null)
						continue;

					// The Time, Duration, Title and Description markers are required: if one is
					// missing, indexOf gives -1 and substring throws
					// StringIndexOutOfBoundsException, which neither catch below handles.
					int index = lastpart.indexOf("; Time= ");
					String eventID = lastpart.substring(0, index); // eventID

					lastpart = lastpart.substring(index + 8);
					if (lastpart == null)
						continue;

					index = lastpart.indexOf("; Duration= ");
					String timeString = lastpart.substring(0, index); // Time --> long
					long time = -1;
					if (timeString != null)
						time = Long.parseLong(timeString);

					lastpart = lastpart.substring(index + 12);
					if (lastpart == null)
						continue;

					index = lastpart.indexOf("; Title= ");
					String durationString = lastpart.substring(0, index); // Duration --> long
					long duration = -1;
					if (durationString != null)
						duration = Long.parseLong(durationString);

					lastpart = lastpart.substring(index + 9);
					if (lastpart == null)
						continue;

					index = lastpart.indexOf("; Description= ");
					String title = lastpart.substring(0, index);

					lastpart = lastpart.substring(index + 15);
					if (lastpart == null)
						continue;

					String description = null;
					String streams = null;
					String streamAtBeginning = null;
					// Streams and Begin are optional; without Streams the rest of the line is the
					// description, and without Begin the rest is the stream list.
					index = lastpart.indexOf("; Streams= ");
					if (index >= 0) {
						description = lastpart.substring(0, index);

						lastpart = lastpart.substring(index + 11);
						if (lastpart == null)
							continue;

						index = lastpart.indexOf("; Begin= ");
						if (index > 0) {
							streams = lastpart.substring(0, index);

							// Begin is kept only when text follows its marker.
							if ((lastpart.length() > (index + 9)))
								streamAtBeginning = lastpart.substring(index + 9);
						} else
							streams = lastpart;
					} else {
						description = lastpart;
					}

					// Events with a negative time or duration are dropped and do not advance
					// count, so each stored index matches the event's position in m_majorEvents.
					if (eventID != null && time >= 0 && duration >= 0) {
						MajorEvent majorEvent = new MajorEvent();
						majorEvent.setEventID(eventID);
						majorEvent.setTime(time);
						majorEvent.setDuration(duration);
						majorEvent.setTitle(title);
						majorEvent.setDescription(description);
						if (streams != null)
							majorEvent.addStreams(streams);
						if (streamAtBeginning != null)
							majorEvent.setStreamAtBeginning(streamAtBeginning);

						m_majorEvents.addElement(majorEvent);
						m_eventID2Index.put(eventID, Integer.toString(count));

						count++;
					}
				}
			}
			in.close();
		} catch (FileNotFoundException fe) {
			LogManager.err(10, "Playback", "can not find major event file: " + filename);
		} catch (IOException fe) {
			LogManager.err(10, "Playback", "can not read major event file: " + filename);
		}

		// Only the first line of AudioMarker is read, expected as "Audio start at: <time>"; 16 is
		// that marker's length.
		filename = m_homePath + File.separator + m_oldMeetingID + File.separator + m_audioMarkerFileName;
		try {
			BufferedReader in = new BufferedReader(new FileReader(filename));
			String inputLine = in.readLine();
			if (inputLine != null && inputLine.length() > 0 && inputLine.startsWith("Audio start at: ")) {
				String start = inputLine.substring(16);
				if (start != null)
					m_audioStartTime = Long.parseLong(start);
			}

			in.close();

		} catch (FileNotFoundException fe) {
			LogManager.err(10, "Playback", "can not find audioMarker file: " + filename);
		} catch (IOException fe) {
			LogManager.err(10, "Playback", "can not read audioMarker file: " + filename);
		}

	}

	public void start() {

	}

	/**
	 * Halts the driver first, then ends the running thread, and clears the reference so a later
	 * play starts fresh.
	 */
	public void stop() {
		if (m_playdriver != null) {
			m_playdriver.forceStop();
		}

		if (m_playbackThread != null && m_playbackThread.isAlive())
			m_playbackThread.stop();
		m_playbackThread = null;
	}

	public String getHomePath() {
		return m_homePath;
	}

	public String getMode() {
		return m_recorderServer.getMode();
	}

	/**
	 * Plays an entry with duration -1 and no sharedlet list, both passed on to PlayDriver.
	 */
	public boolean playback(String entryName) {
		return playback(entryName, -1, null);
	}

	/**
	 * Opens the recorded meeting's events.zip, reads entry entryName as an object stream and
	 * returns the driver's result. An absent entry makes getEntry return null; the resulting
	 * NullPointerException is logged and false is returned, as for every other caught failure. The
	 * zip is closed in finally after the driver returns.
	 */
	public boolean playback(String entryName, long duration, Vector sharedlets) {
		// The driver is created lazily with the same first-event time the constructor sets.
		if (m_playdriver == null) {
			m_playdriver = new PlayDriver(m_recorderServer.getCommunicationService(), m_publisherForPublic);

			if ((m_majorEvents.size()) > 0) {
				m_playdriver.setTimeForFirstMajorMsg(((MajorEvent)m_majorEvents.elementAt(0)).getTime());
			}
		}

		ObjectInputStream in = null;
		ZipFile zipFile = null;
		LogManager.log(5, "Playbacker", "playback meeting " + m_oldMeetingID + ",Session " + entryName);
		try {
			zipFile = new ZipFile(m_homePath + File.separator + m_oldMeetingID + File.separator + "events.zip");
			in = new ObjectInputStream(zipFile.getInputStream(zipFile.getEntry(entryName)));
			if (in != null) {
				return m_playdriver.playback(in, duration, sharedlets);
			}

			return false;
		} catch (NullPointerException e) {
			LogManager.err("Playbacker", "The file or the session Name may not exist", e);
		} catch (ZipException e) {
			LogManager.err("Playbacker", "events.zip" + " is not zip format", e);
		} catch (EOFException e) {
			LogManager.log(5, "Playbacker", "Read Object finished.");
		} catch (IOException e) {
			LogManager.err("Playbacker", "events.zip" + " is not accessible", e);
		} finally {
			try {
				if (zipFile != null)
					zipFile.close();
			} catch (IOException e) {
			}
		}

		return false;
	}

	//===========================================
	class PlaybackThread extends Thread {
		String m_majorEventID;

		String m_option;

		String m_playbackType;

		public PlaybackThread(String majorEventID, String option, String playbackType) {
			m_majorEventID = majorEventID;
			m_option = option;
			m_playbackType = playbackType;
		}

		public void run() {
			if (m_majorEventID == null)
				return;

			// The event ID is mapped back to its list position; an unknown ID ends the thread
			// without touching the whiteboard.
			String tmp = (String) m_eventID2Index.get(m_majorEventID);
			if (tmp == null) {
				LogManager.err(10, "Playbacker", "no such major eventid to playback " + m_majorEventID);
				return;
			}
			int index = Integer.parseInt(tmp);
			if (index < 0 || index >= m_majorEvents.size()) {
				LogManager.log(10, "Playbacker", "can not find this major eventid " + m_majorEventID);
				return;
			}

			//clean whiteboard first
			broadcastClearWB();

			//fast forward earlier events so the sharedlets start in the right state
			preSetup(index);

			if (m_option.equalsIgnoreCase("single")) {
				MajorEvent majorEvent = (MajorEvent) m_majorEvents.elementAt(index);
				long duration = majorEvent.getDuration();
				long time = majorEvent.getTime();
				Vector sharedlets = null;
				// Only type "real" leaves sharedlets null; any other type passes an empty Vector
				// to PlayDriver.
				if (!m_playbackType.equalsIgnoreCase("real")) {
					sharedlets = new Vector();
				}
				// The zip entry name is the event's start time, e.g. an event at 1000 is read from
				// entry "1000".
				playback(Long.toString(time), duration, sharedlets);

				broadcastStop();
				LogManager.log(10, "Playback", "finish playback");
			} else if (m_option.equalsIgnoreCase("all")) {
				Vector sharedlets = null;
				if (!m_playbackType.equalsIgnoreCase("real")) {
					sharedlets = new Vector();
				}

				for (int i = index; i < m_majorEvents.size(); i++) {
					MajorEvent majorEvent = (MajorEvent) m_majorEvents.elementAt(i);
					String time = Long.toString(majorEvent.getTime());
					long duration = majorEvent.getDuration();
					// A failed event is logged, and the loop moves on to the next one.
					if (!playback(time, duration, sharedlets)) {
						LogManager.log(5, "Playbacker", "something wrong in playing msg: " + time);
					}
				}
				LogManager.log(10, "Playback", "finish playback");

				broadcastStop();
			} else {
				LogManager.log(10, "Playbacker", "the playback option is not correct: " + m_option);
			}

			LogManager.log(5, "Playbacker", "finishing playback");

		}
	}

	/**
	 * For each of the whiteboard, SD and layout streams, finds the latest event before index that
	 * carries it. It then replays events from the earliest of those up to index-1, asking the
	 * driver to fast-forward each stream only at its chosen event. Index 0 needs no setup.
	 */
	private void preSetup(int index) {
		if (index == 0) // first msg
			return;

		int indexWB = 0;
		int indexSD = 0;
		int indexLS = 0;

		//1. decide which kinds of initialization
		MajorEvent majorEvent = (MajorEvent) m_majorEvents.elementAt(index);

		String streamAtBeginning = majorEvent.getStreamAtBeginning();
		// If the target event itself begins with a stream, that stream's index is set to index, so
		// no earlier event is used for it; a whiteboard or layout start also pins SD to index.
		if (streamAtBeginning != null) {
			if (streamAtBeginning.indexOf("application/x-sharedlet-whiteboard") >= 0) {
				indexWB = index;
				indexSD = index; // wb always after SD layout
			}
			if (streamAtBeginning.indexOf("application/x-sharedlet-sd") >= 0)
				indexSD = index;

			if (streamAtBeginning.indexOf("application/x-sharedletservice-layout") >= 0) {
				indexLS = index;
				indexSD = index; // wb always after SD layout
			}
		}

		// Zero means not found, so the scan stops at 1, and a stream found in no event from 1 up
		// falls back to event 0. Example: index 5 with whiteboard at 3, SD at 4 and layout at 2
		// gives indexWB 3, indexSD 4 and indexLS 2.
		for (int i = index - 1; i > 0; i--) {
			majorEvent = (MajorEvent) m_majorEvents.elementAt(i);
			if (indexWB == 0 && majorEvent.hasStream("application/x-sharedlet-whiteboard"))
				indexWB = i;
			if (indexSD == 0 && majorEvent.hasStream("application/x-sharedlet-sd"))
				indexSD = i;
			if (indexLS == 0 && majorEvent.hasStream("application/x-sharedletservice-layout"))
				indexLS = i;

			if (indexWB > 0 && indexSD > 0 && indexLS > 0)
				break;
		}

		// SD is not fast-forwarded before layout: with SD at 2 and layout at 4, SD moves to 4.
		if (indexSD < indexLS) indexSD = indexLS; //SD first
		// start is the smallest of the three indexes, 2 in the example above, so events 2, 3 and 4
		// are replayed.
		int start = indexWB;
		if (start > indexSD) start = indexSD;
		if (start > indexLS) start = indexLS;

		// The same Vector instance is passed to every fForward call in the loop below.
		Vector playSharedlets = new Vector();

		// fast forward the events before index
		for (int i = start; i < index; i++) {
			// Names only the streams whose chosen index is i, and stays empty for events between
			// those indexes.
			Vector ffSharedlets = new Vector();
			if (indexWB == i) {
				ffSharedlets.addElement("application/x-sharedlet-whiteboard");
			}

			if (indexSD == i) {
				ffSharedlets.addElement("application/x-sharedlet-sd");
			}

			if (indexLS == i) {
				ffSharedlets.addElement("application/x-sharedletservice-layout");
			}

			majorEvent = (MajorEvent) m_majorEvents.elementAt(i);
			String time = Long.toString(majorEvent.getTime());
			fForward(playSharedlets, ffSharedlets, time);

		}

		{
			//a little bit delay for SD full update to really finish
			if (indexSD == index) {
				// Runs only when the target event itself begins with an SD, whiteboard or layout
				// stream, giving the SD update time before playback starts.
				try {
					LogManager.log(10, "Playbacker", "sleep 0.5 second to make sure SD full update correctly");
					Thread.currentThread();
					Thread.sleep(1000);
				} catch (InterruptedException exc) {
				}
			}
		}
	}

	/**
	 * Follows the same path as playback(): it opens the same zip entry but hands the stream to
	 * PlayDriver.fForward with the two sharedlet lists; failures are only logged.
	 */
	public void fForward(Vector playSharedlets, Vector ffSharedlets, String entryName) {
		if (m_playdriver == null) {
			m_playdriver = new PlayDriver(m_recorderServer.getCommunicationService(), m_publisherForPublic);

			if ((m_majorEvents.size()) > 0) {
				m_playdriver.setTimeForFirstMajorMsg(((MajorEvent)m_majorEvents.elementAt(0)).getTime());
			}
		}

		ObjectInputStream in = null;
		ZipFile zipFile = null;
		LogManager.log(5, "Playbacker", "fast forward meeting " + m_oldMeetingID + ",Session " + entryName);
		try {
			zipFile = new ZipFile(m_homePath + File.separator + m_oldMeetingID + File.separator + "events.zip");
			in = new ObjectInputStream(zipFile.getInputStream(zipFile.getEntry(entryName)));
			if (in != null) {
				m_playdriver.fForward(in, playSharedlets, ffSharedlets);
			}
		} catch (NullPointerException e) {
			LogManager.err("Playbacker", "The file or the session Name may not exist", e);
		} catch (ZipException e) {
			LogManager.err("Playbacker", "events.zip" + " is not zip format", e);
		} catch (EOFException e) {
			LogManager.log(5, "Playbacker", "Read Object finished.");
		} catch (IOException e) {
			LogManager.err("Playbacker", "events.zip" + " is not accessible", e);
		} finally {
			try {
				if (zipFile != null)
					zipFile.close();
			} catch (IOException e) {
			}
		}

	}

	// copies each major event entry of events.zip into a temp file
	private void createTmpFilesFromZip() {
		// Starts from an empty temp directory; then each event's entry is copied object by object
		// into temp/<event time>, opening events.zip again for every event.
		cleanTemp();

		long start = System.currentTimeMillis();

		for (int i = 0; i < m_majorEvents.size(); i++) {
			try {
				ZipFile zipFile = new ZipFile(m_homePath + File.separator + m_oldMeetingID + File.separator + "events.zip");
				MajorEvent majorEvent = (MajorEvent) m_majorEvents.elementAt(i);
				String entryName = Long.toString(majorEvent.getTime());
				ObjectInputStream in = new ObjectInputStream(zipFile.getInputStream(zipFile.getEntry(entryName)));

				LogManager.log(5, "Playbacker", " ===============create tmp file for Session " + entryName);
				ObjectOutputStream out = newOutputStream(entryName);

				RecorderMessage rMsg;
				while ((rMsg = (RecorderMessage) in.readObject()) != null) {
					out.writeObject(rMsg);
				}
				out.flush();
				out.close();
				in.close();
				zipFile.close();
			} catch (NullPointerException e) {
				LogManager.err("Playbacker", "The file or the session Name may not exist", e);
			} catch (ZipException e) {
				LogManager.err("Playbacker", "events.zip" + " is not zip format", e);
			} catch (EOFException e) {
				LogManager.log(5, "Playbacker", "Read Object finished.");
			} catch (IOException e) {
				LogManager.err("Playbacker", "events.zip" + " is not accessible", e);
			} catch (ClassNotFoundException ce) {
				LogManager.err("Playbacker", "Class can not be found", ce);
			}
		}

		long end = System.currentTimeMillis();

	}

	/**
	 * Deletes every file directly inside the temp directory and then the directory itself; nothing
	 * happens when the directory does not exist.
	 */
	private void cleanTemp() {
		File dir = new File(m_homePath + File.separator + m_oldMeetingID + File.separator + TEMP_DIR);
		if (dir.exists()) {
			dir.mkdirs();

			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++)
				files[i].delete();

			dir.delete();
		}
	}

	/**
	 * Opens temp/<fileName> under the recorded meeting's folder, or logs and returns null when the
	 * file cannot be opened.
	 */
	private ObjectInputStream newInputStream(String fileName) {
		File file = null;
		try {
			file = new File(m_homePath + File.separator + m_oldMeetingID + File.separator + TEMP_DIR, fileName);
			FileInputStream fin = new FileInputStream(file.getAbsolutePath());

			LogManager.log(5, "Playbacker", "create input stream for temp file " + file.getAbsolutePath());
			return new ObjectInputStream(fin);
		} catch (IOException e) {
			LogManager.err("Playbacker", "Failed to create inputstream  " + fileName, e);
		}
		return null;
	}

	/**
	 * Creates temp/<fileName> afresh, removing any old file and making the temp directory if
	 * needed, and returns an object stream over it, or null on failure.
	 */
	private ObjectOutputStream newOutputStream(String fileName) {

		File file = null;
		try {
			file = new File(m_homePath + File.separator + m_oldMeetingID + File.separator + TEMP_DIR, fileName);
			file.delete();
			file.getParentFile().mkdirs();
			file.createNewFile();

			FileOutputStream fout = new FileOutputStream(file.getAbsolutePath(), true);
			LogManager.log(5, "Playbacker", "create temp file " + file.getAbsolutePath());
			return new ObjectOutputStream(fout);
		} catch (IOException e) {
			LogManager.err("Playbacker", "Failed to create file " + fileName, e);
		}

		return null;
	}

	/**
	 * Marks the active meeting's playbacker as ready through a JVM system property named
	 * "Playbacker" plus the meeting ID.
	 */
	private void setServerReady() {

		String token = "Playbacker" + m_meetingID;

		System.setProperty(token, "ready");
	}

}
