/*
 * The playback sharedlet's Sharedlet. It takes every document type ("*"), so a launched document
 * that no other sharedlet opens lands here and is handed to the desktop's application for its type.
 */
package com.zenvotro.playbacksharedlet;

import com.zenvotro.sharedlet.Sharedlet;
import com.zenvotro.util.misc.LogManager;

import java.awt.Desktop;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 *  PlaybackSharedlet - opens a document in the desktop's application for it
 *
 */
public class PlaybackSharedlet implements Sharedlet{

  public void loadDocument (URL documentURL, boolean create)
  {
    boolean local = "file".equals (documentURL.getProtocol ());
    if (!Desktop.isDesktopSupported () || !Desktop.getDesktop ().isSupported (local ? Desktop.Action.OPEN : Desktop.Action.BROWSE))
    {
      LogManager.err (PlaybackSharedletInfo.s_sharedletMIME, "No desktop application to open " + documentURL);
      return;
    }
    try
    {
      if (local)
        Desktop.getDesktop ().open (localFile (documentURL));
      else
        Desktop.getDesktop ().browse (documentURL.toURI ());
    }
    catch (Exception e)
    {
      LogManager.err (PlaybackSharedletInfo.s_sharedletMIME, "Unable to open " + documentURL, e);
    }
  }

  /** The file of a file: URL: a quoted one (%20) decoded, one made of a plain path (URL("file", "", path)) as it is. */
  private static File localFile (URL documentURL)
  {
    try
    {
      return new File (documentURL.toURI ());
    }
    catch (URISyntaxException e)
    {
      return new File (documentURL.getPath ());
    }
  }

}
