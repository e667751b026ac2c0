/*
 * Adapts a JMS BytesMessage to the GMS_BytesMessage API. Every call goes to the wrapped message,
 * and a JMSException is rethrown as GXO_JMSException. The message ID is read in the constructor
 * and reread by getID once sending has set it. getBytes reads the body twice: one pass to count
 * its length, then a rewind to copy it out in a single read.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;
import com.zenvotro.gxo.GMS_BytesMessage;
import com.zenvotro.gxo.GMS_MessageID;
import com.zenvotro.gxo.GXO_Exception;

import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;

/**
 * Class implementing the SonicMQ concrete bytes message.
 */
public class GMS_BytesMessageImpl extends GMS_BytesMessage
{
   /**
    * A scratch buffer shared by every instance. getBytes only uses it to count body bytes and
    * throws its contents away, so its size just sets the chunk size of the counting pass.
    */
   private static byte[] s_counterBytes = new byte[100]; 
   private BytesMessage m_message;
   private GMS_MessageIDImpl m_id;
   
   public GMS_BytesMessageImpl( BytesMessage m )
   {
      m_message = m;
      try
      {
         // getID falls back to this ID while the JMS message has none or it cannot be read.
         m_id = new GMS_MessageIDImpl( m.getJMSMessageID() );
      }
      catch ( JMSException jmse )
      {
         // If the ID cannot be read, the wrapper still gets a usable ID object whose text is
         // "error" and does not fail to construct.
         m_id = new GMS_MessageIDImpl( "error" );
      }
   }

   //-------------------------------------------------
   public Message getJMSMessage()
   {
      return m_message;
   }
   
   //-------------------------------------------------
   public void writeByte( byte b ) throws GXO_Exception
   {
      try
      {
         m_message.writeByte( b );
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public void writeBytes( byte[] b ) throws GXO_Exception
   {
      try
      {
         m_message.writeBytes( b );
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public void writeBytes( byte[] b, int offset, int length ) throws GXO_Exception
   {
      try
      {
         m_message.writeBytes( b, offset, length );
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public byte[] getBytes() throws GXO_Exception
   {
      int count = 0;
      byte[] result = null;

      try 
      {
         // count the body length, then rewind and read it in one go
         m_message.reset();
         while ( true )
         {
            // JMS readBytes returns -1 at the end of the body. For a 250-byte body, counting
            // starts from the start of the body and goes 100, 100, 50, then -1, so count ends
            // at 250.
            int bytesRead = m_message.readBytes( s_counterBytes, s_counterBytes.length );
            if ( bytesRead < 0 )
            {
               break;
            }
            count += bytesRead;
         }

         result = new byte[count];
         // reset moves the read position back to the start of the body. Without it, the second
         // read would begin at the end and fill nothing.
         m_message.reset();
         // result is exactly count bytes long, so this one read is meant to fill it with the whole
         // body.
         m_message.readBytes( result );
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }

      return(result);
   }

   //-------------------------------------------------
   public Time getTimeStamp() throws GXO_Exception
   {
      try
      {
         return(new TimeImpl(m_message.getJMSTimestamp()));
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public void setProperty(String name, Object value) throws GXO_Exception
   {
      try
      {
         // JMS setObjectProperty takes only primitive wrappers and String. Any other value type
         // fails with a JMSException, which is rethrown as GXO_JMSException.
         m_message.setObjectProperty( name, value );
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public long getPriority() throws GXO_Exception
   {
      try
      {
         return(m_message.getJMSPriority());
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public long getBodyType()
   {
      // Fixed body type code for bytes messages, the same value GMS_MessageSonicMQWrapper returns
      // for a BytesMessage.
      return(4L);
   }

   //-------------------------------------------------
   public GMS_MessageID getID()
   {
      try
      {
         if ( m_message.getJMSMessageID() != null )
         {
            return(new GMS_MessageIDImpl( m_message.getJMSMessageID() ));
         }
      }
      catch ( JMSException jmse )
      {
         // the ID read in the constructor is returned below
      }
      return(m_id);
   }

   //-------------------------------------------------
   public Enumeration getPropertyNames() throws GXO_Exception
   {
      try
      {
         return(m_message.getPropertyNames());
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public void clearBody() throws GXO_Exception
   {
      try
      {
         m_message.clearBody();
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public long getMessageType() throws GXO_Exception
   {
      try
      {
         // Reads the type as a long property. A value that cannot be converted raises a
         // JMSException, which is rethrown.
         return(m_message.getLongProperty( "gxo_message_type" ));
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public Object getProperty(String name) throws GXO_Exception
   {
      try
      {
         // The property is always returned in its string form, whatever type it was stored with.
         return(m_message.getStringProperty( name ));
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public void clearProperties() throws GXO_Exception
   {
      try
      {
         m_message.clearProperties();
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }
}
