/*
 * Names the statistics session logic with the ID User Statistics.
 */
package com.zenvotro.statsharedlet;

import com.zenvotro.sharedlet.SharedletSessionLogicInfo;

public class StatisticsSessionLogicInfo implements SharedletSessionLogicInfo {
    public String getID() {
        return "User Statistics";
    }
}
