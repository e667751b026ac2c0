/*
 * Hands out a MeetingManagerWrapper backed either by a remote session bean or by a newly built
 * gxos MeetingManager. The choice comes from the static flags in Brokers, which are read afresh on
 * every call. Unlike ServiceBroker, this class does not consult Brokers.force.
 */
package com.zenvotro.vcm.broker;

import com.zenvotro.vcm.client.EJBFinder;
import com.zenvotro.vcm.ejb.meeting.MeetingManager;
import com.zenvotro.vcm.ejb.meeting.MeetingManagerHome;
import com.zenvotro.vcm.util.So;
import com.zenvotro.vcm.wrapper.MeetingManagerWrapper;

import javax.naming.Context;

/**
 * This it the broker class for MeetingManager to return the 
 * different referenced types 
 */

public class MeetingManagerBroker 
{
   public static MeetingManagerWrapper getMeetingManager()
   {
      So.p("MeetingManagerWrapper@getMeetingManager");
      MeetingManagerWrapper mtgMgrWrap 	= null;
      // EJB is checked first, so it wins when both flags are true; when both are false the method
      // returns null.
      if(Brokers.EJB)
      {
         mtgMgrWrap 	= getMeetingManagerEJB();
      }
      else
      if(Brokers.GXOS)
      {
         mtgMgrWrap 	= getMeetingManagerGXOS();
      }
      return mtgMgrWrap;
   }  
   
	public static MeetingManagerWrapper getMeetingManagerEJB()
	{
	  So.p("MeetingManagerBroker@getMeetingManagerEJB");
	  try
	  {
	     // A failure in the naming lookup, in create or in the cast to the wrapper type is printed
	     // and rethrown as IllegalStateException with the original cause.
	     Context ctx = EJBFinder.getInitialContext();
	     MeetingManagerHome meetingMgrHome = (MeetingManagerHome)ctx.lookup("MeetingManager");
	     MeetingManager meetingMgr = meetingMgrHome.create();
	     So.p("WILL CAST NOW ejb..to MeetingManagerWrapper");
	     return (MeetingManagerWrapper) meetingMgr;
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	     throw new IllegalStateException("Unable to obtain MeetingManager EJB", e);
	  }
	}

	public static MeetingManagerWrapper getMeetingManagerGXOS()
	{
	  So.p("WILL CAST NOW gxos..to MeetingManagerWrapper");
	  // A new instance is built on each call, and it needs no cast because its type is already a
	  // MeetingManagerWrapper.
	  com.zenvotro.vcm.gxos.meeting.MeetingManager meetingMgr = new com.zenvotro.vcm.gxos.meeting.MeetingManager();
	  return meetingMgr;
	}
}
