/*
 * Takes one course at a time through the course page bean against the embedded EJB container, as a
 * single controller instance. The first test goes through add, read, update, cancel and delete.
 * The second goes through enroll, join checks, attendance, lectures and drop. Folder handling is
 * switched off before any test runs.
 */
package com.zenvotro.vcm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvotro.vcm.util.StudentShadow;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Courses through the page bean CourseClientControllerEdit, over the CourseManager bean and the
 * Course entities in the embedded EJB container.
 */
public class CourseClientControllerEditTest {

  @BeforeClass
  public static void noFolders() {
    // With folders set to none, the course calls below run no folder scripts.
    System.setProperty("zenvotro.vcm.docs.folders", "none");
    FolderManager.init();
  }

  static Hashtable table(String... kv) {
    Hashtable h = new Hashtable();
    // Arguments are taken as key, value pairs; an odd trailing key would throw.
    for (int i = 0; i < kv.length; i += 2) h.put(kv[i], kv[i + 1]);
    return h;
  }

  /** A course form as the course page sends it: it started 5 minutes ago and lasts an hour. */
  static String addCourse(CourseClientControllerEdit c) {
    // The start is 5 minutes in the past and the course lasts an hour, so the course is running
    // now; the participants test expects isLate to give "TIMEOK" for it.
    long start = System.currentTimeMillis() - 300000L;
    Hashtable ci = table("TITLE", "Java", "TOPIC", "Basics", "TYPE", "INVITATION", "OWNERID", "teacher",
        "STARTTIME", String.valueOf(start), "DURATION", "3600000", "STOPTIME", String.valueOf(start + 3600000L),
        "SMONTH", "12", "SDAY", "18", "HOSTPASSWORD", "hp", "PARTICIPANTPASSWORD", "pp", "CAPACITY", "30");
    assertTrue(c.addCourse(ci));
    // addCourse writes the new COURSEID into the same table.
    return (String) ci.get("COURSEID");
  }

  @Test(timeout = 120000)
  public void courseIsAddedReadUpdatedCancelledAndDeleted() throws Exception {
    CourseClientControllerEdit c = new CourseClientControllerEdit();
    String id = addCourse(c);
    c.refreshCourseInfo(table("COURSEID", id));
    assertEquals("Java", c.getCourseInfo().get("TITLE"));
    assertEquals("Basics", c.getCourseInfo().get("TOPIC"));
    // DURATION goes in as the string "3600000" and comes back as a Long.
    assertEquals(Long.valueOf(3600000L), c.getCourseInfo().get("DURATION"));

    assertTrue(c.updateCourse(table("COURSEID", id, "TITLE", "Java 2")));
    c.refreshCourseInfo(table("COURSEID", id));
    assertEquals("Java 2", c.getCourseInfo().get("TITLE"));
    assertEquals("teacher", c.getCourseInfo().get("OWNERID"));

    // The cancel and delete calls pass the course id as MEETINGID too.
    assertTrue(c.cancelCourse(table("COURSEID", id, "MEETINGID", id)));
    assertEquals("CANCELLED", c.prepareJoin(table("COURSEID", id, "USERID", "teacher")));

    assertTrue(c.deleteCourse(table("COURSEID", id, "MEETINGID", id)));
    // Once the course is deleted, prepareJoin returns an error string and updating it fails.
    assertTrue(c.prepareJoin(table("COURSEID", id, "USERID", "teacher")).startsWith("UNEXPECTED ERROR"));
    assertFalse(c.updateCourse(table("COURSEID", id, "TITLE", "gone")));
  }

  @Test(timeout = 120000)
  public void participantsEnrollJoinAttendAndDrop() throws Exception {
    CourseClientControllerEdit c = new CourseClientControllerEdit();
    String id = addCourse(c);
    Hashtable student = table("USERID", "student");
    // The table names no course, so the enrollment goes to the course this controller holds from
    // addCourse.
    assertTrue(c.enroll(student));
    assertFalse(c.enroll(student));
    // A second enrollment fails, and the reason is left in the fail info.
    assertEquals("SECONDENROLLMENT", c.getFailInfo().get("MAINERRORMESSAGE"));

    assertEquals("JOIN", c.prepareJoin(table("COURSEID", id, "USERID", "student")));
    // The owner can join without enrolling; an outsider gets "NOTINVITED".
    assertEquals("JOIN", c.prepareJoin(table("COURSEID", id, "USERID", "teacher")));
    assertEquals("NOTINVITED", c.prepareJoin(table("COURSEID", id, "USERID", "stranger")));
    assertEquals("TIMEOK", c.isLate(table("COURSEID", id)));

    StudentShadow s = new StudentShadow();
    s.g_studentId = "student";
    s.g_attendanceTime = "45";
    s.g_attendanceNum = "1";
    Vector v = new Vector();
    v.addElement(s);
    // Attendance is stored as StudentShadow entries and read back with the same string fields.
    assertTrue(c.setAttendance(table("COURSEID", id), v));
    Vector attendance = c.getAttendance(table("COURSEID", id));
    assertEquals(1, attendance.size());
    assertEquals("45", ((StudentShadow) attendance.elementAt(0)).g_attendanceTime);

    assertEquals(1, c.getLectures("student", id, ">").size());
    assertEquals(0, c.getLectures("student", id, "<").size());
    assertEquals(0, c.getLectures("stranger", id, null).size());

    assertTrue(c.drop(student));
    assertEquals("NOTINVITED", c.prepareJoin(table("COURSEID", id, "USERID", "student")));
    // After the drop, the student can no longer join, and dropping again fails.
    assertFalse(c.drop(student));
  }
}
