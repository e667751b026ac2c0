/*
 * Home interface for User objects: create builds one from a Hashtable of initial values, and
 * findByPrimaryKey looks an existing one up by its UserPK.
 */
package com.zenvotro.vcm.ejb.users;

import com.zenvotro.vcm.ejb.ZenvotroEJBHome;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface UserHome extends ZenvotroEJBHome {  
   public User create(Hashtable init) throws CreateException, RemoteException;
   public User findByPrimaryKey(UserPK pk) throws FinderException, RemoteException;
}
