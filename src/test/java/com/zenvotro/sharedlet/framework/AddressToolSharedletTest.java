/*
 * Drives the address tool sharedlet end to end against a real web application and a meeting folder
 * made on disk. startWebApplication writes a settings file that points the web application at
 * temporary folders and the broker's port, then starts Tomcat once for the class on a free port.
 * Before each test, makeMeetingFolder starts the session server, runs the folder script and writes
 * the index and a zipped prepared document into the meeting's folder. join then starts the client
 * against that server. The tests check results in three places: the client's log (read by opened),
 * the messages that peers hear on the tool's stream, and the documents bound in the naming lookup.
 */
package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvotro.addresstoolsharedlet.AddressToolView;
import com.zenvotro.addresstoolsharedlet.Document;
import com.zenvotro.addresstoolsharedlet.MyComboBox;
import com.zenvotro.addresstoolsharedlet.SelectDownloadDialog;
import com.zenvotro.tomcat.WebServer;
import com.zenvotro.util.net.MyURLEncoder;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The address tool in the client with the sharedlets MeetingClient loads, the meeting's prepared
 * documents (index.xml, zipped documents) in the meeting folder the web application serves
 * (WebServer, folder made by the folder script) and its password page. Every launched document
 * lands in the playback sharedlet, which hands it to the desktop: the client's log tells.
 */
public class AddressToolSharedletTest extends SharedletClientTest
{
    /**
     * The MIME type the tool's view and messages go under: peers listen on it and view(...) finds
     * the view by it.
     */
    static final String TOOL = "application/x-sharedlet-addresstool";
    /**
     * The path the index gives for the prepared document. No file exists there on this machine, so
     * the tool offers a download in the third test.
     */
    static final String PREPARED = "/presenter/prepared/notes.txt";

    /**
     * A class rule, so the site folder lives as long as the one Tomcat instance and holds its
     * settings, store and docs folders.
     */
    @ClassRule
    public static TemporaryFolder site = new TemporaryFolder();
    static File docs;
    static Tomcat tomcat;
    static String webServer;
    /**
     * The client's temp folder and log for the current test, set by join; opened reads log, so it
     * works only after join.
     */
    File temp, log;

    /** The web application with the meeting folders, its settings as the sample settings give them. */
    @BeforeClass
    public static void startWebApplication() throws Exception
    {
        docs = site.newFolder("docs");
        File settings = site.newFile("zenvotro.properties");
        // The settings put the install dir and store root under the temporary site and use no
        // extra doc folders. The docs root is the parent of the meeting folders, and the broker
        // host and port come from the base class.
        Files.write(settings.toPath(), ("zenvotro.installdir=" + site.getRoot() + "\n"
            + "zenvotro.vcm.gxos.config.file=" + new File("015_quarinex/src/main/resources/gxos.conf").getAbsolutePath() + "\n"
            + "zenvotro.vcm.db.gxos.file.root=file://" + site.newFolder("store") + "\n"
            + "zenvotro.vcm.docs.folders=none\nzenvotro.vcm.docs.root=" + docs + "\n"
            + "zenvotro.vcs.gmshost=127.0.0.1\nzenvotro.vcs.gmsport=" + broker.port + "\n").getBytes(StandardCharsets.UTF_8));
        // Set before WebServer.start, so that the web application reads this settings file.
        System.setProperty("zenvotro.propertyfile", settings.toURI().toString());
        // Port 0 lets the system pick a free port; the real port is read back from the connector
        // and every address in the tests is built on it.
        tomcat = WebServer.start("127.0.0.1", 0, "web");
        webServer = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
    }

    @AfterClass
    public static void stopWebApplication() throws Exception
    {
        // Null when startup failed before Tomcat came up, so stopping is skipped.
        if (tomcat != null)
            tomcat.stop();
    }

    /** The meeting's folder as the web application's folder script makes it, with its index and prepared document. */
    @Before
    public void makeMeetingFolder() throws Exception
    {
        // The server is started before the script runs; meeting, passed to the script, also names
        // the folder that the index and document are written into.
        startServer("alice");
        Process script = new ProcessBuilder("sh", "stubs/httpd/folders.sh", docs.getPath(), "create", "alice", meeting, "secret")
            .inheritIO().start();
        // A non-zero exit from the script fails here, rather than later on missing files.
        assertEquals(0, script.waitFor());
        Files.write(new File(docs, meeting + "/index.xml").toPath(), index());
        Files.write(new File(docs, meeting + "/notes.txt").toPath(), zip("notes.txt", "hello"));
    }

