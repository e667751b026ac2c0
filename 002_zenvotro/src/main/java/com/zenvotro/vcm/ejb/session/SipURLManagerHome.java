/*
 * Home interface whose create takes an id string and returns a SipURLManager.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SipURLManagerHome extends EJBHome {
    public SipURLManager create(String id)
	throws CreateException, RemoteException;
}
