/*
 * Serves the course pages: course data goes through the Course entity home found in the
 * component's naming environment, while enrollment and attendance are read and written with plain
 * SQL through EJBdatabase. Most per-course methods call find first, so an unknown course id raises
 * FinderException before any enrollment row is touched. The pages' TOPIC key is copied to the
 * DESCRIPTION column on the way in by adapt, and back to TOPIC on the way out by getCourseInfo,
 * which also adds MEETINGID equal to the course id.
 */
package com.zenvotro.vcm.ejb.course;

import com.zenvotro.vcm.ejbdb.EJBdatabase;
import com.zenvotro.vcm.util.CourseShadow;
import com.zenvotro.vcm.util.Key;
import com.zenvotro.vcm.util.So;
import com.zenvotro.vcm.util.StudentShadow;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;

/**
 * The CourseManager session bean (stateless): courses are Course entities; the participants
 * enrolled in a course, with their attendance, are rows of ZENVOTRO_ENROLLMENT. Like the pages that
 * call it (CourseClientControllerEdit), the user id comes before the course id in drop, enroll,
 * checkHosting, checkInvitee and readLectures.
 */
public class CourseManagerBean implements SessionBean {

	private SessionContext context;

	public void ejbCreate() { }

	public String addCourse(Hashtable courseInfo) throws CreateException {
		Hashtable ci = adapt(courseInfo);
		// Retries until the id names no existing course; for example SMONTH 3 and SDAY 14 give
		// 314- followed by the unique number.
		do {
			// the course id is made like a meeting's: start month and day, and a unique number
			ci.put("COURSEID", String.valueOf((String) ci.get("SMONTH")) + ci.get("SDAY")
						 + "-" + Key.generateUniqueNumber());
		} while (exists((String) ci.get("COURSEID")));
		try {
			home().create(ci);
		} catch (java.rmi.RemoteException re) {
			throw new EJBException(re);
		}
		return (String) ci.get("COURSEID");
	}

	public void updateCourse(Hashtable courseInfo) throws FinderException {
		try {
			Course c = find((String) courseInfo.get("COURSEID"));
			Hashtable f = c.getFields();
			f.putAll(adapt(courseInfo));
			c.setFields(f);
		} catch (java.rmi.RemoteException re) {
			throw new EJBException(re);
		}
	}

	public boolean deleteCourse(Hashtable courseInfo) {
		String cid = (String) courseInfo.get("COURSEID");
		try {
			find(cid).remove();
			// The enrollment rows are deleted only after the entity is removed; any failure, an
			// unknown id included, is logged and gives false, so callers see no exception.
			EJBdatabase.update("DELETE FROM ZENVOTRO_ENROLLMENT WHERE COURSEID = ?", new String[] { cid });
			return true;
		} catch (Exception e) {
			So.p(this, "DELETE COURSE FAILED " + e.getMessage());
			return false;
		}
	}

	public Hashtable getCourseInfo(Hashtable courseInfo) throws FinderException {
		try {
			// The copy keeps the TOPIC and MEETINGID puts out of the map the entity handed back.
			Hashtable f = new Hashtable(find((String) courseInfo.get("COURSEID")).getFields());
			if (f.get("DESCRIPTION") != null) f.put("TOPIC", f.get("DESCRIPTION"));
			f.put("MEETINGID", f.get("COURSEID"));
			return f;
		} catch (java.rmi.RemoteException re) {
			throw new EJBException(re);
		}
	}

	public void drop(String userid, String cid) throws FinderException {
		find(cid);
		// Zero deleted rows means the user was not enrolled, reported as ObjectNotFoundException;
		// the course itself was already checked by find.
		if (EJBdatabase.update("DELETE FROM ZENVOTRO_ENROLLMENT WHERE COURSEID = ? AND USERID = ?",
							 new String[] { cid, userid }) == 0)
			throw new ObjectNotFoundException(userid + " is not enrolled in " + cid);
	}

	public void enroll(String userid, String cid) throws FinderException {
		find(cid);
		EJBdatabase.update("INSERT INTO ZENVOTRO_ENROLLMENT (COURSEID, USERID) VALUES (?, ?)",
					 new String[] { cid, userid });
	}

	public boolean checkHosting(String userid, String cid) throws FinderException {
		try {
			// A null user is never the host; otherwise the user must equal the course's OWNERID.
			return userid != null && userid.equals(find(cid).getV("OWNERID"));
		} catch (java.rmi.RemoteException re) {
			throw new EJBException(re);
		}
	}

	public boolean checkInvitee(String userid, String cid) throws FinderException {
		find(cid);
		// Enrolled means at least one ZENVOTRO_ENROLLMENT row for this course and user.
		return !students(cid, userid).isEmpty();
	}

	/**
	 * The participants enrolled in the course, as StudentShadows with their attendance.
	 */
	public Vector readAttendance(String cid) throws FinderException {
		find(cid);
		return students(cid, null);
	}

