package com.zenvotro.recorderServer;

import com.zenvotro.gxo.GMS_BytesMessage;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.util.misc.LogManager;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * This class is to get messages from zip file, set time controller for reorder
 * message's sending time according to recorded time, and send message to all
 * sharedlets.
 */
public class PlayDriver
{

    private long m_offset;

    private Timer m_timer = new Timer();

    // store the current display event
    public RecorderMessage m_majorMessage = null;

    private CommunicationService m_commService; 

    private GMS_StreamPublisher m_publisherForPublic; 

    /** used to store the sharedlet name and its correspoding publisher **/
    private Hashtable m_publisherHash;

    /** used to read the zip file **/
    private ObjectInputStream m_objectInputStream;

    /** Flag to check if the play session is stop **/
    private boolean m_stopLooping;

    /** Flag to check if it's set for pause **/
    private boolean m_pause;

    /** flog to check if the task is cancelled in a time delay **/
    private boolean m_taskCancelled;

    /** contain the current message should be sent on time message **/
    private RecorderMessage m_currentMsg;

    /** time duration when set the timer **/
    private long m_timerTime;

    /**
     * the delay time for the task. It might be different from the time set on
     * the timer. If user click pause, it might cancel the task and reset the
     * delay time instead of stop it.
     */
    private long m_delaySetOnTimer;

    /**
     * record the remaining delay time when try to cancel task . This field can
     * not be less than 1
     */
    private long m_remainingDelay;

    /** record the time when try to pause **/
    private long m_pauseStartTime;

    /** the task scheduled by timer **/
    private PlayTask m_playTask;

    /** flag to indicate it's waiting for the timtr task to be waken up **/
    private boolean m_waitForTask;

    /** the thread to get the time elapsed **/
    private TimeElapseThread m_timeElapseThread;

    //flag to indicate if there is sharedlet data in the jar file

    private boolean m_hasDiffSDMsg;

    // the time timer is started
    private long m_timerStartTime;

    /**
     * time taken by the first major message in the recording
     */
    private long m_timeForFirstMajorMsg;

    // the time of the last major event
    private long m_timeForLastMajorMsg;

    // string is used for lock
    private Object m_lock = new String();

    private Vector m_playSharedlets = null;

    // flag to indicate a read error occurred while reading the zip file
    private boolean m_readError = false;

    /**
     * Constructor for creating PlayDriver class
     * 
     * @param commService
     *            this is a com.zenvotro.sharedlet.CommunicationService variable ,
     *            and is used in broadcast messages to peers
     * @param publisherForPublic
     *            This is a GMS_StreamPublisher variable, and is used in setting
     *            the elapsed time
     */

    public PlayDriver(CommunicationService commService,
            GMS_StreamPublisher publisherForPublic)
    {
        //commService is used to find or create the streams messages are broadcast on
        m_commService = commService;
        m_publisherForPublic = publisherForPublic;
        // store all publishers according to stream name in hashtable
        this.m_publisherHash = new Hashtable();
        m_objectInputStream = null;
        m_stopLooping = false;
        m_pause = false;
        m_taskCancelled = false;
        m_currentMsg = null;
        m_timerTime = -1;
        m_delaySetOnTimer = -1;
        m_remainingDelay = -1;
        m_pauseStartTime = -1;
        m_playTask = null;
        m_waitForTask = false;
        m_hasDiffSDMsg = false;
        m_timerStartTime = -1;
        m_timeForFirstMajorMsg = -1;
        m_timeForLastMajorMsg = -1;
        m_playSharedlets = null;
    }

    /** set the time when play the first major message **/
    public void setTimeForFirstMajorMsg(long time)
    {
        m_timeForFirstMajorMsg = time;
    }

