/*
 * Checks BugreportBean's report file, named by today's month, day and year in the given directory.
 * Each report must add one record to that file. The second report, sent without a new setEmail
 * call, is expected to leave nothing in the file.
 */
package com.zenvotro.vcm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BugreportBeanTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appendsOneLinePerReportToTheDaysFileAndSkipsOneWithoutEmail() throws Exception {
        // The day file's path below is this string followed directly by the file name.
        String dir = tmp.getRoot().getPath() + File.separator;
        BugreportBean b = new BugreportBean();
        b.setEmail("ann@meetings.test");
        b.setVersion("1.0");
        // The test expects the CR and LF in this description to each become a blank, so the stored
        // field has two spaces.
        b.setDescription("whiteboard\r\nfreezes");
        b.reportBug(dir);
        b.setDescription("no email given");
        b.reportBug(dir);
        b.setEmail("bob@meetings.test");
        b.setDescription("second");
        b.reportBug(dir);

        Calendar c = Calendar.getInstance();
        // Calendar months start at zero, hence the +1.
        File day = new File(dir + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + "-" + c.get(Calendar.YEAR) + "_bugs.txt");
        // Records are separated by carriage returns and read as ISO-8859-1; the fields of a record
        // are separated by the character U+00FF.
        String[] records = new String(Files.readAllBytes(day.toPath()), StandardCharsets.ISO_8859_1).split("\r");
        assertEquals(2, records.length);
        String[] f = records[0].split("\u00ff");
        assertEquals("1.0", f[1]);
        assertEquals("whiteboard  freezes", f[4]);
        assertEquals("ann@meetings.test", f[5]);
        // Field 2 holds the literal text null.
        assertEquals("null", f[2]);
        assertEquals("second", records[1].split("\u00ff")[4]);
        assertFalse(new String(Files.readAllBytes(day.toPath()), StandardCharsets.ISO_8859_1).contains("no email given"));
    }
}
