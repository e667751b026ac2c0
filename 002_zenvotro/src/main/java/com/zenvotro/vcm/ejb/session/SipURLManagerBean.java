package com.zenvotro.vcm.ejb.session;

import com.zenvotro.vcm.ejbdb.EJBdatabase;
import com.zenvotro.vcm.util.So;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The SipURLManager session bean (stateful): the time slots reserved on one SIP URL, the id it is
 * created with, kept in ZENVOTRO_SIPSLOT. Like the pages that call it, a slot is given by its start
 * time and duration; with the idle times before (mstart) and after (mend) the meeting it holds the
 * URL from start-mstart to start+duration+mend, and two slots of a URL may not overlap.
 */
public class SipURLManagerBean implements SessionBean {

	private SessionContext context;
	private String sipURL;

	public void ejbCreate(String id) { sipURL = id; }

	/**
	 * Reserves the slot when the URL is free then; false when it clashes with another slot.
	 */
	public boolean checkSchedule(long startTime, long duration, long mstart, long mend) {
		if (!isFree(sipURL, startTime - mstart, startTime + duration + mend, null)) return false;
		EJBdatabase.update("INSERT INTO ZENVOTRO_SIPSLOT (SIPURL, STARTTIME, STOPTIME, EXPLODETIME, DISSOLVETIME) VALUES (?, ?, ?, ?, ?)",
					 new Object[] { sipURL, startTime, startTime + duration, startTime - mstart, startTime + duration + mend });
		return true;
	}

	/**
	 * Moves the old slot to the new time when the URL is free then (the old slot aside); else the
	 * old slot stays and the answer is false.
	 */
	public boolean reschedule(long oldStart, long oldDuration, long newStart, long newDuration,
														long mstart, long mend) {
		if (!isFree(sipURL, newStart - mstart, newStart + newDuration + mend, oldStart)) return false;
		cancelSchedule(oldStart, oldDuration);
		return checkSchedule(newStart, newDuration, mstart, mend);
	}

	/**
	 * Frees the slot; false when the URL had no such slot.
	 */
	public boolean cancelSchedule(long startTime, long duration) {
		return EJBdatabase.update("DELETE FROM ZENVOTRO_SIPSLOT WHERE SIPURL = ? AND STARTTIME = ? AND STOPTIME = ?",
									new Object[] { sipURL, startTime, startTime + duration }) > 0;
	}

	/**
	 * True when no slot of the URL (but the one starting at ignoredStart) overlaps from..to.
	 */
	static boolean isFree(String sipURL, long from, long to, Long ignoredStart) {
		So.p("SipURLManagerBean@isFree " + sipURL + " " + from + " " + to);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = EJBdatabase.getConnection();
			ps = con.prepareStatement("SELECT COUNT(*) FROM ZENVOTRO_SIPSLOT WHERE SIPURL = ? AND EXPLODETIME < ? AND DISSOLVETIME > ? AND STARTTIME <> ?");
			ps.setString(1, sipURL);
			ps.setLong(2, to);
			ps.setLong(3, from);
			ps.setLong(4, ignoredStart == null ? Long.MIN_VALUE : ignoredStart.longValue());
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1) == 0;
		}
		catch (Exception e) { throw new EJBException(e.getMessage()); }
		finally {
			try { if (ps != null) ps.close(); } catch (Exception e) { }
			try { if (con != null) con.close(); } catch (Exception e) { }
		}
	}

	public void setSessionContext(SessionContext ctx) { context = ctx; }

	public void ejbRemove() { }

	public void ejbActivate() { }

	public void ejbPassivate() { }
}