    /**
     * reset all parameters
     */
    public void reset()
    {
        if (m_playTask != null)
        {
            m_playTask.cancel();
            m_playTask = null;
        }
        if (m_timeElapseThread != null && m_timeElapseThread.isAlive())
        {
            m_timeElapseThread.stop();
        }
        if (m_timer != null)
        {
            m_timer.cancel();
        }
        m_timer = new Timer();
        m_stopLooping = false;
        m_waitForTask = false;
        m_currentMsg = null;
        m_timerStartTime = -1;
        m_delaySetOnTimer = -1;
        m_remainingDelay = -1;
        m_pauseStartTime = -1;
        m_taskCancelled = false;
        m_majorMessage = null;
        m_hasDiffSDMsg = false;
        m_readError = false;
    }

    /**
     * Set a major message to initialize the playing thread. This message is
     * used for setting the time elapse.
     * @param msg
     *    a recorder message
     */
    public void setMajorMessage(RecorderMessage msg)
    {
        m_majorMessage = msg;
        // get time of last major message
        m_timeForLastMajorMsg = msg.recordTime;
        if (m_timeElapseThread != null && m_timeElapseThread.isAlive())
        {
            m_timeElapseThread.stop();
        }

        // send the begining progress bar for the new major event
        this.broadcastTimeElapse(m_majorMessage.msgId, m_timeForLastMajorMsg
                - m_timeForFirstMajorMsg, 0);
        m_offset = System.currentTimeMillis();
    }

    /**
     * This function is to force the PlayThread to stop, and ignore the
     * unfinished works.
     */
    public void forceStop()
    {
        m_pause = false;
        stopPlay();
    }

    /**
     * This function is to get the stop play flag, so that the PlayDriver class
     * would exit the play session and cancel the timer. Then it closes zip
     * file.
     */
    public void stopPlay()
    {
        if (m_playTask != null)
        {
            m_playTask.cancel();
            m_playTask = null;
        }
        if (m_timer != null)
        {
            m_timer.cancel();
            m_timer = null;
        }
        //stop the time elapse thread
        if (m_timeElapseThread != null && m_timeElapseThread.isAlive())
        {
            m_timeElapseThread.stop();
        }
        m_stopLooping = true;
        m_hasDiffSDMsg = false;
        synchronized (this)
        {
            this.notifyAll();
        }
        m_playSharedlets = null;
        try
        {
            if (m_objectInputStream != null)
            {
                m_objectInputStream.close();
                m_objectInputStream = null;
            }
        }
        catch (IOException ie)
        {
            LogManager.err("PlayDriver",
                    "can not close the zip file when stop playing " + ie);
        }
    }

    /**
     * Starts playback
     * 
     * @param in
     *            the stream to read recorded messages from
     * @param duration
     *          duration of the playback in milliseconds
     * @param sharedlets
     *          sharedlets to get messages for
     */
    public boolean playback(ObjectInputStream in, long duration,
            Vector sharedlets)
    {
        this.reset();
        m_playSharedlets = sharedlets;
        if (m_objectInputStream != null)
        {
            //close the old stream
            try
            {
                m_objectInputStream.close();
            }
            catch (IOException ie)
            {
                LogManager.err(10, "PlayDriver",
                        "can not close zip file " + ie);
            }
        }
        m_objectInputStream = in;
        boolean succeed = this.play();
        //wait for next duration if there is more
        long remainingTime = duration - (System.currentTimeMillis() - m_offset);
        if (succeed && remainingTime > 10)
        {
            LogManager.log("PlayDriver", "====need to wait "
                    + remainingTime + ", duration time " + duration);
            m_delaySetOnTimer = remainingTime - 10;
            m_currentMsg = null;
            m_waitForTask = true;
            if (m_playTask != null)
            {
                m_playTask.cancel();
            }
            m_playTask = new PlayTask(this, this);
            m_timerStartTime = System.currentTimeMillis();
            if (m_timer == null)
                m_timer = new Timer();
            m_timer.schedule(m_playTask, m_delaySetOnTimer);
            //wait for the timer to be cancelled to go ahead
            try
            {
                synchronized (this)
                {
                    if (m_waitForTask)
                        this.wait();
                }
            }
            catch (InterruptedException ie)
            {
                LogManager.err(10, "PlayDriver",
                        "can not wait for stop");
            }
        }
        this.stopPlay();
        return succeed;
    }

