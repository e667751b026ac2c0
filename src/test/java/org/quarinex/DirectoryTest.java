/*
 * Tests the directory store's naming operations on RootContext and GxContext: bind, rebind,
 * rename, list, links, namespaces and destroying contexts. Each test calls start() from
 * StoreTestBase to open the store on a fresh temporary folder, then makes a root context with
 * ContextManager.constructRootContext. A second start() in the same test reopens the same folder,
 * and ContextManager.getRootContext then reads back what was written to disk. Listings are
 * compared as sets of bare names through names().
 */
package org.quarinex;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.OperationNotSupportedException;

import org.junit.Test;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.schema.Document;
import org.quarinex.schema.LinkNode;
import org.quarinex.schema.Meeting;
import org.quarinex.schema.TreeObject;
import org.quarinex.schema.User;
import org.quarinex.schema.types.NodeTypeType;
import org.quarinex.util.CustomParameters;

public class DirectoryTest extends StoreTestBase {

    /**
     * Drains the enumeration and keeps only each pair's name, so the assertions ignore order and
     * class names.
     */
    private static Set names(NamingEnumeration e) throws Exception {
        Set s = new HashSet();
        while (e.hasMore()) s.add(((NameClassPair) e.next()).getName());
        return s;
    }

    /**
     * Builds a Document with a name and a custom type; the tests read the type back through
     * getCustomType on "<name>/self".
     */
    private static Document doc(String name, String type) {
        return Documents.constructDocument(new Document(), name, type);
    }

    @Test(timeout = 60000)
    public void bindLookupRebindRenameListLinkUnbind() throws Exception {
        start();
        RootContext root = ContextManager.constructRootContext("site");
        GxContext docs = (GxContext) root.createSubcontext("docs", Collections.constructCollection(null, "docs"));
        docs.bind("d1", doc("d1", "pdf"));
        // A bound document comes back as a context of its own; the document itself sits under
        // "self" within it, as the next line's path shows.
        assertTrue(docs.lookup("d1") instanceof GxContext);
        assertEquals("pdf", ((TreeObject) root.lookup("docs/d1/self")).getCustomType());
        docs.rebind("d1", doc("d1", "html"));
        assertEquals("html", ((TreeObject) docs.lookup("d1/self")).getCustomType());
        // After a rename the old name must be unbound, so a lookup of it has to throw
        // NameNotFoundException.
        docs.rename("d1", "d2");
        try {
            docs.lookup("d1");
            fail("renamed name still bound");
        } catch (NameNotFoundException expected) {
        }
        docs.createSubcontext("sub");
        // Listing "" lists docs itself, so the result is the renamed document and the new
        // subcontext.
        assertEquals(Set.of("d2", "sub"), names(docs.list("")));

        root.addNamespace("DOCS", "docs");
        // The target "d2/self" is resolved within namespace DOCS, which the line above maps to
        // "docs".
        docs.link("lnk", "d2/self", "DOCS");
        assertTrue(docs.lookup("lnk") instanceof LinkNode);
        // lookup gives the LinkNode itself, while lookupLink follows it, and the test requires the
        // very same target instance.
        assertSame(docs.lookup("d2/self"), docs.lookupLink("lnk"));
        docs.unbind("lnk");
        // Unbinding the link must also delete its file, site/docs/lnk.xml, under the store folder.
        assertFalse(new File(store, "site/docs/lnk.xml").exists());
        assertEquals(Set.of("d2", "sub"), names(docs.list("")));
    }

