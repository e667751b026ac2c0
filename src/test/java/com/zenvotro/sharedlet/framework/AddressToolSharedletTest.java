package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.catalina.startup.Tomcat;
import org.junit.After;
import org.junit.Test;

/**
 * The address tool in the client, with the meeting's prepared documents served by a test web
 * server (password page, index.xml and zipped documents behind basic authentication). Launched
 * documents land in the test sharedlet "note" (.txt).
 */
public class AddressToolSharedletTest extends SharedletClientTest
{
    static final String TOOL = "application/x-sharedlet-addresstool";
    static final String PREPARED = "/presenter/prepared/notes.txt";

    HttpServer web;
    String webServer;
    File temp;

    void startWebServer() throws Exception
    {
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        webServer = "http://127.0.0.1:" + web.getAddress().getPort();
        final String dir = "/meetings/" + server.meeting + "/";
        web.createContext("/password.js", x -> answer(x, 200, "var password = \"secret\";\n".getBytes(StandardCharsets.UTF_8)));
        web.createContext(dir, x -> {
            String auth = "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes(StandardCharsets.UTF_8));
            if (!auth.equals(x.getRequestHeaders().getFirst("Authorization")))
                answer(x, 401, new byte[0]);
            else if (x.getRequestURI().getPath().equals(dir + "index.xml"))
                answer(x, 200, index());
            else if (x.getRequestURI().getPath().equals(dir + "notes.txt"))
                answer(x, 200, zip("notes.txt", "hello"));
            else
                answer(x, 404, new byte[0]);
        });
        web.start();
    }

    byte[] index()
    {
        return ("<Index><File><Name>notes.txt</Name><Path>" + PREPARED + "</Path><Visible>true</Visible>"
                + "<LastModified>1000</LastModified><Size>5</Size></File>"
                + "<URL><Name>[SEPARATOR]Links[/SEPARATOR]</Name><Visible>true</Visible></URL>"
                + "<URL><Name>" + webServer + "/agenda.txt</Name><Visible>true</Visible></URL></Index>")
               .getBytes(StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange x, int status, byte[] body) throws IOException
    {
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody())
        {
            out.write(body);
        }
    }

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

    @After
    public void stopWebServer()
    {
        if (web != null)
            web.stop(0);
    }

    /** Joins as alice with the address tool and the note sharedlet, documents from the test web server. */
    AddressToolView join(String role) throws Exception
    {
        return join(role, "/meetings", webServer + "/password.js");
    }

    AddressToolView join(String role, String meetingDir, String passwordURL) throws Exception
    {
        TestSharedlets.loaded.clear();
        temp = folder.newFolder("temp");
        join(role, new String[] { "com.zenvotro.addresstoolsharedlet.AddressToolSharedletInfo",
                                  TestSharedlets.NoteSharedletInfo.class.getName() },
             "webServer=" + webServer, "meetingDir=" + meetingDir, "passwordURL=" + passwordURL,
             "zenvotro.tempdir=" + temp.getPath().replace('\\', '/'));
        final AddressToolView view = (AddressToolView) view(TOOL, AddressToolView.class);
        if (role.equals("Host")) // a participant's toolbar stays empty
            assertTrue(await(() -> combo(view).getElementCount() == 3));
        return view;
    }

    static MyComboBox combo(AddressToolView view)
    {
        return find(view, MyComboBox.class, c -> true);
    }

    static String shared(String url)
    {
        return "{c=l} gxo:" + MyURLEncoder.encode(url);
    }

