/*
 * Builds a multicast destination string from lists of user IDs to include or exclude. includeUser
 * and excludeUser add to the lists and mark the string out of date, and getDestinationString then
 * rebuilds it with buildList. If the exclude list has any entries, the include list is ignored.
 * setQueryString stores an explicit string that is kept until the next include or exclude call.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GXO_SyntaxException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class for implementing multicast destination selection in SonicMQ.
 */
public class GMS_MulticastDestinationSelector extends GMS_DestinationImpl
      implements com.zenvotro.gxo.GMS_MulticastDestinationSelector
{
   /**
    * Each list stores the string form of each UserID, in the order added; duplicates are kept.
    */
   private Vector m_includeUsers = new Vector();
   private Vector m_excludeUsers = new Vector();
   /**
    * False means the stored string must be rebuilt from the lists. Only setQueryString sets it to
    * true, so after any include or exclude call the string is rebuilt on every read.
    */
   private boolean m_updatedDestination = false;

   //-----------------------------------------
   public void includeUser( UserID user )
   {
      m_includeUsers.addElement( user.toString() );
      m_updatedDestination = false;
   }

   //-----------------------------------------
   public void excludeUser( UserID user )
   {
      m_excludeUsers.addElement( user.toString() );
      m_updatedDestination = false;
   }

   //-----------------------------------------
   /**
    * Build up the string of the list of users that will be included
    * and excluded.
    * 
    */
   public String buildList()
   {
      String str;
      StringBuffer record = new StringBuffer();
      Enumeration list;

      // if we don't have an include or exclude list then
      // set the exclude list to default to just !
      if ( (m_excludeUsers.size() == 0) && (m_includeUsers.size() == 0) )
      {
         // With both lists empty, the result is just "!", the same prefix an exclude list starts
         // with.
         record.append( '!' );
         return(record.toString());
      }
      
      if ( m_excludeUsers.size() == 0 )
      {
         // get the first enumeration of the include list
         list = m_includeUsers.elements();

         // just build up the string from these includes.
         while ( list.hasMoreElements() )
         {
            // A comma goes only between entries, so includes "a" and "b" give "Ya:,Yb:".
            if ( record.length() != 0 )
            {
               record.append( ',' );
            }

            str = (String) list.nextElement();
            record.append( "Y" );
            record.append( str );
            record.append( ':' );
         }
      }
      else
      {
         // we assume in this case that the exclude list starts
         // with the exclude flag, !
         list = m_excludeUsers.elements();

         // An exclude list always starts with "!" and puts a comma before every entry, so
         // excluding "c" and "d" gives "!,Nc:,Nd:".
         record.append( '!' );
         while ( list.hasMoreElements() )
         {
            record.append( ',' );

            str = (String) list.nextElement();
            record.append( "N" );
            record.append( str );
            record.append( ':' );
         }
      }
      return(record.toString());
   }

   //-----------------------------------------
   public String getDestinationString()
   {
      if ( m_updatedDestination == false )
      {
         // The rebuild goes through setDestinationString, so the base class's toString and
         // externalization see the current list.
         setDestinationString( buildList() );
      }
      return(m_destinationString);
   }

   //-----------------------------------------
   public String toString()
   {
      return(getDestinationString());
   }
   
   //-----------------------------------------
   /**
    * Set up a new destination selector.
    * @param str The selector
    * @throws GXO_SyntaxException Upon an error
    */
   public void setQueryString( String str )
         throws GXO_SyntaxException
   {
      setDestinationString( str );
      // Setting the flag keeps this explicit string from being overwritten by buildList until
      // includeUser or excludeUser clears the flag again.
      m_updatedDestination = true;
   }
}
