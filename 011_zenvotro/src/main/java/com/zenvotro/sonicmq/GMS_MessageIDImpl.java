/*
 * Wraps a message ID string so that IDs can be compared by their text and written or read through
 * externalization as one string object.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageID;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Class implementing the SonicMQ message ID.
 */
public class GMS_MessageIDImpl implements GMS_MessageID
{
   private String m_id;

   //-----------------------------------------
   public GMS_MessageIDImpl( String s )
   {
      m_id = s;
   }

   //-----------------------------------------
   public boolean equals( GMS_MessageID id )
   {
      // Compares by string form, so two IDs built from the same text are equal whatever class the
      // other ID is.
      String s = id.toString();
      return(m_id.equals( s ));
   }

   //-----------------------------------------
   public String toString()
   {
      return(m_id);
   }

   //-----------------------------------------
   public void writeExternal( ObjectOutput out )
         throws IOException
   {
      out.writeObject( m_id );
   }
   
   //-----------------------------------------
   public void readExternal( ObjectInput in )
         throws ClassNotFoundException,
         IOException
   {
      m_id = (String) in.readObject();
   }
}
