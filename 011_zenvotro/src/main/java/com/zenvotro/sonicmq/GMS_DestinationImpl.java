/*
 * Holds a destination as a single string that serves as both its address and its query.
 * setQueryString and setDestinationString both replace that string, and toString and
 * getDestinationString both return it. Externalization writes and reads that one string as an
 * object, so a serialized destination carries nothing else.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_DestinationSelector;
import com.zenvotro.gxo.GXO_SyntaxException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Class for implementing the SonicMQ base destination.
 */
public class GMS_DestinationImpl implements GMS_Destination,
                                            GMS_DestinationSelector
{
   protected String m_destinationString;

   //-----------------------------------------
   protected void setDestinationString( String str )
   {
      // Subclasses go through this setter so they can store a string they have built.
      m_destinationString = str;
   }

   //-----------------------------------------
   public String getDestinationString()
   {
      return(m_destinationString);
   }

   //-----------------------------------------
   public String toString()
   {
      return(m_destinationString);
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
      // The query text is stored as the destination string as it is, with no parsing. So
      // GXO_SyntaxException is never thrown here.
      setDestinationString( str );
   }
   
   //-----------------------------------------
   public void readExternal( ObjectInput in )
         throws ClassNotFoundException,
         IOException
   {
      // This must mirror writeExternal exactly: one object, cast to String.
      m_destinationString = (String) in.readObject();
   }
   
   //-----------------------------------------
   public void writeExternal( ObjectOutput out )
         throws IOException
   {
      out.writeObject( m_destinationString );
   }
}