    static SelectDownloadDialog downloadDialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof SelectDownloadDialog && w.isVisible())
                return (SelectDownloadDialog) w;
        return null;
    }

    @Test(timeout = 60000)
    public void theIndexLoadsAndATypedAddressIsLaunchedHereAndForTheOthers() throws Exception
    {
        startWebServer();
        List<String> heard = peer("bob").listen(TOOL);
        final AddressToolView view = join("Host");
        MyComboBox combo = combo(view);
        assertEquals(PREPARED, ((JLabel) combo.getElementAt(0)).getText());
        assertTrue(lookup("documents/" + MyURLEncoder.encode(webServer + "/agenda.txt")) instanceof Document);
        assertEquals("file:" + PREPARED,
                     ((Document) lookup("documents/" + MyURLEncoder.encode(PREPARED))).getLocation().toString());

        final String typed = webServer + "/typed.txt";
        final JTextField field = find(combo, JTextField.class, f -> true);
        onSwing(() -> { field.setText(typed); field.postActionEvent(); });
        assertTrue(TestSharedlets.loaded.contains(typed + " false"));
        assertEquals(4, combo.getElementCount());
        assertTrue(heard.toString(), await(() -> heard.contains(shared(typed))));
    }

    @Test(timeout = 120000)
    public void theIndexLoadsFromTheMeetingFolderTheWebApplicationServes() throws Exception
    {
        // the meeting's folder as the web application's folder script makes it, with its index
        File docs = folder.newFolder("docs");
        Process script = new ProcessBuilder("sh", "stubs/httpd/folders.sh", docs.getPath(), "create", "alice", meeting, "secret")
            .inheritIO().start();
        assertEquals(0, script.waitFor());
        File settings = folder.newFile("zenvotro.properties");
        Files.write(settings.toPath(), ("zenvotro.installdir=" + folder.getRoot() + "\n"
            + "zenvotro.vcm.gxos.config.file=" + new File("015_quarinex/src/main/resources/gxos.conf").getAbsolutePath() + "\n"
            + "zenvotro.vcm.db.gxos.file.root=file://" + folder.newFolder("store") + "\n"
            + "zenvotro.vcm.docs.folders=none\nzenvotro.vcm.docs.root=" + docs + "\n"
            + "zenvotro.vcs.gmshost=127.0.0.1\nzenvotro.vcs.gmsport=" + broker.port + "\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("zenvotro.propertyfile", settings.toURI().toString());
        Tomcat tomcat = WebServer.start("127.0.0.1", 0, "web");
        try
        {
            webServer = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
            Files.write(new File(docs, meeting + "/index.xml").toPath(), index());
            MyComboBox combo = combo(join("Host", "/meetings", webServer + "/password.jsp"));
            assertEquals(PREPARED, ((JLabel) combo.getElementAt(0)).getText());
        }
        finally
        {
            tomcat.stop();
        }
    }

    @Test(timeout = 60000)
    public void whatOthersShareOpensHereAndALateJoinerIsBroughtUpToDate() throws Exception
    {
        startWebServer();
        Peer bob = peer("bob");
        List<String> heard = bob.listen(TOOL);
        join("Host");
        String url = webServer + "/agenda.txt";
        bob.send(TOOL, (short) 2, "gxo:" + MyURLEncoder.encode(url), "c", "l");
        assertTrue(await(() -> TestSharedlets.loaded.contains(url + " false")));

        // a participant that joins asks for the address in use
        bob.send(TOOL, (short) 2, "gxo:a", "c", "s");
        assertTrue(heard.toString(), await(() -> heard.contains(shared(url))));
    }

    @Test(timeout = 60000)
    public void aJoiningParticipantAsksForTheAddressInUseAndOpensTheAnswer() throws Exception
    {
        startWebServer();
        Peer host = peer("bob");
        List<String> heard = host.listen(TOOL);
        join("Participant");
        assertTrue(heard.toString(), await(() -> heard.contains("{c=s} gxo:a")));
        String url = webServer + "/agenda.txt";
        host.send(TOOL, (short) 2, "gxo:" + MyURLEncoder.encode(url), "c", "l");
        assertTrue(await(() -> TestSharedlets.loaded.contains(url + " false")));
    }

    @Test(timeout = 60000)
    public void aMissingPreparedDocumentIsDownloadedThenOpened() throws Exception
    {
        startWebServer();
        Peer bob = peer("bob");
        join("Host");
        // the Host is told at once that a prepared document is missing here
        assertTrue(await(() -> downloadDialog() != null));

        // shared by the presenter: it opens once downloaded
        bob.send(TOOL, (short) 2, "gxo:" + MyURLEncoder.encode(PREPARED), "c", "l");
        Thread.sleep(500);
        assertTrue(TestSharedlets.loaded.isEmpty());
        final SelectDownloadDialog dialog = downloadDialog();
        assertNotNull(dialog);
        onSwing(() -> {
            find(dialog, JRadioButton.class, b -> b.getText().contains("temporary")).setSelected(true);
            find(dialog, JButton.class, b -> "Download".equals(b.getActionCommand())).doClick();
        });
        File downloaded = new File(temp, "notes.txt");
        String expected = new java.net.URL("file", "", downloaded.getPath()) + " true";
        assertTrue(TestSharedlets.loaded.toString(), await(() -> TestSharedlets.loaded.contains(expected)));
        assertEquals("hello", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        assertEquals(downloaded.getPath(),
                     ((Document) lookup("documents/" + MyURLEncoder.encode(PREPARED))).getLocation().getFile());
    }
}
