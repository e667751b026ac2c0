/*
 * Thin client over the VCA query service: it gets a wrapper from ServiceBroker and forwards
 * meeting and participant queries to it. Lookup is tried in the constructor and, while m_client is
 * still null, again on each query through getClient, so a failed first lookup can succeed later.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.broker.ServiceBroker;
import com.zenvotro.vcm.ejb.session.VCAQueryHome;
import com.zenvotro.vcm.util.VCAInfo;
import com.zenvotro.vcm.util.VCAParticipant;
import com.zenvotro.vcm.wrapper.VCAQueryWrapper;

import java.rmi.RemoteException;

public class VCAQueryClient {

    private VCAQueryHome m_home;
    private VCAQueryWrapper m_client;

    /**
     * Constructor of <code>VCAQueryClient</code> class.
     */
    public VCAQueryClient(){

        try{
            m_client = ServiceBroker.getVCAQuery();
        }catch(Exception e){
            // A failed lookup is only printed; the object is still built, with m_client left null.
            e.printStackTrace();
        }
    }

    /**
     * get participants for this vca
     */
    public VCAInfo getParticipantForVCA(String meetingID)throws RemoteException{
        // The lookup may happen here through getClient, so a RemoteException can come from the
        // lookup as well as from the query.
        return getClient().getParticipantForVCA(meetingID);
    }

    /**
     * get this user's participant info for this vca
     */
    public VCAParticipant getThisUserForVCA(String meetingID,String userID)throws RemoteException{
        return getClient().getThisUserForVCA(meetingID,userID);
    }

    /**
     * Looks the service up lazily if needed, and wraps any lookup failure in a RemoteException
     * that keeps the original cause.
     */
    private VCAQueryWrapper getClient() throws RemoteException{
        if(m_client == null){
            try{
                m_client = ServiceBroker.getVCAQuery();
            }catch(Exception e){
                throw new RemoteException("VCAQuery service lookup failed", e);
            }
        }
        return m_client;
    }

}
