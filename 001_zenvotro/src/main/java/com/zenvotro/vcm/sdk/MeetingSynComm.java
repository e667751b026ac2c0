/*
 * Static gateway to a GMS server. It builds one shared stream factory, creates meeting streams
 * named "MeetingRoot/<name>", and announces each new stream by broadcasting its name on
 * "MeetingRoot/Management". Host and port come from the zenvotro.vcs.gmshost and
 * zenvotro.vcs.gmsport system properties, falling back to localhost and 443. createStream runs
 * init() itself when the factory or the management stream is missing. The publisher for
 * announcements is made on first use and then reused.
 */
package com.zenvotro.vcm.sdk;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamFactory;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sonicmq.GMS_StreamFactoryImpl;
import com.zenvotro.util.misc.LogManager;

import java.util.Hashtable;

public class MeetingSynComm
{

     private static String        m_GMSHost     = "localhost";
     private static String        m_GMSPort     = "443";
     private static String        m_rootStreamName;
     private static GMS_Stream    m_managementStream;
     private static GMS_StreamPublisher m_publisher;
     private static GMS_StreamFactory     m_streamFactory  = null;

     /**
      * Each call builds a new factory and management stream, replacing the static ones. Any
      * failure while creating the management stream surfaces as an Exception with the message
      * "Unable to connect to server".
      */
     public static void init() throws Exception
     {
          m_GMSHost     =  System.getProperty("zenvotro.vcs.gmshost");
          m_GMSPort     =  System.getProperty("zenvotro.vcs.gmsport");

          if(m_GMSHost == null)
               m_GMSHost     =  "localhost";

          if(m_GMSPort == null)
               m_GMSPort     =  "443";

          m_streamFactory   =  new GMS_StreamFactoryImpl();
          m_streamFactory.setProperty("host", m_GMSHost);
          m_streamFactory.setProperty("port", m_GMSPort);

          String userid     =  "aaa";
          m_streamFactory.setProperty("userid", userid);
          m_rootStreamName  =  "MeetingRoot";

          // Create a management stream to broadcast the stream creation message
          try
          {
               m_managementStream =  m_streamFactory.createStream(m_rootStreamName + '/' + "Management", null);
          } catch (Exception e)
          {
               throw new Exception("Unable to connect to server");
          }
     }

     public static GMS_Stream createStream(String name) throws Exception
     {
          return createStream(name, null);
     }

     /**
      * Synchronized on the class, so lazy init and publisher creation run for one caller at a
      * time. For name "room7" the stream is "MeetingRoot/room7" and the broadcast carries "room7".
      * A GXO_Exception while broadcasting is only logged, and the stream is still returned.
      */
     public static synchronized GMS_Stream createStream(String name, Hashtable params) throws Exception
     {
          if(m_streamFactory == null || m_managementStream == null)
               init();

          GMS_Stream    mystream  =  null;

          try
          {
               mystream   =  m_streamFactory.createStream(m_rootStreamName + '/' + name, params);

               // Broadcast stream created message on to the management stream
               broadcastStreamCreated(name);
          } catch(Exception e)
          {
               throw e;
          }

          return mystream;
     }

     private static void broadcastStreamCreated(String streamName) throws NamingException
     {
          // Broadcast create stream message
          try
          {
               if(m_publisher == null)
                    m_publisher    =  m_managementStream.createPublisher();;

               GMS_Message  msg  =  m_publisher.createMessage((short)0, (short)1);
               msg.setProperty("CreateStream", streamName);
     
               m_publisher.broadcast(msg);
          } catch(GXO_Exception ex)
          {
               LogManager.err("MeetingSynComm", "Unable to broadcast", ex);
          }
     }

     /**
      * Disposes the static factory shared by every caller; m_streamFactory stays null until init()
      * has run.
      */
     public void shutdown()
     {
          // Release the stream factory
          m_streamFactory.dispose();
          LogManager.log("MeetingSynComm", "Shutdown completed");
     }
}
