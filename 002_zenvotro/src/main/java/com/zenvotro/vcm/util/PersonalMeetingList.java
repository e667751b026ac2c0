/*
 * Keeps two meeting lists, hosted and invited, each a Vector whose elements are Hashtables of
 * meeting data. Loading either appends entries from an array or replaces the whole Vector with the
 * caller's own, which is then shared rather than copied. The array getters wrap each Hashtable in
 * a new MeetingInfo, while the Vector getters return the live lists.
 */
package com.zenvotro.vcm.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PersonalMeetingList
{
  public PersonalMeetingList()
  {
    m_hostedMeetings = new Vector();
    m_invitedMeetings = new Vector();
  }

  public MeetingInfo[] getHostedMeeting()
  {
    MeetingInfo[] m = new MeetingInfo[m_hostedMeetings.size()];
    int index = 0;
    Enumeration enumeration = m_hostedMeetings.elements();
    while(enumeration.hasMoreElements())
    {
      // The cast throws ClassCastException if a Vector handed to loadHostedMeetings holds anything
      // other than a Hashtable.
      Hashtable h = (Hashtable)enumeration.nextElement();
      // Each slot gets a new MeetingInfo filled from its Hashtable.
      m[index] = new MeetingInfo();
      m[index].setHashtable(h);
      index++;
    }
    return m;
  }

  public Vector getHostedMeetings()
  {
    return m_hostedMeetings;
  }

  public MeetingInfo[] getInvitedMeeting()
  {
    MeetingInfo[] m = new MeetingInfo[m_invitedMeetings.size()];
    int index = 0;
    Enumeration enumeration = m_invitedMeetings.elements();
    while(enumeration.hasMoreElements())
    {
      Hashtable h = (Hashtable)enumeration.nextElement();
      m[index] = new MeetingInfo();
      m[index].setHashtable(h);
      index++;
    }
    return m;
  }

  public Vector getInvitedMeetings()
  {
    return m_invitedMeetings;
  }

  public void loadHostMeetings(Hashtable[] m)
  {
    // Appends, so loading twice keeps both batches, including any repeated entries.
    for(int i=0; i < m.length; i++)
    {
      m_hostedMeetings.addElement(m[i]);
    }
  }

  public void loadHostedMeetings(Vector v)
  {
    // Replaces the list by reference; later changes through either reference show in both.
    m_hostedMeetings = v;
  }

  public void loadInvitedMeetings(Vector v)
  {
    m_invitedMeetings = v;
  }

  public void loadInvitedMeetings(Hashtable[] m)
  {
    for(int i=0; i < m.length; i++)
    {
      m_invitedMeetings.addElement(m[i]);
    }
  }

  private Vector m_hostedMeetings;
  private Vector m_invitedMeetings;
}
