/*
 * Home interface whose no-argument create returns a FellowQueryMe.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface FellowQueryMeHome extends EJBHome {
    public FellowQueryMe create()
	throws CreateException, RemoteException;
}
