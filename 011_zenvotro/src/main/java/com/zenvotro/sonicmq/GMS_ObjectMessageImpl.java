/*
 * Adapts a JMS ObjectMessage to the GMS_ObjectMessage API, with a serializable object as the
 * payload. Each method goes straight to the wrapped message and rethrows any JMSException as
 * GXO_JMSException, so callers see failures, unlike the general wrapper. The one exception is the
 * message ID: getID rereads it and otherwise falls back to the ID read in the constructor, where a
 * failed read is logged and the ID becomes "error". getBodyType always returns the object-message
 * code without looking at the message.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;
import com.zenvotro.gxo.GMS_MessageID;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.io.Serializable;
import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Class for implementing the SonicMQ concrete object message.
 */
public class GMS_ObjectMessageImpl extends GMS_ObjectMessage
{
   private ObjectMessage m_message;
   /**
    * Cached by the constructor; getID returns it when the JMS message has no ID yet or it cannot
    * be read.
    */
   private GMS_MessageID m_id;
   
   public GMS_ObjectMessageImpl( ObjectMessage message )
   {
      m_message = message;
      try
      {
         m_id = new GMS_MessageIDImpl( m_message.getJMSMessageID() );
      }
      catch ( JMSException jmse )
      {
         // The failure is logged and then replaced by an "error" ID, so the constructor always
         // finishes.
         LogManager.err( "ObjectMessage", "Unable to retrieve JMS Message ID", jmse );
         m_id = new GMS_MessageIDImpl( "error" ); 
      }
   }


   //-------------------------------------------------
   public Object getProperty(String name) throws GXO_Exception
   {
      try
      {
         // Properties of any stored type come back in their string form.
         return(m_message.getStringProperty( name ));
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public Serializable getObject() throws GXO_Exception
   {
      try
      {
         // The payload is deserialized by the JMS provider. A deserialization failure shows up as
         // a JMSException and is rethrown.
         return(m_message.getObject());
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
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
   public void setProperty( String name, Object value ) throws GXO_Exception
   {
      try
      {
         // Accepts only the value types JMS allows for properties; any other type gives a
         // JMSException, which becomes GXO_JMSException.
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
      // The object body code, matching what GMS_MessageSonicMQWrapper returns for an
      // ObjectMessage.
      return(3L);
   }

   //-------------------------------------------------
   public GMS_MessageID getID()
   {
      try
      {
         String id = m_message.getJMSMessageID();
         if ( id != null )
         {
            return(new GMS_MessageIDImpl( id ));
         }
      }
      catch ( JMSException jmse )
      {
         LogManager.err( "ObjectMessage", "Unable to retrieve JMS Message ID", jmse );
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
   public void setObject(Serializable object) throws GXO_Exception
   {
      try
      {
         // The object must be Serializable. JMS serializes it when it is set, so later changes to
         // it are not sent.
         m_message.setObject( object );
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
         // Unlike the general wrapper, this reads the type as a long, so no string parsing is
         // involved and a bad value surfaces as a JMSException.
         return(m_message.getLongProperty( "gxo_message_type" ));
      }
      catch ( JMSException jmse )
      {
         throw(new GXO_JMSException(jmse));
      }
   }

   //-------------------------------------------------
   public Message getJMSMessage()
   {
      // Gives callers the underlying JMS message, for example so it can be handed to a JMS
      // producer.
      return m_message;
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
