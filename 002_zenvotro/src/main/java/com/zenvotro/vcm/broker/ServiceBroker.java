/*
 * Supplies the FellowQueryMe and VCAQuery services as their wrapper types, either looked up as
 * session beans through JNDI or constructed directly from the gxos classes. Each public getter
 * reads the shared static flags in Brokers on every call and delegates to its EJB or GXOS variant.
 * The EJB variants run the same chain: initial context, home lookup by name, create, then a cast
 * to the wrapper.
 */
package com.zenvotro.vcm.broker;

import com.zenvotro.vcm.client.EJBFinder;
import com.zenvotro.vcm.ejb.session.FellowQueryMe;
import com.zenvotro.vcm.ejb.session.FellowQueryMeHome;
import com.zenvotro.vcm.ejb.session.VCAQuery;
import com.zenvotro.vcm.ejb.session.VCAQueryHome;
import com.zenvotro.vcm.util.So;
import com.zenvotro.vcm.wrapper.FellowQueryMeWrapper;
import com.zenvotro.vcm.wrapper.VCAQueryWrapper;

import javax.naming.Context;

/**
 * This it the broker class for User Service to return the 
 * different referenced types of objects
 */

public class ServiceBroker 
{
	public static FellowQueryMeWrapper getFellowQueryMe()
	{
	  So.p("ServiceBroker@getFellowQueryMe -->FellowQueryMeWrapper");
	  FellowQueryMeWrapper serviceWrap 	= null;
	  // Brokers.force selects the EJB path even when EJB is false and GXOS is true; with all three
	  // flags false the result is null.
	  if(Brokers.EJB || Brokers.force)
	  {
	     serviceWrap 					= getFellowQueryMeEJB();
	  }
	  else
	  if(Brokers.GXOS)
	  {
	     serviceWrap 					= getFellowQueryMeGXOS();
	  }
	  return serviceWrap;
	}
	public static FellowQueryMeWrapper getFellowQueryMeEJB()
	{
	  So.p("ServiceBroker@getFellowQueryMeEJB -->FellowQueryMeWrapper");
	  try
	  {
	     // A failure in the lookup, in create or in the cast is printed and rethrown as
	     // IllegalStateException, so callers get an unchecked exception that carries the cause.
	     Context ctx 					= EJBFinder.getInitialContext();
	     FellowQueryMeHome home 		= (FellowQueryMeHome)ctx.lookup("FellowQueryMe");
	     FellowQueryMe handle 			= home.create();
	     return (FellowQueryMeWrapper) handle;
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	     throw new IllegalStateException("Unable to obtain FellowQueryMe EJB", e);
	  }
	}
	public static FellowQueryMeWrapper getFellowQueryMeGXOS()
	{
	  So.p("ServiceBroker@getFellowQueryMeGXOS -->FellowQueryMeWrapper");
	  // A new object is built on each call without going through any naming context.
	  com.zenvotro.vcm.gxos.FellowQueryMe handle 	= new com.zenvotro.vcm.gxos.FellowQueryMe();
	  return handle;
	}

	public static VCAQueryWrapper getVCAQuery()
	{
	  So.p("ServiceBroker@getVCAQuery -->VCAQueryWrapper");
	  VCAQueryWrapper serviceWrap 			= null;
	  // The selection order matches getFellowQueryMe: EJB or force first, then GXOS, otherwise
	  // null.
	  if(Brokers.EJB || Brokers.force)
	  {
	     serviceWrap 					= getVCAQueryEJB();
	  }
	  else
	  if(Brokers.GXOS)
	  {
	     serviceWrap 					= getVCAQueryGXOS();
	  }
	  return serviceWrap;
	}
	public static VCAQueryWrapper getVCAQueryEJB()
	{
	  So.p("ServiceBroker@getVCAQueryEJB -->VCAQueryWrapper");
	  try
	  {
	     Context ctx 					= EJBFinder.getInitialContext();
	     VCAQueryHome home 				= (VCAQueryHome)ctx.lookup("VCAQuery");
	     VCAQuery handle 				= home.create();
	     return (VCAQueryWrapper) handle;
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	     throw new IllegalStateException("Unable to obtain VCAQuery EJB", e);
	  }
	}
	public static VCAQueryWrapper getVCAQueryGXOS()
	{
	  So.p("ServiceBroker@getVCAQueryGXOS -->VCAQueryWrapper");
	  com.zenvotro.vcm.gxos.VCAQuery handle 	= new com.zenvotro.vcm.gxos.VCAQuery();
	  return handle;
	}
}
