/*
 * Home interface whose no-argument create returns a Host.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface HostHome extends EJBHome {
    public Host create()
	throws CreateException, RemoteException;
}
