/*
 * Implements VCAQueryWrapper with three stub lookups keyed by meeting ID, each returning null, so
 * callers get no participant information, SIP URL or user entry and must handle null results.
 */
package com.zenvotro.vcm.gxos.users;

import com.zenvotro.vcm.util.VCAInfo;
import com.zenvotro.vcm.util.VCAParticipant;
import com.zenvotro.vcm.wrapper.VCAQueryWrapper;

import java.rmi.RemoteException;

public class VCAQuery implements VCAQueryWrapper{
	public VCAInfo getParticipantForVCA(String meetingID) throws RemoteException{
		return null;
	}
	public String getSipURL(String meetingID) throws RemoteException{
		return null;
	}
	public VCAParticipant getThisUserForVCA(String meetingID, String userID) throws RemoteException{
		return null;
	}	
}
