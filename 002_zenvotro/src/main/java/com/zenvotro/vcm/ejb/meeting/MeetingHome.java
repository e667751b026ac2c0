/*
 * Home interface for Meeting components: create builds one from a Hashtable of meeting data, and
 * findByPrimaryKey locates one by MeetingPK.
 */
package com.zenvotro.vcm.ejb.meeting;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface MeetingHome extends EJBHome {

  public Meeting create(Hashtable meetingInfo)
    throws CreateException,RemoteException;

  /**
   * MeetingPK equality compares only its meetingid.
   */
  public Meeting findByPrimaryKey(MeetingPK meetingKey)
    throws FinderException,RemoteException;

  /**
   * Both finders take a field name and a value and return an Enumeration of results.
   */
  public Enumeration findByThe(String field,String value)
    throws FinderException,RemoteException;

  public Enumeration findByTheLike(String field,String value)
    throws FinderException,RemoteException;

}
