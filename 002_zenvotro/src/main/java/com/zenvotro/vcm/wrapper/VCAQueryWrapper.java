/*
 * Declares remote lookups keyed by a nick, one also taking a meeting ID, returning VCAInfo,
 * VCAParticipant or a String; each may throw RemoteException.
 */
package com.zenvotro.vcm.wrapper;

import com.zenvotro.vcm.util.VCAInfo;
import com.zenvotro.vcm.util.VCAParticipant;

public interface VCAQueryWrapper
{
   public VCAInfo getParticipantForVCA(String nick)throws java.rmi.RemoteException;
   public VCAParticipant getThisUserForVCA(String nick,String meetingID)throws java.rmi.RemoteException;
   public String getSipURL(String nick)throws java.rmi.RemoteException;
}
