/*
 * Remote query interface that looks up a SIP URL, a VCAInfo or a VCAParticipant by user name.
 */
package com.zenvotro.vcm.ejb.session;

import com.zenvotro.vcm.util.VCAInfo;
import com.zenvotro.vcm.util.VCAParticipant;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface VCAQuery extends EJBObject {
  public String getSipURL(String userName) throws RemoteException;
  public VCAInfo getParticipantForVCA(String userName) throws RemoteException;
  /**
   * Takes both a meeting id and a user name.
   */
  public VCAParticipant getThisUserForVCA(String meetingID,
                                        String userName) throws RemoteException;
}
