/*
 * Checks the settings store that DefaultPersistentStoreService keeps in the folder bound as
 * session_param/zenvotro.datadir. A key never set reads null, and setting null removes a key. A
 * second store over the same folder sees what the first one wrote.
 */
package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvotro.naming.ContextManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The client's settings store under session_param/zenvotro.datadir. */
public class PersistentStoreTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unsetIsNullNullRemovesAndValuesOutliveTheStore() throws Exception
    {
        // The naming tree is emptied first so that a datadir binding left by another test cannot
        // point the store at a different folder.
        ContextManager.getContextManager().getRootTree().clear();
        ContextManager.getInitialContext().bind("session_param/zenvotro.datadir", folder.getRoot().getPath());
        DefaultPersistentStoreService store = new DefaultPersistentStoreService();
        assertNull(store.getParameter("framework.x0"));
        store.setParameter("framework.x0", "12");
        store.setParameter("doc", "/tmp/doc");
        store.setParameter("doc", null);

        // A fresh instance can only know what reached the folder, so reading "12" here shows the
        // value outlived the first store.
        DefaultPersistentStoreService again = new DefaultPersistentStoreService();
        assertEquals("12", again.getParameter("framework.x0"));
        assertNull(again.getParameter("doc"));
        // Emptied again so the temporary folder's binding does not carry over into later tests.
        ContextManager.getContextManager().getRootTree().clear();
    }
}
