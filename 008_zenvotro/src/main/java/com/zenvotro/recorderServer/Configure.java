/*
 * Reads the recorder settings from JVM system properties under the zenvotro.vcs.recorder keys.
 * check() fetches each value through its getter and logs it at level 5. The start port and start
 * server command come back raw, and are null when unset. The directory and location getters append
 * a trailing separator, so callers can concatenate a file name directly onto the result.
 */
package com.zenvotro.recorderServer;

import com.zenvotro.util.misc.LogManager;

import java.io.File;

/**
 * Configure reads the recorder settings from system properties:
 *                 1. the path which saves the vc files
 *                 2. the web locations of the vc and audio files
 *                 3. the start server command
 *                 4. the start port
 *                 5. the playback server
 */


public class Configure
{
  public static final String START_SERVER = "zenvotro.vcs.recorder.startserver";
  public static final String VC_WEB_HOME = "zenvotro.vcs.recorder.vcwebhome";
  public static final String START_PORT = "zenvotro.vcs.recorder.startport";
  public static final String VC_HOME = "zenvotro.vcs.recorder.vchome";
  public static final String AUDIO_WEB_HOME = "zenvotro.vcs.recorder.audiowebhome";
  public static final String PLAYBACK_SERVER = "zenvotro.vcs.recorder.playbackserver";

  /**
   * Because it calls every getter, this requires the four separator-normalized properties to be
   * set. An unset one yields null, and endsWith then throws a NullPointerException.
   */
  public static void check(){
    LogManager.log(5,
                   "Playback.Configeure", "Current settings:");
    LogManager.log(5,
                   "Playback.Configure", START_PORT + ": "
                   + getStartPort());
    LogManager.log(5,
                   "Playback.Configure", START_SERVER + ": "
                   + getStartServerCommond());
    LogManager.log(5,
                   "Playback.Configure", VC_HOME + ": "
                   + getVCHome());
    LogManager.log(5,
                   "Playback.Configure", VC_WEB_HOME + ": "
                   + getVCWebHome());
    LogManager.log(5,
                   "Playback.Configure", AUDIO_WEB_HOME + ": "
                   + getAudioWebHome());
    LogManager.log(5,
                   "Playback.Configure", PLAYBACK_SERVER + ": "
                   + getPlaybackServer());
    LogManager.log(5,
                   "Playback.Configure", "End of settings");
  }

  /**
   * Returned as a string and not parsed as a number.
   */
  public static String getStartPort(){
    return System.getProperty(START_PORT);
  }

  public static String getStartServerCommond(){
    return System.getProperty(START_SERVER);
  }

  /**
   * Uses File.separator because this is a local file-system path. For example, "/data/vc" becomes
   * "/data/vc/" on Unix, and a value already ending in the separator is returned unchanged.
   */
  public static String getVCHome(){
    String home =  System.getProperty(VC_HOME);
    if(!home.endsWith(File.separator))
      home += File.separator;
    return home;
  }

  /**
   * Web locations always use "/" whatever the platform. For example, "/media/vc" becomes
   * "/media/vc/".
   */
  public static String getVCWebHome(){
    String home =  System.getProperty(VC_WEB_HOME);
    if(!home.endsWith("/"))
      home += "/";
    return home;
  }

  public static String getAudioWebHome(){
    String home =  System.getProperty(AUDIO_WEB_HOME);
    if(!home.endsWith("/"))
      home += "/";
    return home;
  }

  /**
   * Normalized the same way as the web homes.
   */
  public static String getPlaybackServer(){
    String home =  System.getProperty(PLAYBACK_SERVER);
    if(!home.endsWith("/"))
      home += "/";
    return home;
  }


}
