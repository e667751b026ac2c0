/*
 * Round-trips a user and a meeting through the Hashtable builders of Users and Meetings, then
 * restarts the store and reads both back as Hashtables. Keys are upper-case field names, and every
 * value goes in as a String. The checks also cover the e-mail and password helpers on the stored
 * user.
 */
package org.quarinex;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;
import org.quarinex.schema.Meeting;
import org.quarinex.schema.User;
import org.quarinex.schema.UserObject;

public class MeetingsUsersTest extends StoreTestBase {

    @Test(timeout = 60000)
    public void meetingsAndUsersAreStoredAndReadBack() throws Exception {
        start();
        RootContext root = ContextManager.constructRootContext("xvcm");
        Hashtable u = new Hashtable();
        u.put("USERID", "ann");
        u.put("PASSWORD", "secret");
        u.put("FIRSTNAME", "Ann");
        u.put("LASTNAME", "Lee");
        u.put("PEMAIL", "ann@mail.example");
        u.put("EMAILS", "a2@mail.example,a3@mail.example");
        u.put("PHONE", "5551234");
        u.put("PAREA", "850");
        u.put("USERROLE", "host");
        // Users.constructUser fills a new User from the table; root.constructUser stores it under
        // Users.
        root.constructUser(Users.constructUser(new User(), u));

        Hashtable m = new Hashtable();
        m.put("MEETINGID", "mt1");
        m.put("TITLE", "Algebra");
        // CAPACITY and STARTTIME go in as strings but come back as Long, 30 and 1000, as the
        // asserts below require.
        m.put("CAPACITY", "30");
        m.put("STARTTIME", "1000");
        m.put("STATUS", "open");
        m.put("HOSTPASSWORD", "hpw");
        root.constructMegaMeeting("Education");
        root.constructMeeting("Education", Meetings.constructMeeting(m));

        start();
        root = ContextManager.getRootContext("xvcm");
        UserObject ann = root.getUser("ann");
        Hashtable back = Users.returnHashtable(ann);
        assertEquals("Lee", back.get("LASTNAME"));
        assertEquals("a2@mail.example,a3@mail.example", back.get("EMAILS"));
        assertEquals("5551234", back.get("PHONE"));
        assertEquals("850", back.get("PAREA"));
        assertEquals("host", back.get("USERROLE"));
        assertTrue(Users.hasEmail(ann, "a3@mail.example"));
        // With null as the third argument, only the stored password "secret" passes and "wrong"
        // fails.
        assertTrue(Users.securityCheck(ann, "secret", null));
        assertFalse(Users.securityCheck(ann, "wrong", null));

        Meeting mt = (Meeting) root.getMeeting("Education/mt1");
        Hashtable mb = Meetings.returnMeetingHashtable(mt);
        assertEquals("Algebra", mb.get("TITLE"));
        assertEquals(Long.valueOf(30), mb.get("CAPACITY"));
        assertEquals(Long.valueOf(1000), mb.get("STARTTIME"));
        assertEquals("open", mb.get("STATUS"));
        assertEquals("hpw", mb.get("HOSTPASSWORD"));
        // PARTICIPANTPASSWORD was never set, so it must be missing from the returned table rather
        // than present with some default.
        assertFalse(mb.containsKey("PARTICIPANTPASSWORD"));
    }
}
