package com.zenvotro.vcm.util;

import java.util.StringTokenizer;

/**
 * Runs the configured httpd creation command and returns the result.
 * You have to set all the properties correctly.
 */
public class HttpdControl {
	
	private String file = System.getProperty("zenvotro.vcm.http.creationfile");

public boolean execute(String userID, String meetingID, String password) throws java.io.IOException{
	return execute(userID, meetingID, password,null);
}

/**
 * This calls the configured command to update the guest user.
 */
public boolean execute(String userID, String meetingID, String password, String type) throws java.io.IOException{
	boolean done = false;
	int result = 1;  //not ok.
	int time =2000;
	if(type ==null) 
		type ="";
	String[] args = type.length() == 0
		? new String[] {userID, meetingID, password}
		: new String[] {userID, meetingID, password, type};
	Process p = new ProcessBuilder(buildCommand(String.valueOf(file), args)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	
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
	p.destroy();
	p.getOutputStream().close();
	if(result !=0) {
		return false;
	} else {
		return true;
	}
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
} //end of class
