/*
 * Home interface for Course components: create builds one from a Hashtable of fields, and
 * findByPrimaryKey locates one by CoursePK.
 */
package com.zenvotro.vcm.ejb.course;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface CourseHome extends EJBHome {

  public Course create(Hashtable fields)
    throws CreateException, RemoteException;

  /**
   * CoursePK equality compares only its courseid.
   */
  public Course findByPrimaryKey(CoursePK key)
    throws FinderException, RemoteException;
  /**
   * Both finders take a field name and a value and return an Enumeration of results.
   */
  public Enumeration findByThe(String field, String value)
    throws FinderException, RemoteException;
  public Enumeration findByTheLike(String field, String value)
    throws FinderException, RemoteException;

}
