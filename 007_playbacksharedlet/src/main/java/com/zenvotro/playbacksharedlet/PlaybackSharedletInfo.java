/*
 * Describes the playback sharedlet to the framework: its MIME type, description, version 1.0,
 * document types and the list of views and logic infos.
 */
package com.zenvotro.playbacksharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;

import java.util.Vector;

/**
 *  PlaybackSharedletInfo - playback sharedlet
 *
 */
public class PlaybackSharedletInfo extends SharedletRCUtil implements SharedletInfo{
  // constants
  public static String s_sharedletMIME = "application/x-sharedlet-playback";
  private static final String [] s_supportedDocTypes = new String [] { "*" };  //All doc types

  /**
   * Nothing in this class adds to it, so getLogicInfos returns an empty Vector.
   */
  private Vector m_logicInfos = new Vector ();
  private Vector m_viewInfos = new Vector ();

  public PlaybackSharedletInfo ()
  {
    // The only view; getViewInfos hands out this same Vector, so changes a caller makes to it show
    // up here.
    m_viewInfos.addElement (new PlaybackControlViewInfo());
  }

  public String getDescription ()
  {
    return "Playback Sharedlet";
  }

  public String getMIMEType ()
  {
    return s_sharedletMIME;
  }

  public double getVersion ()
  {
    return 1.0;
  }

  public Vector getViewInfos ()
  {
    return m_viewInfos;
  }

  public Vector getLogicInfos ()
  {
    return m_logicInfos;
  }

  public String [] getSupportedDocumentTypes ()
  {
    return s_supportedDocTypes;
  }

}
