package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageID;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.gxo.GXO_UnsupportedPropertyTypeException;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

/**
 * Wraps a javax.jms.Message class. By creating subclasses for each one
 * of the types in javax.jms.* you can make specialized GMS_Message
 * objects.
 */
public class GMS_MessageSonicMQWrapper extends GMS_Message
{
   private Message m_message;

   //-----------------------------------------
   public GMS_MessageSonicMQWrapper( Message message )
   {
      m_message = message;
   }

   //-----------------------------------------
   public Object getProperty( String name )
   {
      // This initial value is only returned when the JMS read fails. A property that does not
      // exist gives whatever getStringProperty returns.
      String obj = "";

      try
      {
         obj = m_message.getStringProperty( name );
      }
      catch ( JMSException jmse )
      {
         LogManager.err( "Subscriber", "Unable to retrieve property", jmse );
      }

      return(obj);
   }

   //-----------------------------------------
   public Message getJMSMessage()
   {
      return m_message;
   }
   
   //-----------------------------------------
   public Time getTimeStamp()
   {
      TimeImpl tmimpl = null;

      try
      {
         // JMS time stamps are milliseconds since the epoch.
         tmimpl = new TimeImpl( m_message.getJMSTimestamp() );
      }
      catch ( JMSException jmse )
      {
         LogManager.err( "Subscriber", "Unable to get time stamp", jmse );
      }

      if ( tmimpl == null )
      {
         // The -1 stands in only when reading the stamp failed, so the caller always gets a
         // TimeImpl and never null.
         tmimpl = new TimeImpl( -1L );
      }
      return(tmimpl);
   }

   //-----------------------------------------
   public void setProperty( String name, Object value ) throws GXO_Exception
   {
      // Only String values are accepted, and any other type is refused before JMS is touched. A
      // JMS failure after this check is logged and passed to the caller as a GXO_JMSException.
      if ( !(value instanceof String) )
      {
         throw(new GXO_UnsupportedPropertyTypeException());
      }

      try
      {
         m_message.setStringProperty( name, (String) value );
      }
      catch ( JMSException jmse )
      {
         LogManager.err( "Message", "Unable to set property " + name, jmse );
         throw(new GXO_JMSException(jmse));
      }
   }

   //-----------------------------------------
   public long getPriority()
   {
      // This stays -1 if the header cannot be read, which is outside JMS's normal 0 to 9 priority
      // range.
      long priority = -1;
      try
      {
         priority = m_message.getJMSPriority();
      }
      catch ( JMSException jmse )
      {
         LogManager.err( "Message", "Unable to get JMS Priority header", jmse );
      }
      return(priority);
   }

   //-----------------------------------------
   public long getBodyType()
   {
      // The checks go in a fixed order: text 1, bytes 4, object 3, map 2. A message that
      // implements none of these is logged and gets -1.
      if ( m_message instanceof TextMessage )
      {
         return(1L);
      }

      if ( m_message instanceof BytesMessage )
      {
         return(4L);
      }

      if ( m_message instanceof ObjectMessage )
      {
         return(3L);
      }

      if ( m_message instanceof MapMessage )
      {
         return(2L);
      }

      LogManager.err( "Message",
                      "Found an unknown message type "
                      + m_message.getClass().getName() );
      return(-1);
   }

   //-----------------------------------------
   public GMS_MessageID getID()
   {
      GMS_MessageID id = null;
      try
      {
         // A new ID object is built on every call, unlike the concrete message classes, which
         // cache their ID.
         id = new GMS_MessageIDImpl( m_message.getJMSMessageID() );
      }
      catch ( JMSException jmse )
      {
         LogManager.err( "Message", "Unable to extract message id", jmse );
         id = new GMS_MessageIDImpl("<none>");
      }
      return(id);
   }

   //-------------------------------------------------
   public long getMessageType()
   {
      // The type comes back as text through getProperty, so read failures are logged there and
      // give the fallback value.
      String s = (String) getProperty( "gxo_message_type" );

      // parseInt needs decimal integer text. Any other text, including null, throws
      // NumberFormatException, and this method does not catch it.
      return(Integer.parseInt( s ));
   }

   //-------------------------------------------------
   public void clearProperties() throws GXO_Exception
   {
      // because in this case there is a good mapping between GMS & SonicMQ
      // we are just passing this up to the SonicMQ version.
      try
      {
         m_message.clearProperties();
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
}
