/*
 * Home interface adding two remote finders, each taking two Strings and returning an Enumeration,
 * with FinderException on lookup failure.
 */
package com.zenvotro.vcm.ejb;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface ZenvotroEJBHome extends EJBHome {

  public Enumeration findByThe(String param1,String value)throws FinderException,RemoteException;
  public Enumeration findByTheLike(String param1,String value)throws FinderException,RemoteException;

}
