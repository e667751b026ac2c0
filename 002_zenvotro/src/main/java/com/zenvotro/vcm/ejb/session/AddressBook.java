/*
 * Remote interface keeping an address book and an invitation list per email address, each
 * exchanged as a whole Vector.
 */
package com.zenvotro.vcm.ejb.session;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.EJBObject;

// Remote interface
public interface AddressBook extends EJBObject {
  public Vector getAddressBook(String email) throws RemoteException;
  public void setAddressBook(String email,Vector book) throws RemoteException;
  /**
   * Removes the given Vector of invitees from the book stored under this email.
   */
  public void deleteFromAddressBook(String email,
				    Vector invitees)throws RemoteException;

  public Vector getInvitationList(String email) throws RemoteException;
  public void setInvitationList(String email,Vector book) throws RemoteException;

}