    /**
     * Read another message from the zip file.
     * 
     * @return com.zenvotro.recorderServer.RecorderMessage
     */
    private RecorderMessage readNextMsg()
    {
        try
        {
            return (RecorderMessage) m_objectInputStream
                    .readObject();
        }
        catch (EOFException ee)
        {
            return null;
        }
        catch (IOException ie)
        {
            m_readError = true;
            LogManager.err("PlayDriver", "zipfile is not accessible");
        }
        catch (ClassNotFoundException ce)
        {
            m_readError = true;
            LogManager.err("PlayDriver",
                    " Can't read Recorder Message from zipfile", ce);
        }
        return null;
    }

    /**
     * set the pause flag and stopLoop flag, so the play thread won't get more
     * message to play. If the state is changed to play again, the function will
     * set the timer to re-trigger the playing.
     * 
     * @param pause
     */
    public void setPause(boolean pause)
    {
        if (m_pause == pause)
            return;
        synchronized (m_lock)
        {
            m_pause = pause;
            if (m_pause)
            {
                //record the start time to calculate the remaining time
                m_pauseStartTime = System.currentTimeMillis();
                if (m_waitForTask)
                {
                    this.cancelTask();
                }
            }
            else
            {
                //calculate the new offset
                m_offset = m_offset + System.currentTimeMillis()
                        - m_pauseStartTime;
                if (m_taskCancelled)
                {
                    if (m_currentMsg != null)
                    {
                        //stop the time elapse thread
                        if (m_timeElapseThread != null
                                && m_timeElapseThread.isAlive())
                        {
                            m_timeElapseThread.stop();
                        }
                        long timeFromFirstMsg = m_currentMsg.recordTime
                                - m_timeForFirstMajorMsg - m_remainingDelay;
                        long timeFromLastMsg = m_currentMsg.recordTime
                                - m_timeForLastMajorMsg - m_remainingDelay;
                        this.broadcastTimeElapse(m_majorMessage.msgId,
                                timeFromFirstMsg, timeFromLastMsg);
                    }
                    else
                    {
                        //stop the time elapse thread
                        if (m_timeElapseThread != null
                                && m_timeElapseThread.isAlive())
                        {
                            m_timeElapseThread.stop();
                        }
                        // calculate the time elapsed from beginning of current major msg
                        long timeFromLastMsg = System.currentTimeMillis()
                                - m_offset;
                        //calculate the time elapsed from beginning of first major msg
                        long timeFromFirstMsg = m_timeForLastMajorMsg
                                - m_timeForFirstMajorMsg + timeFromLastMsg;
                        this
                                .broadcastTimeElapse(m_majorMessage.msgId,
                                        timeFromFirstMsg, timeFromLastMsg);
                    }
                    m_taskCancelled = false;
                    if (m_playTask != null)
                    {
                        m_playTask.cancel();
                    }
                    m_playTask = new PlayTask(this, this);
                    m_delaySetOnTimer = m_remainingDelay;
                    m_timerStartTime = System.currentTimeMillis();
                    if (m_timer == null)
                        m_timer = new Timer();
                    m_timer.schedule(m_playTask, m_remainingDelay);
                }
                else
                {
                    //stop the time elapse thread
                    if (m_timeElapseThread != null
                            && m_timeElapseThread.isAlive())
                    {
                        m_timeElapseThread.stop();
                    }
                    // just need to send the time elapse event
                    long timeElapse = System.currentTimeMillis() - m_offset;
                    if (m_majorMessage != null)
                        this.broadcastTimeElapse(
                            m_majorMessage.msgId,
                            timeElapse + m_timeForLastMajorMsg
                                    - m_timeForFirstMajorMsg, timeElapse);
                    synchronized (this)
                    {
                        this.notifyAll();
                    }
                }
            }
        }
    }

