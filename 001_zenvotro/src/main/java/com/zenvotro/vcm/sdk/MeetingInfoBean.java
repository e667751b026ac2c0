/*
 * Holds the process-wide list of meetings, ordered by start time, and shares changes with peer
 * servers through a publish/subscribe stream. init scans each folder under the install directory's
 * meeting folder and loads its vc.config. It either lists the meeting or records its ID as
 * obsolete, then opens the stream; every public method runs init first if it has not yet run.
 * setConfig and removeMeeting change local state, then broadcast an add or remove command carrying
 * the meeting ID, while incoming messages go to MyMessageListener. removeLocalMeeting also runs an
 * external command for the meeting's folder.
 */
package com.zenvotro.vcm.sdk;

import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class MeetingInfoBean
{
	private static Vector			m_meetings				= new Vector();

	/**
	 * Filled only by init, with IDs of meetings whose stop time lay more than KEEP_ALIVE_TIME in
	 * the past; these are never added to m_meetings.
	 */
	private static Vector			m_obsoleteMeetingIDs	= new Vector();

	// 1 week.
	private static long				KEEP_ALIVE_TIME			= 7 * 24 * 60 * 60 * 1000;

	public static String			PROPERTY_COMMAND		= "c";

	public static String			PROPERTY_MEETINGID		= "m";

	public static String			COMMAND_ADD_MEETING		= "am";

	public static String			COMMAND_REMOVE_MEETING	= "rm";

	private static boolean			s_initialized			= false;

	static private GMS_Stream				m_stream;

	static private GMS_StreamPublisher		m_publisher;

	static private GMS_StreamSubscriber	m_subscriber;


	/**
	 * Any exception here propagates to init, which logs it; m_publisher then stays null, so
	 * sendMessage does nothing.
	 */
	private static synchronized void initComm() throws Exception
	{
		m_stream = MeetingSynComm.createStream("meetingInfoBean");
		m_subscriber = m_stream.createSubscriber();
		m_subscriber.setMessageListener(new MyMessageListener());

		m_publisher = m_stream.createPublisher();
	}

	public static synchronized void init()
	{
		if (s_initialized) return;

		long currentTimeMillis = System.currentTimeMillis();
		String installDir = System.getProperty("zenvotro.installdir");

		File meetingRootDir = new File(installDir, "meeting");
		if (meetingRootDir == null)
		{
			s_initialized = true;
			return;
		}
		String[] dirs = meetingRootDir.list();
		// No meeting folder yet: nothing to load, but the communication is still set up below.
		if (dirs == null) dirs = new String[0];
		for (int i = 0; i < dirs.length; i++)
		{
			String meetingID = dirs[i];

			// Ensure this is a valid directory.
			if (!(new File(meetingRootDir, meetingID).isDirectory())) continue;

			String configFileName = installDir +
					"/" + "meeting/" + meetingID + "/vc.config";
			FileInputStream fis = null;
			MeetingProperties meetingConfig = null;
			try
			{
				fis = new FileInputStream(configFileName);
				meetingConfig = new MeetingProperties();
				meetingConfig.load(fis);
				fis.close();

				long meetingStopTimeMillis = getMeetingStopTime(meetingConfig);
				// A config with no parsable StopTimeMillis yields Long.MAX_VALUE, so the
				// difference is negative and the meeting is kept. Example: a stop time eight days
				// ago gives 691,200,000, above the limit, so the ID goes to the obsolete list.
				if (currentTimeMillis - meetingStopTimeMillis > KEEP_ALIVE_TIME)
				{
					m_obsoleteMeetingIDs.addElement(meetingID);
				} else
				{
					addAMeeting(meetingID, meetingConfig);
				}
			} catch (FileNotFoundException fnfe)
			{
				// A meeting folder without vc.config is logged and skipped, and appears in neither
				// list.
				LogManager.err("MeetingInfoBean", "Cannot find config file: " + configFileName);
			} catch (IOException ex)
			{
				LogManager.err("MeetingInfoBean",
						"Uable to load or close file input stream for: " +
								configFileName);
			}
		}

		// Set up the communication used to share the meeting info. If it
		// cannot be established, the error is logged and the meeting info
		// stays local.
		try
		{
			initComm();
		} catch (Exception e)
		{
			LogManager.err("MeetingInfoBean", "Unable to initialize communication to SonicMQ server", e);
		}

		// Set even when communication failed, so init is not retried and broadcasts stay disabled.
		s_initialized = true;
	}

	public static synchronized void removeMeeting(String meetingID)
	{
		if (!s_initialized) init();
		removeLocalMeeting(meetingID);
		sendMessage(COMMAND_REMOVE_MEETING, meetingID, null);
	}

	public static synchronized void removeLocalMeeting(String meetingID)
	{
		if (!s_initialized) init();
		// Meeting.equals compares IDs only, so a Meeting built with a null config matches the
		// stored entry.
		m_meetings.remove(new Meeting(meetingID, null));

		String installDir = System.getProperty("zenvotro.installdir");
		File meetingDir = new File(installDir +
				"/" + "meeting/" + meetingID);

		// Removing the meeting removes the entire directory, so just
		// exec an external command
		String p = System.getProperty("zenvotro.vcm.vcs.delmeeting");
		try
		{
			// The meeting ID is passed as a single argument
			StringTokenizer tokens = new StringTokenizer(p);
			// The command is the property split on whitespace, plus the meeting ID as the last
			// element: "cmd -q" and ID 42 give [cmd, -q, 42].
			String[] command = new String[tokens.countTokens() + 1];
			for (int i = 0; tokens.hasMoreTokens(); i++)
				command[i] = tokens.nextToken();
			command[command.length - 1] = meetingID;
			Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			// waitFor blocks the caller, which still holds the class lock, until the command ends;
			// a non-zero exit is only logged.
			process.waitFor();
			if (process.exitValue() != 0)
			{
				LogManager.err("MeetingInfoBean", "Unable to remove meeting "
						+ meetingID);
				LogManager.err("MeetingInfoBean", "- Command was: " + p
						+ " " + meetingID);
			}
		} catch (Exception e)
		{
			LogManager.err("MeetingInfoBean",
					"Exception while executing delete for meeting: "
							+ meetingID);
			LogManager.err("MeetingInfoBean", "- Command was: " + p
					+ " " + meetingID);
		}

	}

	public synchronized void setConfig(String meetingID,
			MeetingProperties config)
	{
		if (!s_initialized) init();
		addAMeeting(meetingID, config);
		// this server keeps the meeting's folder and vc.config too, as its peers do on the message
		MyMessageListener.saveToDisk(meetingID, config);
		// The config travels as the message body, so peers receive the full settings and not only
		// the ID.
		sendMessage(COMMAND_ADD_MEETING, meetingID, config);
	}

	public synchronized MeetingProperties getConfig(String meetingID)
	{
		if (!s_initialized) init();
		for (int i = 0; i < m_meetings.size(); i++)
		{
			Meeting meeting = (Meeting) m_meetings.elementAt(i);
			if (meeting.getMeetingID().equals(meetingID))
				return meeting.getConfig();
		}

		return null;
	}

	public synchronized Vector getObsoleteMeetingIDs()
	{
		if (!s_initialized) init();
		// Returns the shared vector itself, filled once by init.
		return m_obsoleteMeetingIDs;
	}

	public synchronized Vector getAliveMeetingIDs()
	{
		if (!s_initialized) init();
		// A new vector, so callers get a snapshot of the IDs in start-time order.
		Vector aliveMeetingIDs = new Vector();
		for (int i = 0; i < m_meetings.size(); i++)
			aliveMeetingIDs.addElement(((Meeting) m_meetings
					.elementAt(i)).getMeetingID());
		return aliveMeetingIDs;
	}

	protected static synchronized void addAMeeting(String meetingID,
			MeetingProperties conf)
	{
		/**
		 * Add meeting information in ascending order of start time.
		 */

		if (m_meetings.size() == 0)
		{
			m_meetings.add(0, new Meeting(meetingID, conf));
		} else
		{
			// Dropping an existing entry with the same ID first makes this an update rather than a
			// duplicate.
			for (int i = 0; i < m_meetings.size(); i++)
			{
				if (((Meeting) m_meetings.elementAt(i)).getMeetingID()
						.equals(meetingID))
				{
					m_meetings.remove(i);
				}
			}

			long startTime = getMeetingStartTime(conf);
			// Inserts before the first meeting that starts later. Example: start times [100, 300]
			// and a new 200 give [100, 200, 300]; an equal start time goes after the existing one.
			for (int i = 0; i < m_meetings.size(); i++)
			{
				Meeting meeting = (Meeting) m_meetings.elementAt(i);
				long temp = getMeetingStartTime(meeting.getConfig());
				if (startTime < temp)
				{
					m_meetings.add(i, new Meeting(meetingID, conf));
					return;
				}
			}

			m_meetings.add(new Meeting(meetingID, conf));
		}
	}

	private static long getMeetingStartTime(MeetingProperties conf)
	{
		// A missing or unparsable StartTimeMillis becomes Long.MAX_VALUE, which sorts the meeting
		// to the end.
		long startTime = Long.MAX_VALUE;
		try
		{
			startTime = Long.parseLong(conf
					.getProperty("StartTimeMillis"));
		} catch (NumberFormatException nfe)
		{
			LogManager.err("MeetingInfoBean",
					"Cannot parse meeting start time");
		}
		return startTime;
	}

	private static long getMeetingStopTime(MeetingProperties conf)
	{
		long stopTime = Long.MAX_VALUE;
		try
		{
			stopTime = Long.parseLong(conf
					.getProperty("StopTimeMillis"));
		} catch (NumberFormatException nfe)
		{
			LogManager.err("MeetingInfoBean",
					"Cannot parse meeting stop time");
		}
		return stopTime;
	}

	/**
	 * Broadcasts a meeting command with the command and meeting ID as
	 * properties.
	 * 
	 * @param command
	 *            The command to broadcast.
	 * @param meetingID
	 *            The meeting the command applies to.
	 * @param config
	 *            If not null, this becomes the contents (body) of the message.
	 */
	private static synchronized void sendMessage(String command,
			String meetingID, MeetingProperties config)
	{
		// If the session was not initialized, then don't initiate a sending
		if (m_publisher == null) return;

		try
		{
			// create the message
			GMS_ObjectMessage msg = (GMS_ObjectMessage) m_publisher.createMessage((short) 0, (short) 3);
			msg.setProperty(PROPERTY_MEETINGID, meetingID);
			msg.setProperty(PROPERTY_COMMAND, command);

			if (config != null)
			{
				msg.setObject(config);
			}

			// broadcast the message
			m_publisher.broadcast(msg);

		} catch (GXO_Exception jex)
		{
			// Send failures are logged and swallowed, so the local change stays even if peers
			// never get it.
			LogManager.err("MeetingInfoBean", "Unable to send message",
					jex);
		} catch (Exception Ex)
		{
			LogManager.err("MeetingInfoBean",
					"Unknown error occurs...", Ex);
		}
	}

}
