/*
 * Serializable holder of a user's ID, password, names and email as public fields, all null until
 * assigned.
 */
package com.zenvotro.vcm.util;

import java.io.Serializable;

/**
 * This class creates an object that contains basic information
 * about a user.
 */
public class FellowBasicUserInfo implements Serializable {

    public String password = null;

    public String userID = null;

    public String firstName = null;

    public String lastName = null;

    public String email = null;

}