    @Test(timeout = 60000)
    public void nodeTypesLinksAndChangesSurviveRestart() throws Exception {
        start();
        RootContext root = ContextManager.constructRootContext("site");
        GxContext docs = (GxContext) root.createSubcontext("docs", Collections.constructCollection(null, "docs"));
        docs.bind("d1", doc("d1", "pdf"));
        docs.rebind("d1", doc("d1", "html"));
        docs.rename("d1", "d2");
        root.constructUser("ann", "pw", "Ann Lee", null, null, "ann@mail.example");
        root.constructMegaMeeting("Education");
        root.constructMeeting("Education", "mt1", "ann", "lecture");
        root.addNamespace("DOCS", "docs");
        root.rebind();
        docs.link("lnk", "d2/self", "DOCS");

        // Reopens the store over the same folder, so everything asserted below must have been read
        // back from disk.
        start();
        root = ContextManager.getRootContext("site");
        assertEquals(NodeTypeType.DOCUMENT, ((TreeObject) root.lookup("docs/d2/self")).getNodeType());
        assertEquals("html", ((TreeObject) root.lookup("docs/d2/self")).getCustomType());
        assertEquals(NodeTypeType.USER, root.getUser("ann").getNodeType());
        assertEquals(NodeTypeType.MEGAMEETINGCONTEXT, ((TreeObject) root.lookup("Education/self")).getNodeType());
        Meeting mt = (Meeting) root.getMeeting("Education/mt1");
        assertEquals(NodeTypeType.MEETINGCONTEXT, mt.getNodeType());
        assertEquals("lecture", mt.getType());
        assertTrue(root.lookup("docs/lnk") instanceof LinkNode);
        assertSame(root.lookup("docs/d2/self"), root.lookupLink("docs/lnk"));
        // "sub" is absent here because this test never creates it; only the document and the link
        // are listed.
        assertEquals(Set.of("d2", "lnk"), names(root.list("docs")));
    }

    @Test(timeout = 60000)
    public void namespacesResolveUpTheTreeAndCanBeRemoved() throws Exception {
        start();
        RootContext root = ContextManager.constructRootContext("site");
        root.createSubcontext("docs", Collections.constructCollection(null, "docs"));
        root.createSubcontext("docs/deep");
        root.bind("docs/d1", doc("d1", "pdf"));
        root.addNamespace("DOCS", "docs");
        GxContext deep = (GxContext) root.lookup("docs/deep");
        // "DOCS:" is added on the root yet resolves from docs/deep, so namespace lookup walks up
        // the tree; "_USERS" is never added in this test but still resolves to Users.
        assertSame(root.lookup("docs/d1/self"), deep.lookup("DOCS:d1/self"));
        assertSame(root.lookup("Users"), deep.lookup("_USERS:."));
        root.removeNamespace("DOCS");
        try {
            deep.lookup("DOCS:d1");
            fail("removed namespace still resolves");
        } catch (NameNotFoundException expected) {
        }
        // A namespace that names a plain object rather than a context is accepted here, but using
        // it must throw OperationNotSupportedException.
        root.addNamespace("LEAF", "docs/d1/self");
        try {
            deep.lookup("LEAF:x");
            fail("a namespace of a plain object resolved");
        } catch (OperationNotSupportedException expected) {
        }
    }

    @Test(timeout = 60000)
    public void destroyMovesToRecycleAndOnlyContextsCanBeDestroyed() throws Exception {
        start();
        RootContext root = ContextManager.constructRootContext("site");
        root.constructUser("ann", "pw", "Ann Lee", null, null, "ann@mail.example");
        GxContext users = root.getUsers();
        users.link("boss", "ann", "_USERS");
        try {
            users.destroySubcontext("boss");
            fail("a link was destroyed as a context");
        } catch (OperationNotSupportedException expected) {
        }
        // Destroying the user moves it into Recycle under one name beginning "ann_", records
        // "Users/ann" as its lastlocation, and deletes its folder under Users.
        users.destroySubcontext("ann");
        try {
            users.lookup("ann");
            fail("destroyed user still bound");
        } catch (NameNotFoundException expected) {
        }
        Set recycled = names(root.list("Recycle"));
        assertEquals(1, recycled.size());
        String name = (String) recycled.iterator().next();
        assertTrue(name, name.startsWith("ann_"));
        User ann = (User) root.lookup("Recycle/" + name + "/self");
        assertEquals("Users/ann", CustomParameters.getValue(ann.getNodeProfile().getTreeContext(), "lastlocation"));
        assertTrue(new File(store, "site/Recycle/" + name + "/self.xml").isFile());
        assertFalse(new File(store, "site/Users/ann").exists());
    }
}