    /** cancel the current task of timer **/
    private void cancelTask()
    {
        if (m_playTask != null)
        {
            m_taskCancelled = m_playTask.cancel();
            m_playTask = null;
            if (m_timer != null)
                m_timer.cancel();
            m_timer = null;
            if (m_taskCancelled)
            {
                m_remainingDelay = m_delaySetOnTimer
                        - (System.currentTimeMillis() - m_timerStartTime);
                //keep the remaining delay positive so the task can be rescheduled
                if (m_remainingDelay <= 0)
                {
                    m_remainingDelay = 1;
                }
            }
        }
        else
        {
            m_taskCancelled = false;
        }
    }

    /**
     * This is the main play thread. It would play any message by checking the
     * time difference. If the time difference >5ms, time controller would
     * delay it instead of playing it immediately.
     */
    public boolean play()
    {
        while (!m_stopLooping)
        {
            try
            {
                synchronized (this)
                {
                    if (m_pause || m_waitForTask)
                    {
                        this.wait();
                    }
                }
            }
            catch (InterruptedException ie)
            {
                LogManager.err(10, "PlayDriver",
                        "can not wait inside play");
            }
            if (m_stopLooping)
                break;
            RecorderMessage rMsg = null;
            rMsg = readNextMsg();
            if (rMsg != null)
            {
                if (m_majorMessage == null)
                    this.setMajorMessage(rMsg);
                long delay = rMsg.recordTime - m_majorMessage.recordTime
                        + m_offset - System.currentTimeMillis();
                if (delay <= 5)
                {
                    playMsg(rMsg);
                }
                else
                {
                    synchronized (m_lock)
                    {
                        m_delaySetOnTimer = delay;
                        m_currentMsg = rMsg;
                        m_waitForTask = true;
                        // check if the play is in pause state, if so, don't start timer
                        if (!m_pause)
                        {
                            if (m_playTask != null)
                            {
                                m_playTask.cancel();
                            }
                            m_playTask = new PlayTask(this, this);
                            m_timerStartTime = System.currentTimeMillis();
                            if (m_timer == null)
                                m_timer = new Timer();
                            m_timer.schedule(m_playTask, delay);
                        }
                        else
                        {
                            //if in pause log the delay time and set the flag
                            m_taskCancelled = true;
                            m_remainingDelay = m_delaySetOnTimer;
                        }
                    }
                }
            }
            else
            {
                // reached the end of file
                m_stopLooping = true;
                LogManager.log(5, "PlayDriver",
                        "No more data, stop here");
                return !m_readError;
            }
        }
        LogManager.log(5, "PlayDriver", "forced to stop");
        return false;
    }

    private void playMsg(RecorderMessage rMsg)
    {
        String streamName = rMsg.streamName;
        // check if has sharedlet information
        if (m_playSharedlets != null)
        {
            if (rMsg.msgType == 2)
            {
                if (!containSharedlet(m_playSharedlets, streamName))
                {
                    //if been here, means the this is a new sharedlet
                    String sharedlet = getSharedlet(streamName);
                    m_playSharedlets.addElement(sharedlet);
                }
            }
            else if (!containSharedlet(m_playSharedlets, streamName))
                return;
        }
        broadcast(rMsg);
    }

    /**
     * get the sharedlet part from stream name: everything before the first
     * "/" found at or after position 22, or the whole name if there is none.
     * 
     * @param streamName
     *            the stream name
     * @return the sharedlet part of the stream name
     */
    private String getSharedlet(String streamName)
    {
        int index = streamName.indexOf("/", 22);
        if (index < 0)
            return streamName;
        else
            return streamName.substring(0, index);
    }

