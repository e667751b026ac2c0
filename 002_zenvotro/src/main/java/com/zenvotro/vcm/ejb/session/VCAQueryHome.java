/*
 * Home interface whose no-argument create returns a VCAQuery.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface VCAQueryHome extends EJBHome {
    public VCAQuery create()
	throws CreateException, RemoteException;
}
