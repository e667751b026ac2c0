package com.zenvotro.vcm.broker;

/**
 * This it the broker class to specify which set of physical 
 * objects (gxos or ejb ?) to be used by various facades.
 * When a request is made to a broker class (say 
 * MeetingManagerBroker), it checks IF THIS BROKER IS GXOS/EJB 
 * and instantiates the correct one for you. So this is the 
 * manual switch instead of InitialContext or whatever..
 */

public class Brokers 
{
   public static boolean EJB 	= false;
   public static boolean GXOS 	= true;
   public static boolean force 	= false;
   
   public void setEJBBrokers()
   {
      EJB		= true;
      GXOS		= false;
   }
   
   public void setGXOSBrokers()
   {
      GXOS		= true;
      EJB		= false;
   }
}
