/*
 * Sets up a fresh file-based directory store, then fills it through the same beans the pages use.
 * It registers three users, adds a protected meeting hosted by ann, invites bob and cy by email,
 * and has bob accept. store must be called before meeting, so the data lands in the new store.
 */
package com.zenvotro.vcm.client;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

/** A fresh directory store holding one meeting, made through the beans as the pages call them. */
class MeetingFixture {
    static void store() throws Exception {
        // A new temporary root for each call, passed to the store as a file URI through a system
        // property.
        File root = Files.createTempDirectory("gxstore").toFile();
        root.deleteOnExit();
        System.setProperty("zenvotro.vcm.db.gxos.file.root", root.toURI().toString());
    }

    static Hashtable user(String id, String email) throws Exception {
        Hashtable u = new Hashtable();
        // A full registration form; the password and its confirmation match, so check passes.
        String[][] f = {{"FIRSTNAME", "Ann"}, {"LASTNAME", "Lee"}, {"USERID", id}, {"PEMAIL", email},
            {"PASSWORD", "secret1"}, {"CPASSWORD", "secret1"}, {"ADDRESS1", "1 Main St"}, {"CITY", "Springfield"},
            {"STATE", "CA"}, {"ZIP", "12345"}, {"PCOUNTRY", "1"}, {"PAREA", "555"}, {"PHONE", "5551234"},
            {"FCOUNTRY", "1"}, {"FAREA", "555"}, {"FAX", "5551235"}, {"TITLE", "Dr"}, {"ORGANIZATION", "Acme"}};
        for (String[] kv : f) u.put(kv[0], kv[1]);
        UserClientControllerRegister r = new UserClientControllerRegister();
        // On failure, the fail info becomes the assertion message.
        assertTrue(r.getFailinfo() + "", r.check(u));
        assertTrue(r.addUser());
        return u;
    }

    /** Ann hosts a meeting; bob and cy are invited, bob accepts. */
    static Hashtable meeting() throws Exception {
        user("ann", "ann@meetings.test");
        Hashtable bob = user("bob", "bob@meetings.test");
        user("cy", "cy@meetings.test");
        Hashtable mi = new Hashtable();
        mi.put("TITLE", "Budget review");
        mi.put("TOPIC", "Numbers");
        mi.put("TYPE", "PROTECTED");
        // The stop time is the start time plus DURATION: 1800000000000 + 3600000 = 1800003600000.
        mi.put("STARTTIME", "1800000000000");
        mi.put("DURATION", "3600000");
        mi.put("STOPTIME", "1800003600000");
        mi.put("TIMEZONE", "-8");
        mi.put("CAPACITY", "10");
        mi.put("HOSTPASSWORD", "hp");
        mi.put("PARTICIPANTPASSWORD", "pp");
        mi.put("SMONTH", "01");
        mi.put("SDAY", "15");
        mi.put("OWNERID", "ann");
        MeetingClientControllerEdit mce = new MeetingClientControllerEdit();
        assertTrue(mce.addMeeting(mi));
        // addMeeting writes the new MEETINGID back into mi.
        String mid = (String) mi.get("MEETINGID");
        Vector invited = new Vector();
        invited.add("bob@meetings.test");
        invited.add("cy@meetings.test");
        // Invitations are made by email address, which is why the users above are registered with
        // these addresses.
        new QueryClient().addInvitedParticipants(mid, invited);
        UserClientController bobs = new UserClientController();
        bobs.setUserinfo(bob);
        // Only bob accepts; cy stays invited without an answer.
        bobs.accept(mid);
        // The returned table is the stored meeting read back, not the form that was sent.
        mce.refreshMeetingInfo(mi);
        return mce.getMeetingInfo();
    }
}
