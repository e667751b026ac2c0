package com.zenvotro.vcm.ejb.session;

import com.zenvotro.vcm.util.TimeSlot;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;

/**
 * The Scheduler session bean (stateless): gives meetings a free SIP URL of ZENVOTRO_SIPURL for
 * their time, reserving the slot through the URL's SipURLManager. Like the pages that call it, a
 * slot is given by its start time and duration, with the idle times before and after it.
 */
public class SchedulerBean implements SessionBean {

  private SessionContext context;

  public void ejbCreate() { }

  public Vector getAllSipURLs() {
    Vector v = new Vector();
    try (Connection con = com.zenvotro.vcm.ejbdb.EJBdatabase.getConnection();
         PreparedStatement ps = con.prepareStatement("SELECT SIPURL FROM ZENVOTRO_SIPURL ORDER BY SIPURL")) {
      ResultSet rs = ps.executeQuery();
      while (rs.next()) v.addElement(rs.getString(1));
      return v;
    } catch (Exception e) {
      throw new EJBException(e.getMessage());
    }
  }

  public boolean available(String sipURL, long startTime, long duration, long mstart, long mend) {
    return SipURLManagerBean.isFree(sipURL, startTime - mstart, startTime + duration + mend, null);
  }

  public String findAvailableSipURL(long startTime, long duration, long mstart, long mend) {
    Vector urls = getAllSipURLs();
    for (int i = 0; i < urls.size(); i++)
      if (available((String) urls.elementAt(i), startTime, duration, mstart, mend))
        return (String) urls.elementAt(i);
    return "";
  }

  /**
   * Reserves the slot on the first free SIP URL and returns it; "" when none is free.
   */
  public String findFreeSipURL(long startTime, long duration, long explodeTime, long dissolveTime) {
    Vector urls = getAllSipURLs();
    for (int i = 0; i < urls.size(); i++) {
      String url = (String) urls.elementAt(i);
      SipURLManager m = manager(url);
      try {
        boolean reserved = m.checkSchedule(startTime, duration, explodeTime, dissolveTime);
        m.remove();
        if (reserved) return url;
      } catch (Exception e) {
        throw new EJBException(e);
      }
    }
    return "";
  }

  public String findFreeSipURL(long startTime, long duration) {
    return findFreeSipURL(startTime, duration, 0, 0);
  }

  /**
   * The reserved slots that overlap from..to, as TimeSlots.
   */
  public Vector getTimeSlots(long startTime, long endTime) {
    Vector v = new Vector();
    try (Connection con = com.zenvotro.vcm.ejbdb.EJBdatabase.getConnection();
         PreparedStatement ps = con.prepareStatement(
             "SELECT STARTTIME, STOPTIME FROM ZENVOTRO_SIPSLOT WHERE STARTTIME < ? AND STOPTIME > ? ORDER BY STARTTIME")) {
      ps.setLong(1, endTime);
      ps.setLong(2, startTime);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        TimeSlot t = new TimeSlot();
        t.g_startTime = rs.getLong(1);
        t.g_stopTime = rs.getLong(2);
        t.g_duration = t.g_stopTime - t.g_startTime;
        v.addElement(t);
      }
      return v;
    } catch (Exception e) {
      throw new EJBException(e.getMessage());
    }
  }

  /**
   * Moves the meeting's slot on its SIP URL when that URL is free at the new time; else frees the
   * old slot and reserves the new time on another free URL. Returns the URL, "" when none is free.
   */
  public String reschedule(String sipURL, long oldStart, long oldDuration,
                           long newStart, long newDuration, long mstart, long mend) {
    if (sipURL != null && !sipURL.equals("")) {
      SipURLManager m = manager(sipURL);
      try {
        boolean moved = m.reschedule(oldStart, oldDuration, newStart, newDuration, mstart, mend);
        if (!moved) m.cancelSchedule(oldStart, oldDuration);
        m.remove();
        if (moved) return sipURL;
      } catch (Exception e) {
        throw new EJBException(e);
      }
    }
    return findFreeSipURL(newStart, newDuration, mstart, mend);
  }

  public boolean cancelSchedule(String sipURL, long startTime, long duration) {
    SipURLManager m = manager(sipURL);
    try {
      boolean cancelled = m.cancelSchedule(startTime, duration);
      m.remove();
      return cancelled;
    } catch (Exception e) {
      throw new EJBException(e);
    }
  }

  private SipURLManager manager(String sipURL) {
    try {
      return ((SipURLManagerHome) new InitialContext().lookup("java:comp/env/ejb/SipURLManager")).create(sipURL);
    } catch (Exception e) {
      throw new EJBException(e);
    }
  }

  public void setSessionContext(SessionContext ctx) { context = ctx; }

  public void ejbRemove() { }

  public void ejbActivate() { }

  public void ejbPassivate() { }
}