	/**
	 * Writes the attendance time and number of each StudentShadow enrolled in the course.
	 */
	public void writeAttendance(String cid, Vector table) throws FinderException {
		find(cid);
		// Each shadow updates only its own row by course and user; a shadow whose user is not
		// enrolled changes nothing.
		for (int i = 0; i < table.size(); i++) {
			StudentShadow s = (StudentShadow) table.elementAt(i);
			EJBdatabase.update("UPDATE ZENVOTRO_ENROLLMENT SET ATTENDANCETIME = ?, ATTENDANCENUM = ? WHERE COURSEID = ? AND USERID = ?",
						 new String[] { s.g_attendanceTime, s.g_attendanceNum, cid, s.g_studentId });
		}
	}

	/**
	 * The lectures of the course that the user hosts or is enrolled in, as CourseShadows; frame
	 * "<" keeps the past ones, any other non-null frame the current and future ones, null all.
	 */
	public Vector readLectures(String userId, String cid, String frame) throws FinderException {
		Vector v = new Vector();
		// A user who neither hosts nor is enrolled gets an empty Vector, not an exception;
		// otherwise the result holds at most one shadow.
		if (!checkHosting(userId, cid) && !checkInvitee(userId, cid)) return v;
		Hashtable q = new Hashtable();
		q.put("COURSEID", cid);
		Hashtable f = getCourseInfo(q);
		CourseShadow cs = new CourseShadow();
		cs.g_courseId = cid;
		cs.g_title = (String) f.get("TITLE");
		cs.g_topic = (String) f.get("DESCRIPTION");
		cs.g_URL = (String) f.get("URL");
		cs.g_hostName = (String) f.get("OWNERID");
		cs.g_Status = (String) f.get("STATUS");
		cs.g_type = (String) f.get("TYPE");
		cs.g_capacity = f.get("CAPACITY") == null ? null : f.get("CAPACITY").toString();
		cs.g_startTime = number(f.get("STARTTIME"));
		cs.g_stopTime = number(f.get("STOPTIME"));
		cs.g_duration = number(f.get("DURATION"));
		cs.g_timeZone = number(f.get("TIMEZONE"));
		long current = new Date().getTime();
		boolean past = "<".equals(frame);
		// Only the stop time decides: with frame "<" a course stopping at 1000 ms is kept when now
		// is 2000; a missing STOPTIME counts as 0 and so is always past.
		if (frame == null || (past ? cs.g_stopTime < current : cs.g_stopTime >= current)) v.addElement(cs);
		return v;
	}

	/**
	 * Numeric course fields must arrive as Long, else this cast fails; null gives 0.
	 */
	private static long number(Object o) { return o == null ? 0 : ((Long) o).longValue(); }

	// the pages name the course description TOPIC
	private static Hashtable adapt(Hashtable ci) {
		Hashtable h = new Hashtable(ci);
		if (h.get("TOPIC") != null) h.put("DESCRIPTION", h.get("TOPIC"));
		return h;
	}

	private CourseHome home() {
		try {
			// Looked up afresh on each call; any naming failure becomes an EJBException.
			return (CourseHome) new InitialContext().lookup("java:comp/env/ejb/Course");
		} catch (Exception e) {
			throw new EJBException(e);
		}
	}

	private Course find(String cid) throws FinderException {
		CoursePK pk = new CoursePK();
		pk.courseid = cid;
		try {
			// A missing course surfaces as the finder's FinderException; only RemoteException is
			// wrapped.
			return home().findByPrimaryKey(pk);
		} catch (java.rmi.RemoteException re) {
			throw new EJBException(re);
		}
	}

	/**
	 * Any FinderException, not only a missing row, counts as absent.
	 */
	private boolean exists(String cid) {
		try {
			find(cid);
			return true;
		} catch (FinderException fe) {
			return false;
		}
	}

	private Vector students(String cid, String userid) {
		Vector v = new Vector();
		// With a null userid every enrolled user of the course is listed, sorted by USERID; the
		// second parameter is bound only when its clause is added.
		String sql = "SELECT USERID, ATTENDANCETIME, ATTENDANCENUM FROM ZENVOTRO_ENROLLMENT WHERE COURSEID = ?"
				+ (userid == null ? "" : " AND USERID = ?") + " ORDER BY USERID";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = EJBdatabase.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, cid);
			if (userid != null) ps.setString(2, userid);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				StudentShadow s = new StudentShadow();
				s.g_courseId = cid;
				s.g_studentId = rs.getString(1);
				s.g_attendanceTime = rs.getString(2);
				s.g_attendanceNum = rs.getString(3);
				v.addElement(s);
			}
			return v;
		}
		catch (Exception e) { throw new EJBException(e.getMessage()); }
		finally {
			// Closing the statement also closes its ResultSet; close failures are ignored so they
			// cannot replace the result or the first exception.
			try { if (ps != null) ps.close(); } catch (Exception e) { }
			try { if (con != null) con.close(); } catch (Exception e) { }
		}
	}

	public void setSessionContext(SessionContext ctx) { context = ctx; }

	public void ejbRemove() { }

	public void ejbActivate() { }

	public void ejbPassivate() { }
}
