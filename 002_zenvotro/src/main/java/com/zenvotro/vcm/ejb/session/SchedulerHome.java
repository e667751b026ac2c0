/*
 * Home interface whose no-argument create returns a Scheduler.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SchedulerHome extends EJBHome {
    public Scheduler create()
	throws CreateException, RemoteException;
}
