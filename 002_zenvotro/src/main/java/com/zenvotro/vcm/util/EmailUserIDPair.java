/*
 * Plain holder pairing a user ID with an email address; both are public and null until set.
 */
package com.zenvotro.vcm.util;

/**
 * Utility class to store a user's email address and userID
 */

public class EmailUserIDPair {

        public String userID = null;

        public String email = null;
}