    /**
     * broadcast rMsg to specific stream
     * 
     * @param rMsg
     */
    public void broadcast(RecorderMessage rMsg)
    {
        try
        {
            LogManager.log(10, "PlayDriver",
                    "broadcast Message:" + rMsg.toString());
            //get the corresponding stream name
            String streamName = rMsg.streamName;
            // read the info from the zip file and forward the msg
            GMS_StreamPublisher publisher = (GMS_StreamPublisher) m_publisherHash
                    .get(streamName);
            if (publisher == null)
            {
                GMS_Stream stream = m_commService.findStream(streamName);
                if (stream == null)
                {
                    stream = m_commService.createStream(streamName);

                }
                publisher = stream.createPublisher();
                m_publisherHash.put(streamName, publisher);
            }
            GMS_Message msg = publisher.createMessage(
                    (short) rMsg.msgType, (short) rMsg.bodyType);
            // set all properties for media
            Enumeration e = rMsg.properties.keys();
            while (e.hasMoreElements())
            {
                String propertyName = (String) e.nextElement();
                msg.setProperty(propertyName, rMsg.properties.get(propertyName));
            }
            // add system recorder as the user who send the messages
            msg.setProperty("userid", "SystemRecorder");
            switch ((short) rMsg.bodyType)
            {
                case 1:
                    ((GMS_TextMessage) msg).setText((String) rMsg.text);
                    break;
                case 3:
                    ((GMS_ObjectMessage) msg)
                            .setObject((Serializable) rMsg.object);
                    break;
                case 4:
                    ((GMS_BytesMessage) msg).writeBytes((byte[]) rMsg.bytes);
                    break;
            }
            publisher.broadcast(msg);
        }
        catch (Exception e)
        {
            LogManager.err("PlayDriver",
                    "Unable to publish msg", e);
        }
    }

    /**
     * send the major message's identification and the elapsed time to all
     * clients.
     * 
     * @param majorEventID
     *            id of the major event
     * @param timeFromFirstMsg
     *            time elapsed since the first major message
     * @param timeFromLastMsg
     *            time elapsed since the last major message
     */
    private void broadcastTimeElapse(String majorEventID,
            long timeFromFirstMsg, long timeFromLastMsg)
    {
        // create message for elapsed time
        try
        {
            GMS_TextMessage msg = (GMS_TextMessage) m_publisherForPublic
                    .createMessage((short) 0, (short) 1);
            msg.setProperty("command", "elapse");
            msg.setProperty("eventid", m_majorMessage.msgId);
            msg.setProperty("first", Long.toString(timeFromFirstMsg));
            msg.setProperty("last", Long.toString(timeFromLastMsg));
            m_publisherForPublic.broadcast(msg);
        }
        catch (GXO_Exception ge)
        {
            LogManager.err(10, "PlayDriver",
                    "can not create message to send time elapse");
        }
        // start the thread
        m_timeElapseThread = new TimeElapseThread(this);
        m_timeElapseThread.start();
    }

    public static class TimeElapseThread extends Thread
    {
        private final PlayDriver playDriver;
        public TimeElapseThread(PlayDriver playDriver)
        {
            this.playDriver = playDriver;
        }
        public void run()
        {
            try
            {
                currentThread();
                //wait 3 seconds before sending the next time elapse update
                sleep(3000);
            }
            catch (InterruptedException e)
            {
            }
            // if in pause state, just return
            if (playDriver.m_pause)
                return;
            long timeElapse;
            if (playDriver.m_waitForTask)
            {
                // get the current recorder message's recorded time
                long currentMsgTime = -1;
                if (playDriver.m_currentMsg != null)
                    currentMsgTime = playDriver.m_currentMsg.recordTime;
                if (currentMsgTime > 0)
                {
                    //the elapse time should subtract the left time to wait
                    long remainingTime = playDriver.m_delaySetOnTimer
                            - (System.currentTimeMillis() - playDriver.m_timerStartTime);
                    long timeFromFirstMsg = currentMsgTime
                            - playDriver.m_timeForFirstMajorMsg - remainingTime;
                    long timeFromLastMsg = currentMsgTime
                            - playDriver.m_timeForLastMajorMsg - remainingTime;
                    playDriver.broadcastTimeElapse(playDriver.m_majorMessage.msgId,
                            timeFromFirstMsg, timeFromLastMsg);
                    return;
                }
            }
            // if run here, the message task is already finished, so it needs to send message
            timeElapse = System.currentTimeMillis() - playDriver.m_offset;
            playDriver.broadcastTimeElapse(playDriver.m_majorMessage.msgId, timeElapse
                    + playDriver.m_timeForLastMajorMsg
                    - playDriver.m_timeForFirstMajorMsg, timeElapse);
        }
    }

