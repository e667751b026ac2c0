package com.zenvotro.vcm.ejb;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBObject;

/**
 *
 * Objects that implement the ZenvotroEJBHome can be looked up by something
 * other than their primary key. This is useful if the actual primary
 * key depends on system properties or some other factor in addition to
 * the objects ID and is used exclusively for component interaction.
 *
 */

public interface ZenvotroEJBObject extends EJBObject {
  /**
   * Set the list of values in the component.
   * @params Hashtable fields
   */
  public void setFields(Hashtable fields) throws RemoteException;

  /**
   * Fetch a hashtable containing the fields of the component.
   * @return Hashtable values
   */
  public Hashtable getFields() throws RemoteException;

  /**
   * Given a variable name, see if we have a variable with that
   * name and return it.
   */
  public Object getV(String name) throws RemoteException;

  /**
   * Set the value of the name variable to the given object.
   */
  public void setV(String name, Object value) throws RemoteException;

  public void start() throws RemoteException;
  public boolean acquireStartToken() throws RemoteException;
  public void releaseStartToken() throws RemoteException;
}
