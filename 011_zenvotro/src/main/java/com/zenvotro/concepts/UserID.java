package com.zenvotro.concepts;

import java.io.Serializable;

/**
 * Identifies a user of a meeting. Its toString() is the bare id, the same text as getID():
 * message selectors and destinations are built from it.
 */
public interface UserID extends Serializable {
    String getID();
}
