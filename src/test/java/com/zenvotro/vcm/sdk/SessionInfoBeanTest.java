package com.zenvotro.vcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import org.junit.Test;

public class SessionInfoBeanTest {
    @Test
    public void keepsTheSessionsPropertiesAndMakesUserIDsFromNames() throws Exception {
        // The bean starts the web-server side once; without a broker that start only logs.
        try (ServerSocket s = new ServerSocket(0)) { System.setProperty("zenvotro.vcs.gmsport", String.valueOf(s.getLocalPort())); }
        System.setProperty("zenvotro.vcs.gmshost", "127.0.0.1");
        SessionInfoBean bean = new SessionInfoBean();
        bean.setSessionProperty("COMPANY", "Acme");
        assertEquals("Acme", bean.getSessionProperty("COMPANY"));
        bean.setSessionProperty("COMPANY", null);
        assertNull(bean.getSessionProperty("COMPANY"));

        String id = SessionInfoBean.generateUserID("Ann Marie", "van Lee");
        assertTrue(id, id.matches("Ann_Marie-van_Lee--?\\d+"));
        assertNotEquals(id, SessionInfoBean.generateUserID("Ann Marie", "van Lee"));
    }
}
