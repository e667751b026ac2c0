package com.zenvotro.gxo;

import com.zenvotro.concepts.UserID;

/**
 * Selects one user as the receiver of a message.
 */
public interface GMS_UserDestinationSelector extends GMS_DestinationSelector {
    void setUserID(UserID userID);

    void setUserID(String userID);
}