    /** this is the play task for the timer **/
    public static class PlayTask extends TimerTask
    {
        private final PlayDriver playDriver;
        private PlayDriver m_parent = null;

        public PlayTask(PlayDriver playDriver, PlayDriver parent)
        {
            this.playDriver = playDriver;
            m_parent = parent;
        }

        public void run()
        {
            if (playDriver.m_currentMsg != null)
            {
                LogManager.log(10, "PlayDriver", playDriver.m_currentMsg.msgId
                        + " is really played at " + System.currentTimeMillis());
                playDriver.playMsg(playDriver.m_currentMsg);
            }
            //reset the parameters
            playDriver.m_timerStartTime = -1;
            playDriver.m_delaySetOnTimer = -1;
            playDriver.m_currentMsg = null;
            //send the notify to the play thread
            synchronized (m_parent)
            {
                playDriver.m_waitForTask = false;
                m_parent.notifyAll();
            }
        }
    }

    private boolean containSharedlet(Vector sharedlets, String stream)
    {
        if (sharedlets == null)
            return false;
        String sharedlet;
        for (int i = 0; i < sharedlets.size(); i++)
        {
            sharedlet = (String) sharedlets.elementAt(i);
            if (stream.indexOf(sharedlet) >= 0)
                return true;
        }
        return false;
    }

    /**
     * Fast forward to begining of meeting
     * 
     */

    public void fForward(ObjectInputStream in, Vector playSharedlets,
            Vector ffSharedlets)
    {
        if (m_objectInputStream != null)
        {
            //close the old stream
            try
            {
                m_objectInputStream.close();
            }
            catch (IOException ie)
            {
                LogManager.err(10, "PlayDriver",
                        "can not close zip file in fast forward" + ie);
            }
        }
        m_objectInputStream = in;
        String streamName;
        RecorderMessage rMsg;
        String sharedlet;
        int count = 0;
        while ((rMsg = readNextMsg()) != null)
        {
            streamName = rMsg.streamName;
            if ((rMsg.msgType == 2)
                    && (!containSharedlet(playSharedlets, streamName)))
            {
                for (int i = 0; i < ffSharedlets.size(); i++)
                {
                    sharedlet = (String) ffSharedlets.elementAt(i);
                    if (streamName.indexOf(sharedlet) >= 0)
                    {
                        playSharedlets.addElement(sharedlet);
                        break;
                    }
                }
            }
            if (containSharedlet(playSharedlets, streamName))
            {
                if ((streamName.indexOf("application/x-sharedlet-sd/State") >= 0)
                        || (streamName.indexOf("application/x-sharedlet-sd/Present") >= 0))
                {
                    count++;
                }
                broadcast(rMsg);
                if (count > 20) // pause briefly after every 20 state/present messages
                {
                    try
                    {
                        Thread.currentThread().sleep(300);
                    }
                    catch (InterruptedException ie)
                    {
                    }
                    count = 0;
                }
            }
        }

        try
        {
            m_objectInputStream.close();
        }
        catch (IOException ie)
        {
            LogManager.err(10, "PlayDriver",
                    "can not close zip file in fast forward" + ie);
        }
        m_objectInputStream = null;
    }
} // end class PlayDriver
