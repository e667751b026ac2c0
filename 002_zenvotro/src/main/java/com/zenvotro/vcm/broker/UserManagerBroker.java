/*
 * Hands out a UserManagerWrapper backed either by the session bean found under the JNDI name
 * UserManager or by a newly built gxos UserManager. The choice follows the static Brokers flags,
 * which are read on each call.
 */
package com.zenvotro.vcm.broker;

import com.zenvotro.vcm.client.EJBFinder;
import com.zenvotro.vcm.ejb.users.UserManager;
import com.zenvotro.vcm.ejb.users.UserManagerHome;
import com.zenvotro.vcm.util.So;
import com.zenvotro.vcm.wrapper.UserManagerWrapper;

import javax.naming.Context;

/**
 * This it the broker class for UserManager to return the 
 * different referenced types 
 */

public class UserManagerBroker 
{
   public static UserManagerWrapper getUserManager()
   {
      So.p("UserManagerWrapper@getUserManager");
      UserManagerWrapper usrMgrWrap 		= null;
      // Only EJB and GXOS are consulted, EJB first; Brokers.force has no effect here, and null is
      // returned when both flags are false.
      if(Brokers.EJB)
      {
         usrMgrWrap 						= getUserManagerEJB();
      }
      else
      if(Brokers.GXOS)
      {
         usrMgrWrap 						= getUserManagerGXOS();
      }
      return usrMgrWrap;
   }  
   
	public static UserManagerWrapper getUserManagerEJB()
	{
	  So.p("UserManagerWrapper@getUserManagerEJB");
	  try
	  {
	     // A failure in the lookup, in create or in the cast to the wrapper type is printed and
	     // rethrown as IllegalStateException with the cause.
	     Context ctx 						= EJBFinder.getInitialContext();
	     UserManagerHome userMgrHome 		= (UserManagerHome)ctx.lookup("UserManager");
	     UserManager userMgr 				= userMgrHome.create();
	     So.p("WILL CAST NOW ejb..to UserManagerWrapper");
	     return (UserManagerWrapper) userMgr;
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	     throw new IllegalStateException("Unable to obtain UserManager EJB", e);
	  }
	}

	public static UserManagerWrapper getUserManagerGXOS()
	{
	  So.p("WILL CAST NOW gxos..to UserManagerWrapper");
	  com.zenvotro.vcm.gxos.users.UserManager userMgr 	= new com.zenvotro.vcm.gxos.users.UserManager();
	  return userMgr;
	}
}
