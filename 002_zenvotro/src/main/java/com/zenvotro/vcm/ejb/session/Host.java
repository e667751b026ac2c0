/*
 * Remote interface with a single operation, addHost, which takes its data as a Hashtable.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBObject;

public interface Host extends EJBObject {

  public void addHost(Hashtable info) throws RemoteException;

}
