package com.zenvotro.vcm.ejb.users;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * The home interface for the user manager.
 */
public interface UserManagerHome extends EJBHome {	
	/**
	 * Creates a new UserManager EJBObject.
         * @return the user manager
	 */
	public UserManager create() throws CreateException,
			NamingException, RemoteException;
}