    byte[] index()
    {
        // Three entries: the prepared file, a separator and a web address. A Host's combo box
        // shows these three entries, which join waits for. Size 5 is the length of "hello", the
        // content that makeMeetingFolder zips.
        return ("<Index><File><Name>notes.txt</Name><Path>" + PREPARED + "</Path><Visible>true</Visible>"
                + "<LastModified>1000</LastModified><Size>5</Size></File>"
                + "<URL><Name>[SEPARATOR]Links[/SEPARATOR]</Name><Visible>true</Visible></URL>"
                + "<URL><Name>" + webServer + "/agenda.txt</Name><Visible>true</Visible></URL></Index>")
               .getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Builds a zip in memory with one entry. Closing the stream at the end of the try block
     * finishes the archive, so toByteArray must come after the block.
     */
    static byte[] zip(String name, String content) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes))
        {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** Joins as alice with MeetingClient's sharedlets, the documents and password page from the web application. */
    AddressToolView join(String role) throws Exception
    {
        // folder is the base class's per-test folder; backslashes become slashes so that Windows
        // paths stay intact as setting values.
        temp = folder.newFolder("temp");
        log = folder.newFile("client.log");
        join(MeetingClient.SHAREDLETS, "webServer=" + webServer, "meetingDir=/meetings",
             "passwordURL=" + webServer + "/password.jsp", "zenvotro.tempdir=" + temp.getPath().replace('\\', '/'),
             "logfile=" + log.getPath().replace('\\', '/'));
        final AddressToolView view = (AddressToolView) view(TOOL, AddressToolView.class);
        // Waiting for the three index entries makes sure the index has loaded before a test reads
        // element 0.
        if (role.equals("Host")) // a participant's toolbar stays empty
            assertTrue(await(() -> combo(view).getElementCount() == 3));
        return view;
    }

    /** Whether the playback sharedlet has handed the document to the desktop (logged where there is none). */
    boolean opened(String url)
    {
        try
        {
            // Rereads the whole log on each call so that await can poll it; a log that is missing
            // or can't be read counts as not opened.
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8))
                if (line.contains("[application/x-sharedlet-playback]: ") && line.endsWith("open " + url))
                    return true;
            return false;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    static MyComboBox combo(AddressToolView view)
    {
        // Returns the first MyComboBox in the view; the predicate accepts any.
        return find(view, MyComboBox.class, c -> true);
    }

    static String shared(String url)
    {
        // The form in which a heard tool message is recorded: properties, then a body of "gxo:"
        // and the encoded address. For example, shared(typed) is what bob hears after a typed
        // address is launched.
        return "{c=l} gxo:" + MyURLEncoder.encode(url);
    }

    static SelectDownloadDialog downloadDialog()
    {
        // Scans every window in the JVM and returns null while no download dialog is visible, so
        // await can poll it.
        for (Window w : Window.getWindows())
            if (w instanceof SelectDownloadDialog && w.isVisible())
                return (SelectDownloadDialog) w;
        return null;
    }

    @Test(timeout = 60000)
    public void theIndexLoadsAndATypedAddressIsLaunchedHereAndForTheOthers() throws Exception
    {
        // Listens before joining, so that nothing sent during the join is missed.
        List<String> heard = peer("bob").listen(TOOL);
        final AddressToolView view = join("Host");
        MyComboBox combo = combo(view);
        assertEquals(PREPARED, ((JLabel) combo.getElementAt(0)).getText());
        // Each index entry is bound under documents/ by its URL-encoded address.
        assertTrue(lookup("documents/" + MyURLEncoder.encode(webServer + "/agenda.txt")) instanceof Document);
        // The prepared document, not yet downloaded, is located at a file: URL built from its
        // path.
        assertEquals("file:" + PREPARED,
                     ((Document) lookup("documents/" + MyURLEncoder.encode(PREPARED))).getLocation().toString());

        final String typed = webServer + "/typed.txt";
        final JTextField field = find(combo, JTextField.class, f -> true);
        // Setting the text and posting the action together on the Swing thread acts like typing
        // the address and pressing Enter.
        onSwing(() -> { field.setText(typed); field.postActionEvent(); });
        assertTrue(await(() -> opened(typed)));
        // The launched address adds a fourth entry to the three from the index.
        assertEquals(4, combo.getElementCount());
        assertTrue(heard.toString(), await(() -> heard.contains(shared(typed))));
    }

    @Test(timeout = 60000)
    public void whatOthersShareOpensHereAndALateJoinerIsBroughtUpToDate() throws Exception
    {
        Peer bob = peer("bob");
        List<String> heard = bob.listen(TOOL);
        join("Host");
        String url = webServer + "/agenda.txt";
        // bob sends in the same form the tool uses, so alice's client opens the address as a
        // shared one.
        bob.send(TOOL, (short) 2, "gxo:" + MyURLEncoder.encode(url), "c", "l");
        assertTrue(await(() -> opened(url)));

        // a participant that joins asks for the address in use
        bob.send(TOOL, (short) 2, "gxo:a", "c", "s");
        assertTrue(heard.toString(), await(() -> heard.contains(shared(url))));
    }

    @Test(timeout = 60000)
    public void aMissingPreparedDocumentIsDownloadedThenOpened() throws Exception
    {
        Peer bob = peer("bob");
        join("Host");
        // the Host is told at once that a prepared document is missing here
        assertTrue(await(() -> downloadDialog() != null));

        // shared by the presenter: it opens once downloaded
        bob.send(TOOL, (short) 2, "gxo:" + MyURLEncoder.encode(PREPARED), "c", "l");
        // Gives the shared message time to arrive, so that the next check shows the open is held
        // back and not just slow.
        Thread.sleep(500);
        File downloaded = new File(temp, "notes.txt");
        // The download lands in the temp folder that join set, so the expected address is that
        // file's file: URL.
        String expected = new java.net.URL("file", "", downloaded.getPath()).toString();
        assertFalse(opened(expected));
        final SelectDownloadDialog dialog = downloadDialog();
        assertNotNull(dialog);
        onSwing(() -> {
            // Picks the temporary option, then clicks the button found by its action command; both
            // run on the Swing thread.
            find(dialog, JRadioButton.class, b -> b.getText().contains("temporary")).setSelected(true);
            find(dialog, JButton.class, b -> "Download".equals(b.getActionCommand())).doClick();
        });
        assertTrue(await(() -> opened(expected)));
        // The file holds the zipped content, so the download was unpacked.
        assertEquals("hello", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        // After the download, the bound document points at the downloaded file.
        assertEquals(downloaded.getPath(),
                     ((Document) lookup("documents/" + MyURLEncoder.encode(PREPARED))).getLocation().getFile());
    }
}
