/*
 * Receives meeting commands over GMS and applies them locally. An add-meeting message carries a
 * MeetingProperties object, which is registered with MeetingInfoBean and then stored as vc.config
 * under <installdir>/meeting/<meetingID>. A remove-meeting message drops the meeting through
 * MeetingInfoBean. Other commands are logged as warnings, and requests get no reply. Before
 * writing, saveToDisk checks with canonical paths that the meeting ID resolves to a location
 * inside the meeting root.
 */
package com.zenvotro.vcm.sdk;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class MyMessageListener implements GMS_MessageListener
{
     public void onMessage(GMS_Message message)
     {
          try
          {
              // Demux messages here for specific commands
              GMS_ObjectMessage objMsg  = (GMS_ObjectMessage)message;
			  

              String command       =  (String)message.getProperty(MeetingInfoBean.PROPERTY_COMMAND);
              String meetingID     =  (String)message.getProperty(MeetingInfoBean.PROPERTY_MEETINGID);

              if(command.equals(MeetingInfoBean.COMMAND_ADD_MEETING))
              {
                   LogManager.log("MeetingInfoBean", "Get message for update meeting: " + meetingID);
                   MeetingProperties   config     =  (MeetingProperties)objMsg.getObject();
                   // The meeting is registered before the save, so it is known in memory even when
                   // writing the file fails.
                   MeetingInfoBean.addAMeeting(meetingID, config);
   
                   // Save the meeting to disk
                   saveToDisk(meetingID, config);
              } else if(command.equals(MeetingInfoBean.COMMAND_REMOVE_MEETING))
              {
                   LogManager.log("MeetingInfoBean", "Get message for remove meeting: " + meetingID);
                   MeetingInfoBean.removeLocalMeeting(meetingID);
              } else
              {
                   LogManager.warn("MeetingInfoBean", "Get un-recognized command: " + command);
              }
          } catch(GXO_Exception e)
          {
               LogManager.err("MeetingInfoBean", "Unable to parese message", e);
          }
     }

     public void onRequest(GMS_Message message, GMS_MessageReplyer replyer)
     {
     }

     static void saveToDisk(String meetingID, MeetingProperties config)
     {
          String    installDir  =  System.getProperty("zenvotro.installdir");

          // Without zenvotro.installdir nothing is written, but the meeting stays registered.
          if(installDir == null)
          {
               LogManager.err("MeetingInfoBean", "Unable to find instll dir. Will not be able to save changes!");
               return;
          }

          try
          {
			File		meetingRoot		=		new File(installDir, "meeting");
			if(!meetingRoot.exists())
			{
				meetingRoot.mkdir();
			}

               File     meetingDir  =		new File(meetingRoot, meetingID);
               // Rejects IDs such as "..", "." or "../x", whose canonical path equals the meeting
               // root or lies outside it.
               if(!isInside(meetingRoot, meetingDir))
               {
                    LogManager.err("MeetingInfoBean", "Meeting ID does not name a folder under the meeting root: " + meetingID);
                    return;
               }
               if(!meetingDir.exists())
               {
                    meetingDir.mkdir();
               }

               FileOutputStream  fos    =  new FileOutputStream(new File(meetingDir, "vc.config"));
               try
               {
                    config.store(fos, "Meeting Configuration");
               } finally
               {
                    fos.close();
               }
               LogManager.log("MeetingInfoBean", "Save meeting config for [" + meetingID + "] to: " + meetingDir);
          } catch(FileNotFoundException  fnfe)
          {
               LogManager.err("MeetingInfoBean", "Unable to find config file. --- This is impossible! I am creating one");
          } catch(IOException  ioe)
          {
               LogManager.err("MeetingInfoBean", "Unable to save meeting configuration");
          }
     }

     /**
      * Canonical paths resolve ".." and links before the comparison. The appended separator makes
      * "/opt/z/meeting2" fail against base "/opt/z/meeting", and a child equal to the base also
      * fails.
      */
     private static boolean isInside(File base, File child) throws IOException
     {
          String basePath   =  base.getCanonicalPath();
          String childPath  =  child.getCanonicalPath();
          return childPath.startsWith(basePath + File.separator);
     }

}
