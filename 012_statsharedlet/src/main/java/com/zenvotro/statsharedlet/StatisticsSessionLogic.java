/*
 * Collects per-user attendance for one meeting and, at shutdown, writes it to a billing file and
 * to the log. init must run first: it registers this object as a session listener, reads the
 * meeting ID and stamps the start time. userJoined and userLeft then add or extend
 * AttendanceRecord entries in a table keyed by user ID, and they lock that table while they do it.
 * shutdown reads the table to write one row per user plus a session total, then logs a readable
 * summary.
 */
package com.zenvotro.statsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.naming.Context;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.util.misc.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class StatisticsSessionLogic implements SharedletSessionLogic, SessionListener {
    /*
     * Statistics Sharedlet Service Logic --------------------------------------
     * This attaches to an empty sharedlet, records users that joined and left
     * the meeting, and on shutdown writes a billing log and logs the statistics.
     */

    public static final char PATH_SEPARATOR = '/';
    /**
     * Separates columns in the billing file, and AttendanceRecord also uses it between the fields
     * of each user row.
     */
    public static final char COLUMN_SEPARATOR = '|';

    private Context m_myContext;
    private String m_sessionID = "";

    private Date statStartTime;
    private Date statEndTime;
    /**
     * Maps user ID strings to AttendanceRecord objects; the listener methods fill it and shutdown
     * reads it.
     */
    private Hashtable m_userAttendanceInfo = new Hashtable();
    
    public StatisticsSessionLogic() {
    }

    // -- Implementation of SharedletSessionLogic -------------------------------

    public void init(Context ctx) {
        m_myContext = ctx;
        try {
            SessionManager sman = (SessionManager)ctx.lookup("services/SessionManager");
            sman.addSessionListener(this);

            m_sessionID = (String)ctx.lookup("session_param/meetingID");
            LogManager.log("StatSessionLogic", "Initialized");
            
	        // The start time is set only after both lookups succeed; shutdown puts it into the
	        // billing file name and prints it.
	        statStartTime = new Date(System.currentTimeMillis());
        } catch (Exception e) {
            LogManager.err("StatSessionLogic", "Unable to listen to capability changes");
        }
                
    }

    public void suspend() {
    }

    public void shutdown() {
        LogManager.log("StatSessionLogic", "Shutting down...");
		// Nothing is written, not even an empty billing file, when no user ever joined.
		if(m_userAttendanceInfo.size() > 0) {
	        try {
		        statEndTime = new Date(System.currentTimeMillis());
		        // A user still present at the end leaves now, so every join has its leave.
		        for(Enumeration open = m_userAttendanceInfo.elements(); open.hasMoreElements();) {
		            AttendanceRecord info = (AttendanceRecord)open.nextElement();
		            if(info.joinLog.size() % 2 == 1) info.setEventTime();
		        }
		        PrintStream ps = null;
		        // write to billing log
		        try {
			        String installDir = System.getProperty("zenvotro.installdir");
			        // The meeting directory <installdir>/meeting; without the install directory
			        // property, the path falls back to a relative meeting directory.
			        installDir = (installDir == null ? "" : installDir + PATH_SEPARATOR) + "meeting";
			        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			        String timeStamp = sdf.format(statStartTime);
		            // For session m1 this gives meeting/m1/m1-billing-<yyyyMMddHHmmss>.log; the
		            // session directory is made when it is missing.
		            String filename = installDir + PATH_SEPARATOR + m_sessionID + PATH_SEPARATOR + m_sessionID + "-billing-" + timeStamp + ".log";
		            new File(filename).getParentFile().mkdirs();
			        ps = new PrintStream(new FileOutputStream(filename));
		            
		            ps.print("User ID");ps.print(COLUMN_SEPARATOR);
		            ps.print("Events");ps.print(COLUMN_SEPARATOR);
		            ps.print("Actual Time");ps.print(COLUMN_SEPARATOR);
		            ps.println("Billable Time");
		            
					Enumeration enumeration = m_userAttendanceInfo.keys();
					long totalActualTime = 0; 
					long totalBillableTime = 0; 
					while(enumeration.hasMoreElements()) {
						String key = (String)enumeration.nextElement();
						AttendanceRecord info = (AttendanceRecord)m_userAttendanceInfo.get(key);
						totalActualTime += info.getActualTime(); 
						totalBillableTime += info.getBillableTime();
						ps.println(info.getBillingInfo());
					}
					// Subtotal for session
		            ps.print(COLUMN_SEPARATOR);ps.print(COLUMN_SEPARATOR);
		            ps.print(totalActualTime);ps.print(COLUMN_SEPARATOR);
		            ps.println(totalBillableTime);
		                
		            ps.flush();
		        }
		        catch(Exception e) {
		            LogManager.err("StatSessionLogic", "Unable to write to billing log!", e);
		        }
		        finally {
		            // Closing in finally releases the file even when a write or a calculation
		            // throws; that error is caught above, so the summary below is still logged.
		            if(ps != null) ps.close();
		        }
		
		        LogManager.log(5, "StatSessionLogic", "-------------- BEGIN STATS -----------------"); 
		        LogManager.log(5, "StatSessionLogic", "Meeting ID: " + m_sessionID); 
		        LogManager.log(5, "StatSessionLogic", "Start Time: " + statStartTime.toString()); 
		        LogManager.log(5, "StatSessionLogic", "End Time: " + statEndTime.toString()); 
								
				LogManager.log(5, "StatSessionLogic", "Meeting Attendance: ");
				Enumeration enumeration = m_userAttendanceInfo.keys();
				while(enumeration.hasMoreElements()) {
					String key = (String)enumeration.nextElement();
					AttendanceRecord info = (AttendanceRecord)m_userAttendanceInfo.get(key);
					LogManager.log(5, "StatSessionLogic", info.toString());
				}
				LogManager.log(5, "StatSessionLogic", "-------------- END STATS -----------------"); 
		    }
		    catch(Exception e) {
		        LogManager.err("StatSessionLogic", "Unable to log statistics.", e); 
		    }
	    }
	    else LogManager.log(5, "StatSessionLogic", "No session info to log.");
    }

    public void resume() {	
    }



	// -- User Information Collection -------------------------------------------
	
	public void userJoined(SessionEvent e) {
		User u = (User)e.getSource();
		String id = u.getUserID().toString();
		
		// Both listener methods lock this table, so the lookup and the put or append that follows
		// happen as one step.
		synchronized(m_userAttendanceInfo) {
			AttendanceRecord record = (AttendanceRecord)m_userAttendanceInfo.get(id);
			if(record == null) {
				record = new AttendanceRecord(id);
				m_userAttendanceInfo.put(id, record);
			}
			else {
				// A returning user gets a new join time appended, which keeps the join and leave
				// alternation.
				record.setEventTime();
			}
		}
	}

	public void userLeft(SessionEvent e) {
		User u = (User)e.getSource();
		String id = u.getUserID().toString();
		
		synchronized(m_userAttendanceInfo) {
			AttendanceRecord record = (AttendanceRecord)m_userAttendanceInfo.get(id);
			// A leave for a user who was never recorded as joined is ignored, so every list still
			// starts with a join.
			if(record != null) {
				record.setEventTime();
			}
		}
	}
}
