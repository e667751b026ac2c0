/*
 * Checks the process-wide naming tree from ContextManager.getInitialContext. Binding a deep path
 * creates its parents, lookup returns the very object bound, and list gives child names without
 * their parent path. Looking up an unbound name or binding a bound one throws. All names sit under
 * naming-test because the tree is shared with every other test in the same JVM.
 */
package com.zenvotro.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

/** The process-wide naming tree: paths, and the faults callers rely on. */
public class ContextTest
{
    @Test
    public void bindCreatesParentsAndListGivesBareNames() throws Exception
    {
        Context root = ContextManager.getInitialContext();
        Object stream = new Object();
        root.bind("naming-test/stream/application/x-sharedlet-whiteboard/public", stream);
        assertSame(stream, root.lookup("naming-test/stream/application/x-sharedlet-whiteboard/public"));
        assertEquals(Collections.singletonList("x-sharedlet-whiteboard"),
            Collections.list(root.list("naming-test/stream/application")));
    }

    @Test
    public void unboundAndAlreadyBoundNamesThrow() throws Exception
    {
        Context root = ContextManager.getInitialContext();
        try
        {
            root.lookup("naming-test/session_param/GMS.host.tcp.1");
            fail("lookup of an unbound name");
        }
        catch (NameNotFoundException e)
        {
            // The exception names the full path that was looked up.
            assertEquals("naming-test/session_param/GMS.host.tcp.1", e.getName());
        }
        root.bind("naming-test/session_param/roles.current", "Host");
        try
        {
            root.bind("naming-test/session_param/roles.current", "Participant");
            fail("bind of a bound name");
        }
        catch (NamingException e)
        {
            // The refused bind leaves the first value in place.
            assertEquals("Host", root.lookup("naming-test/session_param/roles.current"));
        }
    }
}
