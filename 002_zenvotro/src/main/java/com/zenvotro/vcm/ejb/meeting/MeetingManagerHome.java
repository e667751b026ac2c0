/*
 * Home interface whose no-argument create returns a MeetingManager and may also throw a JNDI
 * NamingException.
 */
package com.zenvotro.vcm.ejb.meeting;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface MeetingManagerHome extends EJBHome {
    public MeetingManager create()
	throws CreateException, RemoteException, NamingException;
}
