/*
 * Home interface whose no-argument create returns an AddressBook.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AddressBookHome extends EJBHome {
    public AddressBook create()
	throws CreateException, RemoteException;
  }
