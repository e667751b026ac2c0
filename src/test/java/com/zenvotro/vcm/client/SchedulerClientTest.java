package com.zenvotro.vcm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zenvotro.vcm.util.TimeSlot;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SIP URLs of meetings through the page beans (CourseClientControllerEdit, MeetingClientControllerEdit,
 * SchedulerClient) over the Scheduler and SipURLManager beans in the embedded EJB
 * container (two SIP URLs in the schema file). Each test uses its own hours, since the container and
 * its database live as long as the test class's JVM.
 */
public class SchedulerClientTest {

  static final long HOUR = 3600000L;

  @BeforeClass
  public static void idleTimes() {
    System.setProperty("zenvotro.vcs.session.preidletime", "0");
    System.setProperty("zenvotro.vcs.session.afteridletime", "0");
  }

  @Test(timeout = 120000)
  public void meetingGetsSipURLItsSlotIsListedAndCancelFreesIt() throws Exception {
    long t = 1000 * HOUR;
    Hashtable form = new Hashtable();
    form.put("STARTTIME", String.valueOf(t));
    form.put("DURATION", String.valueOf(HOUR));
    CourseClientControllerEdit course = new CourseClientControllerEdit();
    course.check(form);
    course.setSIPURL(form);
    String url = (String) form.get("SIPURL");
    assertTrue(url, url.startsWith("sip:"));
    MeetingClientControllerEdit meeting = new MeetingClientControllerEdit();
    Vector slots = meeting.getReservedTimeSlots(t - HOUR, t + 2 * HOUR);
    assertEquals(1, slots.size());
    assertEquals(t, ((TimeSlot) slots.elementAt(0)).g_startTime);
    assertEquals(t + HOUR, ((TimeSlot) slots.elementAt(0)).g_stopTime);
    SchedulerClient sc = new SchedulerClient();
    assertTrue(sc.cancelSchedule(url, t, HOUR));
    assertEquals(0, meeting.getReservedTimeSlots(t - HOUR, t + 2 * HOUR).size());
    assertFalse(sc.cancelSchedule(url, t, HOUR));
  }

  @Test(timeout = 120000)
  public void overlappingMeetingsGetOtherURLsUntilNoneIsFree() throws Exception {
    long t = 2000 * HOUR;
    SchedulerClient sc = new SchedulerClient();
    String a = sc.findFreeSipURL(t, HOUR);
    String b = sc.findFreeSipURL(t + HOUR / 2, HOUR);
    assertNotEquals(a, b);
    assertEquals("", sc.findFreeSipURL(t + HOUR / 4, HOUR / 2));
    // a meeting may start when another ends, unless the idle time before it reaches back into it
    assertEquals("", sc.findFreeSipURL(t + HOUR, HOUR, HOUR / 4, 0));
    assertEquals(a, sc.findFreeSipURL(t + HOUR, HOUR));
  }

  @Test(timeout = 120000)
  public void rescheduleKeepsOrMovesTheURLAndFreesTheOldSlot() throws Exception {
    long t = 3000 * HOUR;
    SchedulerClient sc = new SchedulerClient();
    String a = sc.findFreeSipURL(t, HOUR);
    String b = sc.findFreeSipURL(t + 2 * HOUR, HOUR);
    assertEquals(a, b);
    // a's URL is taken at the new time by b: a moves to the other URL
    String moved = sc.reschedule(a, t, HOUR, t + 2 * HOUR, HOUR);
    assertNotEquals(a, moved);
    assertEquals(0, sc.getTimeSlots(t, t + HOUR).size());
    // free at the new time: it stays on its URL
    assertEquals(moved, sc.reschedule(moved, t + 2 * HOUR, HOUR, t + 10 * HOUR, HOUR));
    // none free at the new time: no URL, and the old slot is freed
    String c = sc.findFreeSipURL(t + 5 * HOUR, HOUR);
    sc.findFreeSipURL(t + 2 * HOUR, HOUR);
    assertEquals("", sc.reschedule(c, t + 5 * HOUR, HOUR, t + 2 * HOUR, HOUR));
    assertEquals(0, sc.getTimeSlots(t + 5 * HOUR, t + 6 * HOUR).size());
  }
}
