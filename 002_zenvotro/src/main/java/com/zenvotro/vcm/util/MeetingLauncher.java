/*
 * Launches external commands, configured through system properties, to start or stop a session for
 * a meeting ID. start and stop re-read their properties when null and split the configured command
 * into words, appending the meeting arguments as whole elements. They hand the result to execute,
 * which starts the process with two threads echoing its standard output and error to System.out. A
 * launch counts as success once the process starts; its exit status is not awaited, and the static
 * m_startUsing and m_stopUsing flags are cleared on every return path.
 */
package com.zenvotro.vcm.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Starts and stops VCM sessions through the configured external commands.
 * You have to set all the properties correctly.
 */
public class MeetingLauncher {
	private static String m_cmd = System.getProperty("zenvotro.vcm.vcs.startvcrfile");
	private static String m_interfaceFile = System.getProperty("zenvotro.vcs.session.interfaceurl");
	private static String m_userInterfaceURL = System.getProperty("zenvotro.vcs.participant.interfaceurl");
	private static String m_stop = System.getProperty("zenvotro.vcm.vcs.stopvcrfile");	
	private static boolean m_startUsing = false, m_stopUsing = false;
	/**
	 * Function to execute a command, echoing its output
	 */
	private static boolean execute(String cmd) throws java.io.IOException {
		return execute(buildCommand(cmd, new String[0]));
	}

	/**
	 * Builds the argument array from the configured command and the given arguments,
	 * each argument being passed as a single element.
	 */
	private static String[] buildCommand(String command, String[] args) {
		// Splits the configured command on whitespace, then appends each argument unchanged as one
		// element, so "run.sh -v" with {"42"} gives {"run.sh", "-v", "42"}; a value containing
		// spaces stays a single argument.
		StringTokenizer st = new StringTokenizer(command);
		String[] cmd = new String[st.countTokens() + args.length];
		int i = 0;
		while (st.hasMoreTokens()) {
			cmd[i++] = st.nextToken();
		}
		for (int j = 0; j < args.length; j++) {
			cmd[i++] = String.valueOf(args[j]);
		}
		return cmd;
	}

	/**
	 * Function to execute a command with its arguments, echoing its output
	 */
	private static boolean execute(String[] cmd) throws java.io.IOException {

		boolean done;
		 
		int result = 1,  //not ok.
			time = 2000,  // waiting time for the command to execute
			count = 0;

		done = false;
		Process p = Runtime.getRuntime().exec(cmd);
	
		InputStream stdout = p.getInputStream();
		final LineNumberReader reader = 
			new LineNumberReader(new InputStreamReader(stdout));
		// Each reader thread drains one stream line by line until it closes, so the child does not
		// stall on a full output pipe; read errors end the thread silently.
		Thread ts = new Thread() {
			public void run() { 
				String line;
				try {
				while((line = reader.readLine()) != null) {
					System.out.println(line);
				}
				} catch (java.io.IOException e) {}
			}
		};
		
		InputStream stderr = p.getErrorStream();
		final LineNumberReader ereader = 
			new LineNumberReader(new InputStreamReader(stderr));
		Thread tt = new Thread() {
			public void run() { 
				String line;
				try {
				while((line = ereader.readLine()) != null) {
					System.out.println(line);
				}
				} catch (java.io.IOException e) {}
			}
		};		
		ts.start();
		tt.start();
		// Returns as soon as both threads start, without waiting for the process or reading its
		// exit value.
		return true;
	}

	// Public Methods
	/**
	 * This start a VCM session
	 */
	synchronized public static boolean start(String meetingID) {
		boolean b = false;
		while (m_startUsing) {
			try {
				Thread.currentThread().sleep((int) (Math.random()*10));
			} catch (Exception e) {}
		}
		m_startUsing = true;	
		// Retries reading the three properties up to ten times while any is null; if one stays
		// null, String.valueOf and the appends turn it into the text "null".
		for(int n = 0; (m_cmd == null || m_interfaceFile == null ||
			m_userInterfaceURL == null) && n<10; n++) {
			m_cmd = System.getProperty("zenvotro.vcm.vcs.startvcrfile");
			m_interfaceFile = System.getProperty("zenvotro.vcs.session.interfaceurl");
			m_userInterfaceURL = System.getProperty("zenvotro.vcs.participant.interfaceurl");
		}
		
		try {
			// This quoted string is only logged; the process receives the unquoted -D arguments
			// built just below, each as a single element.
			String cmd = new StringBuffer(String.valueOf(m_cmd)).append(" \"-DmeetingID=").append(meetingID).append("\"")
				.append(" \"-Djsp=").append(m_interfaceFile).append("\"")
				.append(" \"-DuserJsp=").append(m_userInterfaceURL).append("\"").toString();
			System.out.println(new StringBuffer("MeetingLauncher: Executing - ").append(cmd).toString());		
			b = execute(buildCommand(String.valueOf(m_cmd), new String[] {
				"-DmeetingID=" + meetingID,
				"-Djsp=" + m_interfaceFile,
				"-DuserJsp=" + m_userInterfaceURL}));
		} catch (Exception e) {
			// Clears the busy flag before returning false, so later calls are not left waiting.
			m_startUsing = false;
			return false;
		}
		m_startUsing = false;
		return b;
	}
	/**
	 * This start a VCM session
	 */
	public static boolean start(Hashtable meetingInfo) {
		try {
			String meetingID;

			// Returns false rather than throwing when MEETINGID is missing, empty or not a String,
			// since every exception here is caught.
			Object o = meetingInfo.get("MEETINGID");
			if (o == null)
				throw new Exception("Got to have the MeetingID for this method");
			meetingID = (String)o;
			if (meetingID.length() == 0)
				throw new Exception("MeetingID got to be something");
			return start(meetingID);
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * This stops the VCM session
	 */
	synchronized public static boolean stop(String meetingID) {
		boolean b = false;
		for(int n = 0; m_stop == null && n<10; n++) {
			m_stop = System.getProperty("zenvotro.vcm.vcs.stopvcrfile");
		}
		while (m_stopUsing) {
			try {
				Thread.currentThread().sleep((int) (Math.random()*10));
			} catch (Exception e) {}
		}
		m_stopUsing = true;
		try {
			// Exceptions from launching, such as an IOException when the command cannot be
			// started, make this return false.
			b = execute(buildCommand(String.valueOf(m_stop), new String[] {meetingID}));
		} catch (Exception e) {
			m_stopUsing = false;
			return false;
		}
		m_stopUsing = false;
		return b;
	}
	/**
	 * This stops the VCM session
	 */
	public static boolean stop(Hashtable meetingInfo) {
		try {
			String meetingID;

			Object o = meetingInfo.get("MEETINGID");
			if (o == null)
				throw new Exception("Got to have the MeetingID for this method");
			meetingID = (String)o;
			if (meetingID.length() == 0)
				throw new Exception("MeetingID got to be something");
			return stop(meetingID);
		} catch (Exception e) {
			return false;
		}
	}
}
