/*
 * Wraps one Scheduler session bean, created in the constructor, and adds the pre- and after-idle
 * times read from system properties to SIP URL searches and reschedules. Remote calls go through
 * client(), which turns a failed bean creation into a RemoteException rather than a
 * NullPointerException.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.ejb.session.Scheduler;
import com.zenvotro.vcm.ejb.session.SchedulerHome;
import com.zenvotro.vcm.util.VCMLogManager;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.naming.Context;

public class SchedulerClient 
{
    private SchedulerHome m_home;
    private Scheduler m_client;

    /**
     * Idle times passed to the scheduler; each stays 0 unless its system property parses as a
     * long.
     */
    private long preIdleTime=0, afterIdleTime=0;

    public SchedulerClient(){
        try{
            Context ctx = EJBFinder.getInitialContext();
            VCMLogManager.print("EJBFinder found");
            m_home = (SchedulerHome)ctx.lookup("Scheduler");
            m_client = m_home.create();
            VCMLogManager.print("client created");
            
        }catch(Exception ee){
            ee.printStackTrace();
        }
	
	// The properties are parsed in order: parseLong throws on a missing or malformed value, so if
	// only the after-idle property fails, preIdleTime keeps its parsed value and afterIdleTime
	// stays 0.
	try{ // idle times come from the system properties
        preIdleTime = Long.parseLong(
	    System.getProperty("zenvotro.vcs.session.preidletime"));
        afterIdleTime = Long.parseLong(
	    System.getProperty("zenvotro.vcs.session.afteridletime"));
	}catch(Exception eee){
	    VCMLogManager.print("preidletime="+preIdleTime);
      	    eee.printStackTrace();
	}	
    }
    
    private Scheduler client() throws RemoteException
    {
	if (m_client == null)
	    throw new RemoteException("Scheduler bean not available");
	return m_client;
    }

    public boolean
        cancelSchedule(String url, long startTime, long duration)
	throws RemoteException
    {
	return client().cancelSchedule(url, startTime, duration);
    }

    public String
        findFreeSipURL(long startTime, long duration)
	throws RemoteException
    {
	return client().findFreeSipURL(startTime, duration, preIdleTime, afterIdleTime);
    }
    
    /**
     * Overload taking idle times from the caller; the parameters shadow the fields, so the
     * configured values are not used.
     */
    public String
        findFreeSipURL(long startTime, long duration, long preIdleTime, long afterIdleTime)
	throws RemoteException
    {
	return client().findFreeSipURL(startTime, duration, preIdleTime, afterIdleTime);
    }
    
    public Vector
	getTimeSlots(long UTCfrom, long UTCto)
	throws RemoteException
    {
	return client().getTimeSlots(UTCfrom, UTCto);
    }
    
    public String
        reschedule(String oldSipurl, long oldStartTime, long oldDuration,
		   long newStartTime, long newDuration)
	throws RemoteException
    {
      return client().reschedule(oldSipurl,oldStartTime,oldDuration,newStartTime,newDuration, preIdleTime, afterIdleTime);
    }

}
