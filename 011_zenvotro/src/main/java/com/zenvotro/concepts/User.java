package com.zenvotro.concepts;

import java.io.Serializable;

/**
 * A user taking part in a meeting; it travels in object messages.
 */
public interface User extends Serializable {
    UserID getUserID();

    String getFirstName();

    String getLastName();

    Object getProperty(String key);
}
