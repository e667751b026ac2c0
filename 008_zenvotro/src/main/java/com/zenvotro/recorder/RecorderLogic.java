/*
 * Sends recorder commands to the server side by broadcasting text messages on the
 * "application/x-sharedlet-recorder" stream. The constructor looks up the communication service in
 * the initial naming context, finds or creates that stream and keeps one publisher for it.
 * record() and playback() then each broadcast a single message whose INSTRUCTION property holds
 * the command string. If setup throws, the error is only logged and the publisher stays null.
 */
package com.zenvotro.recorder;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.util.misc.LogManager;

/**
 * Class RecorderLogic changes the state of the recorder on the server side.
 * States are defined by the public static commands.
 */
public class RecorderLogic{
  /*Commands which are put into the INSTRUCTION property of the messages
   sent to the server side.*/
  public static final String PLAYBACK = "playback";
  public static final String RECORD   = "record";

  public static final String PAUSE = "pause";
  public static final String RESUME = "resume";
  public static final String STOP = "stop";

  /**
   * Set once by init() and shared by every broadcastMessage call.
   */
  private GMS_StreamPublisher m_publisher;

  public RecorderLogic(){
    init();
  }

  private void init(){
    try {
      Context ctx = ContextManager.getInitialContext();
      // The meeting id is only logged here and is not used further.
      String meetingId = (String)ctx.lookup("session_param/meetingID");
      LogManager.log(5, "RecorderLogic", "meetingId="+meetingId);

      CommunicationService cs =
          (CommunicationService)ctx.lookup("services/CommunicationService");
      GMS_Stream stream = cs.findStream("application/x-sharedlet-recorder");
      // The stream is looked up first and created only when findStream returns null, so an
      // existing stream of this type is reused.
      if(stream == null)stream = cs.createStream("application/x-sharedlet-recorder");
      m_publisher = stream.createPublisher();
      LogManager.log(5, "RecorderLogic", "Create publisher for stream:"+ "application/x-sharedlet-recorder");
    }
    catch (Exception ex) {
      // Any exception from the lookups or the stream setup lands here, leaving m_publisher null.
      LogManager.err("RecorderSharedlet", "Unable to get comm service", ex);
    }
  }

  /****************************************************************
   * Public methods. These methods send the record and playback commands
   * to the server side's recorder.
   ****************************************************************/
  public void record(){
    LogManager.log(10, "RecorderLogic", "RecordLogic.record() sends record Command.");
    // Logs before sending, whereas playback() logs after sending.
    broadcastMessage(RECORD);
  }
  
  public void playback(){
    broadcastMessage(PLAYBACK);
    LogManager.log(10, "RecorderLogic", "RecordLogic is Playing back record.");
  }

  /**
   * Builds a message, tags it with the INSTRUCTION property and broadcasts it. A GXO_Exception
   * from creating or broadcasting is logged and swallowed, so callers never learn that the send
   * failed.
   */
  private void broadcastMessage(String instruction){
    if (m_publisher == null) throw new IllegalStateException("Recorder stream publisher was not created; see setup error log");
    try {
      GMS_TextMessage msg = (GMS_TextMessage) m_publisher.createMessage(
          (short) 0, (short) 1);
      ((GMS_Message) msg).setProperty("INSTRUCTION", instruction);
      m_publisher.broadcast(msg);
      LogManager.log(10, "RecorderLogic",
                     "broadcast instruction " + instruction + " Recoder");

    }
    catch (GXO_Exception gxoe) {
      LogManager.err("Recorder", "Unable to broadcast",      gxoe);
    }
  }

}
