/*
 * Describes the statistics sharedlet to the framework: its MIME type, description and version, no
 * views, no supported document types, and one session logic entry.
 */
package com.zenvotro.statsharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;

import java.util.Vector;

public class StatisticsSharedletInfo extends SharedletRCUtil implements SharedletInfo {

    /**
     * Public and not final, so other code can reassign it, and getMIMEType returns whatever it
     * holds.
     */
    public static String g_sharedletMIME = "application/x-sharedlet-statistics";

    private Vector m_viewInfos = new Vector();
    private Vector m_logicInfos = new Vector();
    private final static String [] s_supportedDocTypes = {};

    public StatisticsSharedletInfo() {
        // we have no views
        m_logicInfos.addElement(new StatisticsSessionLogicInfo());
    }

    public String getDescription() {
        return "Statistics Sharedlet";
    }

    public String getMIMEType() {
        return g_sharedletMIME;
    }

    public double getVersion() {
        return 1.0;
    }

    public Vector getViewInfos() {
        return m_viewInfos;
    }

    public Vector getLogicInfos() {
        return m_logicInfos;
    }

    public String[] getSupportedDocumentTypes() {
        return s_supportedDocTypes;
    }
}
