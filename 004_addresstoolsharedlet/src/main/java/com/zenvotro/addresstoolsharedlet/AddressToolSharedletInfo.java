/*
 * Describes the address tool sharedlet to its host framework: a fixed description, MIME type and
 * version, one view info, no logic infos, and role and capability settings made in the
 * constructor. The getters return this instance's own vectors and array, so callers share them.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;

import java.util.Vector;

public class AddressToolSharedletInfo extends SharedletRCUtil implements SharedletInfo
{
  static public String g_sharedletMIME = "application/x-sharedlet-addresstool";

  private final static String[] supportedDocumentTypes =
    { "" };

  /**
   * Filled once, by the constructor, with a single AddressToolViewInfo.
   */
  private Vector viewInfos = new Vector();

  /**
   * Starts empty; nothing in this class adds to it.
   */
  private Vector logicInfos = new Vector();

  public AddressToolSharedletInfo()
  {
    viewInfos
        .addElement( new AddressToolViewInfo()
    );

    this.setCapabilities( "navigate" );
    this.setModeratable( "Navigate","navigate" );
    // Host and Presenter are given "navigate" here, while Participant is not.
    this.setRole( "Host","navigate","Address Tool" );
    this.setRole( "Presenter","navigate","Address Tool" );
    this.setRole( "Participant","","Address Tool" );

  }

  public String getDescription()
  {
    return "Session Address Tool";
  }

  public String getMIMEType()
  {
    return g_sharedletMIME;
  }

  public double getVersion()
  {
    return 1.0;
  }

  public Vector getViewInfos()
  {
    return viewInfos;
  }

  public Vector getLogicInfos()
  {
    return logicInfos;
  }

  public String[] getSupportedDocumentTypes()
  {
    return supportedDocumentTypes;
  }

}
