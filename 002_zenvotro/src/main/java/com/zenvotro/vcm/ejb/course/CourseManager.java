/*
 * Remote interface of a course-management session component. Course data travels as a Hashtable,
 * while per-user operations name the course by its id string cid together with a user id.
 */
package com.zenvotro.vcm.ejb.course;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;

/**
 *
 * The remote interface to access the CourseManager bean.
 */

public interface CourseManager extends EJBObject {

  /**
   * Returns a String and reports creation failure as CreateException.
   */
  public String addCourse(Hashtable courseInfo) throws RemoteException, CreateException;

  public void updateCourse(Hashtable courseInfo) throws
  RemoteException,FinderException;

  /**
   * Reports success as a boolean rather than through a FinderException.
   */
  public boolean deleteCourse(Hashtable courseInfo) throws RemoteException,
  EJBException;

  public Hashtable getCourseInfo(Hashtable courseInfo) throws RemoteException,
  FinderException;

  /**
   * drop and enroll both take the course id first and then the user id.
   */
  public void drop(String cid, String userid)
    throws RemoteException, FinderException, EJBException;

  public void enroll(String cid, String userid)
    throws RemoteException, FinderException, EJBException;

  /**
   * Both checks take a course id and an owner id and answer with a boolean.
   */
  public boolean checkHosting(String cid, String ownerid)
    throws RemoteException, FinderException, EJBException;
  public boolean checkInvitee(String cid, String ownerid)
    throws RemoteException, FinderException, EJBException;

  /**
   * Attendance is read and written as a whole Vector for one course.
   */
  public Vector readAttendance(String cid)
    throws RemoteException, FinderException, EJBException;
  public void writeAttendance(String cid, Vector table)
    throws RemoteException, FinderException, EJBException;
  /**
   * The from and to bounds of the lecture range are passed as Strings.
   */
  public Vector readLectures(String cid, String from, String to)
    throws RemoteException, FinderException, EJBException;

}
