/*
 * Checks two file-backed stores against a temporary install directory. The first is a meeting's
 * invitee list, which is written, read back and overwritten through AllInviteeList. The second is
 * the set of customer properties that CustomerList reads from the security config.
 * AllInviteeList.init is called before each lookup, so each check reads the list after a fresh
 * init rather than the object it just filled.
 */
package com.zenvotro.vcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MeetingFilesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void installDir() {
        // TemporaryFolder makes a new root for every test, so the install directory property is
        // set again before each one.
        System.setProperty("zenvotro.installdir", tmp.getRoot().getPath());
    }

    /**
     * A null name leaves NAME unset rather than empty.
     */
    private static Properties invitee(String email, String name) {
        Properties p = new Properties();
        p.setProperty("EMAIL", email);
        if (name != null) p.setProperty("NAME", name);
        return p;
    }

    @Test
    public void inviteeFileIsWrittenReadBackAndUpdatedKeepingKnownValues() throws Exception {
        // The meeting folder has to exist before the invitee file can be written under it.
        new File(tmp.getRoot(), "meeting/m1").mkdirs();
        AllInviteeList.init();
        MeetingInvitees mi = AllInviteeList.getMeetingInviteesObject("m1");
        mi.addOneInvitee(invitee("ann@meetings.test", "Ann"));
        // This repeats an email already added; the read-back below expects two invitees, so the
        // repeat is not stored as a second entry.
        mi.addOneInvitee(invitee("ann@meetings.test", "Ann again"));
        mi.addOneInvitee(invitee("bob+work@meetings.test", "Bob"));
        mi.write();

        AllInviteeList.init();
        MeetingInvitees back = AllInviteeList.getMeetingInviteesObject("m1");
        // The two invitees are Ann and Bob, in the order they were added.
        assertEquals(2, back.getList().size());
        assertEquals("bob+work@meetings.test", ((Properties) back.getList().get(1)).getProperty("EMAIL"));
        java.util.Vector v = new java.util.Vector();
        v.add(invitee("ann@meetings.test", ""));
        v.add(invitee("cy@meetings.test", "Cy"));
        back.overWrite(v);

        AllInviteeList.init();
        java.util.Vector list = AllInviteeList.getMeetingInviteesObject("m1").getList();
        // The list now holds Ann, Bob and Cy, so the overwrite adds Cy to the stored list instead
        // of replacing it.
        assertEquals(3, list.size());
        for (Object o : list) {
            Properties p = (Properties) o;
            // Ann keeps her first stored name: neither the repeated "Ann again" nor the empty name
            // from the overwrite replaces it.
            if (p.getProperty("EMAIL").equals("ann@meetings.test")) assertEquals("Ann", p.getProperty("NAME"));
        }
    }

    @Test
    public void customerPropertiesComeFromTheSecurityConfig() throws Exception {
        File conf = new File(tmp.getRoot(), "config/security.config");
        conf.getParentFile().mkdirs();
        // A comment line, an empty line and leading blanks come before the entries; each entry is
        // a customer name followed by comma-separated key=value pairs.
        Files.writeString(conf.toPath(), "# customers\n\n  acme,maxUsers=10,color=blue\nbeta,maxUsers=3\n");
        CustomerList c = new CustomerList();
        assertEquals("10", c.getCustomerProperty("acme", "maxUsers"));
        assertEquals("3", c.getCustomerProperty("beta", "maxUsers"));
        // An unknown key and an unknown customer both give null.
        assertNull(c.getCustomerProperty("acme", "size"));
        assertNull(c.getCustomerProperty("nobody", "maxUsers"));
    }
}
