/*
 * Wraps one SipURLManager session bean created for a given SIP URL and forwards schedule checks,
 * cancellations and reschedules for that URL to it. Creation failures are only printed and leave
 * m_client null; cancelSchedule and reschedule then throw RemoteException, while checkSchedule
 * answers false.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.ejb.session.SipURLManager;
import com.zenvotro.vcm.ejb.session.SipURLManagerHome;
import com.zenvotro.vcm.util.VCMLogManager;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.naming.Context;

public class SipURLManagerClient implements Serializable 
{
    private SipURLManagerHome m_home;
    private SipURLManager m_client;

    
    public SipURLManagerClient(String sipurl){
	        try{

            Context ctx = EJBFinder.getInitialContext();
            VCMLogManager.print("EJBFinder found");
            m_home = (SipURLManagerHome)ctx.lookup("SipURLManager");
            m_client = m_home.create(sipurl);
	    
        }catch(Exception ee){
           ee.printStackTrace();
	}
    }

     public boolean 
        cancelSchedule(long startTime, long duration) throws RemoteException
      {
		if (m_client == null) throw new RemoteException("SipURLManager bean not available");
		return m_client.cancelSchedule(startTime, duration);
      }


       public boolean 
        checkSchedule(long startTime, long duration, long preIdleTime, long afterIdleTime)
      {
		boolean b=false;
		try{
			// Any exception, including one from a null m_client, yields false; when the bean
			// exists it is removed first, and any error during that removal is ignored.
			b = m_client.checkSchedule(startTime, duration, preIdleTime, afterIdleTime);
			}catch (Exception ewe) {//may be caused by rmi
			if(m_client!=null) { 
			try{((EJBObject)m_client).remove(); } catch(Exception e){}
				}
				ewe.printStackTrace();
				b=false;
                }
            return b;
      }

    public void remove(){
      // Failures, including a null m_client, are printed and not rethrown.
      try { ((EJBObject)m_client).remove(); }catch(Exception re){re.printStackTrace();}
    }
 
    public boolean 
        reschedule(long oldStartTime, long oldDuration,
		   long newStartTime, long newDuration, long preIdleTime, long afterIdleTime) throws RemoteException
    {
      if (m_client == null) throw new RemoteException("SipURLManager bean not available");
      return m_client.reschedule(oldStartTime,oldDuration,newStartTime,newDuration, preIdleTime, afterIdleTime);
    }


}
