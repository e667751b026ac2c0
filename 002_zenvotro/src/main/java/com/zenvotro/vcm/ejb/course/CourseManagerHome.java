/*
 * Home interface whose no-argument create returns a CourseManager and may also throw a JNDI
 * NamingException.
 */
package com.zenvotro.vcm.ejb.course;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface CourseManagerHome extends EJBHome {
    public CourseManager create()
	throws CreateException, RemoteException, NamingException;
}
