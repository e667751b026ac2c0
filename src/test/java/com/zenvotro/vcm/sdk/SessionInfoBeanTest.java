/*
 * Checks that a user ID is built from first and last name, with blanks turned into underscores and
 * the two parts joined by a dash, followed by a number that differs between two calls.
 */
package com.zenvotro.vcm.sdk;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SessionInfoBeanTest {
    @Test
    public void makesUserIDsFromNames() throws Exception {
        String id = SessionInfoBean.generateUserID("Ann Marie", "van Lee");
        // The extra optional dash allows a negative number.
        assertTrue(id, id.matches("Ann_Marie-van_Lee--?\\d+"));
        assertNotEquals(id, SessionInfoBean.generateUserID("Ann Marie", "van Lee"));
    }
}
