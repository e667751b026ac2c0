package com.zenvotro.vcm.util;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Runs the configured httpd update commands and returns the result.
 * You have to set all the properties correctly.
 */
public class FellowHttpdUpdate {
	
	private String changePassword = System.getProperty("zenvotro.vcm.http.changepasswordfile");
	private String cancel = System.getProperty("zenvotro.vcm.http.cancelmeetingfile");
	private String toPublic = System.getProperty("zenvotro.vcm.http.topublic");
	private String fellowToPublic = System.getProperty("zenvotro.vcm.http.fellowtopublic");
	private String toProtected = System.getProperty("zenvotro.vcm.http.toprotected");
	private String fellowToProtected = System.getProperty("zenvotro.vcm.http.fellowtoprotected");
	private String toInvitation = System.getProperty("zenvotro.vcm.http.toinvitation");
	private String fellowToInvitation = System.getProperty("zenvotro.vcm.http.fellowtoinvitation");

/**
 * Cancel a meeting.
 */
public boolean cancelMeeting(String meetingID) throws java.io.IOException {

    return execute(String.valueOf(cancel), new String[] {meetingID});
}
/**
 * change the password for the meetingjsp
 */
public boolean changePassword(String userID, String meetingID, String newPassword) throws java.io.IOException {

	return execute(String.valueOf(changePassword), new String[] {userID, meetingID, newPassword});
}
/**
 * Delete a meeting.
 */
public boolean deleteMeeting(String meetingID) throws java.io.IOException {
    return cancelMeeting(meetingID);
}
/**
 * Function for execute a command
 */
 private boolean execute(String cmd) throws java.io.IOException {
	return execute(cmd, new String[0]);
}

/**
 * Builds the argument array from the configured command and the given arguments,
 * each argument being passed as a single element.
 */
private static String[] buildCommand(String command, String[] args) {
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
 * Function for execute a command with its arguments
 */
private boolean execute(String command, String[] args) throws java.io.IOException {
	boolean done = false;
	int result = 1;  //not ok.
	int time = 2000;
	Process p = new ProcessBuilder(buildCommand(command, args)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	p.getOutputStream().close();

	try {
	// waiting for the command to execute
	for(int count= 0; !done && count <5 ; count ++) {

		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
		try {
			result=p.exitValue();
			done = true;
		} catch (Exception e) {
			time = time*2;
		}
	}
	} finally {
		if (!done) {
			p.destroy();
		}
	}
	if(result !=0) {
		return false;
	} else {
		return true;
	}
}
/**
 * Recover a cancelled meeting.
 */
public boolean recoverMeeting(String meetingID) throws java.io.IOException{
    
    return execute(String.valueOf(cancel), new String[] {meetingID, "BACK"});
    	
}

/**
 * Change the meeting to invitation only
 */
public boolean toInvitation(String hostID, String meetingID, String hostPassword, 
		java.util.Hashtable participant) throws java.io.IOException {

	boolean ok = true;
	int failedcount = 0;
	// Make host password public first
	ok = execute(String.valueOf(fellowToInvitation), new String[] {hostID, meetingID, hostPassword, "PUT"});
	if (ok) {
		Enumeration keys = participant.keys();
		while (keys.hasMoreElements()) {
			String userID = (String) keys.nextElement();
			String passwd = (String) participant.get(userID);
		    ok = execute(String.valueOf(fellowToInvitation), new String[] {userID, meetingID, passwd, "GET"});
		    if (!ok) {
		    	failedcount++;
		    }
		}
		ok = failedcount == 0;
	}
    return ok;
}

/**
 * Change the meeting to invitation only
 */
public boolean toInvitation(String meetingID, java.util.Hashtable participant) throws java.io.IOException {

	// Make host password public first 
	boolean ok = execute(String.valueOf(toInvitation), new String[] {meetingID, "PUT"});
	if (ok) {
		Enumeration keys = participant.keys();
		int failedcount = 0;
		while (keys.hasMoreElements()) {
			String userID = (String) keys.nextElement();
			String passwd = (String) participant.get(userID);
		    ok = execute(String.valueOf(toInvitation), new String[] {meetingID, userID, passwd});
		    if(!ok) {
		    	failedcount++;
		    }
		}
		ok = failedcount == 0;
	}
    return ok;
}
/**
 * Change the meeting to protected
 */
public boolean toProtected(String meetingID, String meetingPassword) throws java.io.IOException {

	return execute(String.valueOf(toProtected), new String[] {meetingID, meetingPassword});
}
/**
 * Change the meeting to protected
 */
public boolean toProtected(String hostID, String meetingID, String hostPassword, String meetingPassword) throws java.io.IOException {

	return execute(String.valueOf(fellowToProtected), new String[] {hostID, meetingID, hostPassword, meetingPassword});
}
/**
 * Change the meeting to public
 */
public boolean toPublic(String meetingID) throws java.io.IOException {    
    return  execute(String.valueOf(toPublic), new String[] {meetingID});
}
/**
 * Change the meeting to public
 */
public boolean toPublic(String hostID, String meetingID, String hostPassword) throws java.io.IOException {    
    return  execute(String.valueOf(fellowToPublic), new String[] {hostID, meetingID, hostPassword});
}
}
