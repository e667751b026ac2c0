/*
 * Runs the TestGX example's main over a temporary store and checks what it prints on System.err.
 * On an empty store main must report NameNotFoundException for "Education". Once
 * Education/meetings/mt1 holds the member context, main must print nothing, the member's folder
 * must be gone, and Education's Recycle must hold an entry after a restart.
 */
package org.quarinex.examples;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.quarinex.Collections;
import org.quarinex.ContextManager;
import org.quarinex.Meetings;
import org.quarinex.RootContext;
import org.quarinex.StoreTestBase;
import org.quarinex.gndi.context.GxContext;

public class TestGXTest extends StoreTestBase {

    /**
     * Writes the test configuration to gxos.conf in the store and points the gxos.config property
     * at it. The finally block restores System.err and clears the property, so a failing run does
     * not leak into later tests.
     */
    private String runTestGX() throws Exception {
        File conf = new File(store, "gxos.conf");
        try (FileOutputStream out = new FileOutputStream(conf)) {
            conf().store(out, null);
        }
        ContextManager.setContext(null);
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setProperty("gxos.config", conf.getPath());
        System.setErr(new PrintStream(err, true));
        try {
            TestGX.main(new String[0]);
        } finally {
            System.setErr(old);
            System.clearProperty("gxos.config");
        }
        return err.toString();
    }

    @Test(timeout = 60000)
    public void unbindsTheMemberOfMt1OrPrintsTheNamingError() throws Exception {
        assertTrue(runTestGX().contains("NameNotFoundException: Name cannot be found: Education"));

        start();
        RootContext edu = ContextManager.constructRootContext("Education");
        GxContext meetings = (GxContext) edu.createSubcontext("meetings", Collections.constructCollection(null, "meetings"));
        // Given only a Meeting, createSubcontext binds it under the meeting's id, "mt1", as the
        // path checked below shows.
        GxContext mt1 = (GxContext) meetings.createSubcontext(Meetings.constructMeeting("mt1", "ann", "lecture"));
        mt1.createSubcontext("member@mail.example");

        // An empty capture means main reported no error.
        assertEquals("", runTestGX());
        assertFalse(new File(store, "Education/meetings/mt1/member@mail.example").exists());
        // Reopens the store so the Recycle check reads what the run left on disk.
        start();
        assertTrue(((GxContext) ContextManager.getRootContext("Education").lookup("Recycle")).list("").hasMore());
    }
}
