/*
 * Points every folder-script property at a shell script run on a temporary docs tree. The test
 * then changes one meeting through FolderManager and reads the meeting's .access and .users files
 * after each step, checking access type, user entries, password changes, cancel, recover and
 * delete.
 */
package com.zenvotro.vcm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import org.junit.Test;

/** The meeting folders through the folder scripts (the stand-in stubs/httpd/folders.sh on a temporary tree). */
public class MeetingFoldersTest {
    private File docs;

    private List<String> users(String mid) throws Exception {
        // Each line of .users reads "user password method".
        return Files.readAllLines(new File(docs, mid + "/.users").toPath());
    }

    private String access(String mid) throws Exception {
        return Files.readString(new File(docs, mid + "/.access").toPath()).trim();
    }

    @Test
    public void folderFollowsTheMeetingAndItsParticipants() throws Exception {
        docs = Files.createTempDirectory("docs").toFile();
        // The command prefix is sh, the script's absolute path and the docs root; each setting
        // then adds its action name.
        String script = "sh " + new File("stubs/httpd/folders.sh").getAbsolutePath() + " " + docs + " ";
        String[][] settings = {{"creationfile", "create"}, {"changepasswordfile", "password"}, {"cancelmeetingfile", "cancel"},
            {"topublic", "topublic"}, {"fellowtopublic", "fellowtopublic"}, {"toprotected", "toprotected"},
            {"fellowtoprotected", "fellowtoprotected"}, {"toinvitation", "toinvitation"}, {"fellowtoinvitation", "fellowtoinvitation"}};
        for (String[] s : settings) System.setProperty("zenvotro.vcm.http." + s[0], script + s[1]);
        // The store is set up after the script properties, so the folder scripts run when the
        // fixture creates its meeting.
        MeetingFixture.store();

        Hashtable mi = MeetingFixture.meeting();
        String mid = (String) mi.get("MEETINGID");
        assertEquals("protected", access(mid));
        // A protected meeting gives a guest entry with the participant password for GET, and the
        // host with the host password for PUT.
        assertEquals(Arrays.asList("guest pp GET", "ann hp PUT"), users(mid));

        assertTrue(FolderManager.giveUserPermission("bob", mid, "bobpw"));
        assertTrue(users(mid).contains("bob bobpw GET"));
        assertTrue(FolderManager.removeUserPermission("bob", mid));
        assertEquals(Arrays.asList("guest pp GET", "ann hp PUT"), users(mid));

        assertTrue(FolderManager.toPublic(mid));
        assertEquals("public", access(mid));
        mi.put("TYPE", "INVITATION");
        assertTrue(FolderManager.update(mi));
        assertEquals("invitation", access(mid));
        // Switching to invitation drops the guest entry and adds each invited email with that
        // user's account password; the list is sorted because the order is not fixed.
        assertEquals(Arrays.asList("ann hp PUT", "bob@meetings.test secret1 GET", "cy@meetings.test secret1 GET"), sorted(users(mid)));

        assertTrue(FolderManager.changePassword("ann", "newpw"));
        // The host's new password replaces the old one in the host's entry.
        assertTrue(users(mid).contains("ann newpw PUT"));

        assertTrue(FolderManager.cancel(mid));
        // Cancel removes .access, recover writes it back with the type before the cancel, and
        // delete removes it again.
        assertFalse(new File(docs, mid + "/.access").exists());
        assertTrue(FolderManager.recover(mid));
        assertEquals("invitation", access(mid));
        assertTrue(FolderManager.delete(mi));
        assertFalse(new File(docs, mid + "/.access").exists());
    }

    private static List<String> sorted(List<String> l) {
        // Sorts the given list in place and returns that same list.
        java.util.Collections.sort(l);
        return l;
    }
}
