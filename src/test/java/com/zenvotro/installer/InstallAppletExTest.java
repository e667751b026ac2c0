/*
 * Runs the installer applet end to end in a separate JVM and checks what it leaves in a temporary
 * folder given to it as the Windows directory. An X display is taken from the environment or
 * started once for the whole class. Before each test, a fresh site folder is filled from
 * web/install plus two zips built from compiled output and the native voice library. An HTTP
 * server on a free loopback port then serves that folder under /install/ and logs every path it is
 * asked for. Each test calls runApplet, which polls the host's combined output until a condition
 * holds, then inspects launches(), read() and downloads() to see what was installed, launched and
 * fetched.
 */
package com.zenvotro.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer applet in the browser stand-in (browser.AppletHost, its own JVM on an X display), installing from
 * a copy of web/install served over HTTP, with the launcher library stand-in from target/native. The component
 * archive holds LaunchProbe, which notes each launch and whether the voice library loads.
 */
public class InstallAppletExTest {
    /**
     * Each test gets new site and windir folders, so no install state carries from one test to the
     * next; within one test they persist across runApplet calls, which the reinstall test relies
     * on.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only when DISPLAY is absent and this class starts Xvfb itself; stopDisplay destroys it
     * only in that case.
     */
    static Process xvfb;
    static String display;

    HttpServer server;
    /**
     * Server handler threads add to this while the test thread counts it, hence the synchronized
     * list; downloads also locks it, because streaming over the list is not covered by its
     * per-call locking.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * windir reaches the applet as com.ms.windir, so install output and LaunchProbe's notes all
     * land there.
     */
    Path site, windir;
    /** Paths served without a length, and with one byte more announced than sent. */
    String unsized, cut;

    @BeforeClass
    public static void startDisplay() throws Exception {
        display = System.getenv("DISPLAY");
        if (display == null) {
            // -displayfd 1 lets Xvfb choose a free display number and write it, ended by a
            // newline, to its standard output; stderr is discarded so that an unread pipe cannot
            // fill.
            xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-nolisten", "tcp", "-screen", "0", "800x600x24")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            StringBuilder number = new StringBuilder();
            InputStream in = xvfb.getInputStream();
            // The blocking read waits until Xvfb reports its number, e.g. "99\n" gives ":99"; if
            // Xvfb exits first, the number is empty and display becomes ":".
            for (int c; (c = in.read()) != -1 && c != '\n'; ) number.append((char) c);
            display = ":" + number.toString().trim();
        }
    }

    @AfterClass
    public static void stopDisplay() {
        if (xvfb != null) xvfb.destroy();
    }

    @Before
    public void serveSite() throws Exception {
        site = tmp.newFolder("site").toPath();
        windir = tmp.newFolder("windir").toPath();
        Path web = Path.of("web/install");
        Files.createDirectories(site.resolve("images"));
        // Only these files are copied; components.txt may be overwritten afterwards by listVersion
        // or a test.
        for (String f : new String[] {"components.txt", "InstallUtilities.jar", "images/logoBlue.gif",
                "images/blue.gif", "images/blueOn.gif"})
            Files.copy(web.resolve(f), site.resolve(f));
        // Entry names drop the first directory, so
        // "test-classes/com/zenvotro/installer/LaunchProbe.class" becomes
        // "com/zenvotro/installer/LaunchProbe.class". Both classes thus share one package tree,
        // which the first test finds under java/classes.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(site.resolve("ZenvotroClient.zip")))) {
            for (String name : new String[] {"test-classes/com/zenvotro/installer/LaunchProbe.class",
                    "classes/com/zenvotro/commsharedlet/HearMeWrapper.class"}) {
                zip.putNextEntry(new ZipEntry(name.substring(name.indexOf('/') + 1)));
                // Read from target, so both classes must already be compiled before the suite
                // runs.
                zip.write(Files.readAllBytes(Path.of("target", name)));
                zip.closeEntry();
            }
        }
        // the voice library, as the package step zips it
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(site.resolve("HearMeWrapper.zip")))) {
            zip.putNextEntry(new ZipEntry("libHearMeWrapper.so"));
            zip.write(Files.readAllBytes(Path.of("target/native/libHearMeWrapper.so")));
            zip.closeEntry();
        }
        // Port 0 makes the system pick a free port; runApplet reads it back for the codebase.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Repeated slashes are collapsed before logging, so a request for
            // "/install//next.html" is counted as "/install/next.html".
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            requests.add(path);
            // Strips the "/install/" prefix to map the URL onto a file under site.
            File file = site.resolve(path.substring("/install/".length())).toFile();
            if (!path.startsWith("/install/") || !file.isFile()) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                // For HttpServer a length of 0 means chunked transfer with no Content-Length. For
                // the cut path the header announces one byte more than is written, e.g. 1001 for a
                // 1000-byte file, so the client sees the body end early.
                exchange.sendResponseHeaders(200, path.equals(unsized) ? 0 : path.equals(cut) ? body.length + 1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopSite() {
        server.stop(0);
    }

    /** Runs the applet until the condition on its host's output holds (or 60 s pass); returns that output. */
    String runApplet(Predicate<String> done, String... parameters) throws Exception {
        // The host runs on the same Java as the tests. java.library.path points at target/native
        // so the launcher library can load, and target/classpath.txt must exist. The codebase ends
        // in a slash, and Requires and DLLVersion are fixed for every run.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Dcom.ms.windir=" + windir, "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
            "-cp", "target/classes" + File.pathSeparator + Files.readString(Path.of("target/classpath.txt")).trim(),
            "browser.AppletHost", "com.zenvotro.installer.InstallAppletEx",
            "codebase=http://127.0.0.1:" + server.getAddress().getPort() + "/install/",
            "Requires=components.txt", "DLLVersion=1.0"));
        // Test-specific applet parameters, such as CLIENT or loglevel=5, follow the fixed ones.
        cmd.addAll(List.of(parameters));
        File log = tmp.newFile();
        // Output and errors are merged into one log file, which the polling loop rereads in full
        // each time.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log);
        pb.environment().put("DISPLAY", display);
        Process host = pb.start();
        try {
            long end = System.currentTimeMillis() + 60000;
            // Polls every 100 ms and stops when the condition holds, the host exits or 60 s pass;
            // a host that exits early still reaches the assertion below.
            while (!done.test(Files.readString(log.toPath())) && host.isAlive() && System.currentTimeMillis() < end)
                Thread.sleep(100);
            String out = Files.readString(log.toPath());
            // On failure the message carries the whole host output.
            assertTrue("host: " + out, done.test(out));
            return out;
        } finally {
            // The host is killed even after success, and waitFor makes sure it is gone before the
            // next run or the folder cleanup.
            host.destroy();
            host.waitFor();
        }
    }

    /**
     * One line per LaunchProbe run, holding its arguments; an absent file means no launch yet.
     * Checked exceptions are wrapped because this is called inside Predicate lambdas, which cannot
     * throw them.
     */
    List<String> launches() {
        try {
            Path p = windir.resolve("launches.txt");
            return Files.exists(p) ? Files.readAllLines(p) : List.of();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    String read(String file) throws Exception {
        return Files.readString(windir.resolve(file));
    }

    /**
     * Counts requests for exactly this collapsed path across every run in the current test.
     */
    long downloads(String file) {
        synchronized (requests) {
            return requests.stream().filter(r -> r.equals("/install/" + file)).count();
        }
    }

    /**
     * Rewrites the list with CRLF line ends and a single component at the given version, so the
     * next run compares against it.
     */
    void listVersion(String version) throws Exception {
        Files.writeString(site.resolve("components.txt"),
            "[ZenvotroClient]\r\nVersion=" + version + "\r\nType=0\r\nFile=ZenvotroClient.zip\r\n", StandardCharsets.US_ASCII);
    }

    /**
     * MainClass selects LaunchProbe as the program to launch, and KeyNames names the parameters
     * that end up as key=value lines in run.ini.
     */
    static final String[] CLIENT = {"MainClass=com.zenvotro.installer.LaunchProbe", "KeyNames=meetingID,user.ID",
        "meetingID=m1", "user.ID=alice", "NextURL=next.html"};

    @Test(timeout = 120000)
    public void firstInstallDownloadsTheComponentsWritesTheRunFileAndLaunchesTheClient() throws Exception {
        // LaunchProbe's only argument is the run file's path, so the first launch line must equal
        // windir/run.ini.
        runApplet(out -> launches().size() == 1, CLIENT);
        assertEquals(windir.resolve("run.ini").toString(), launches().get(0));
        // The KeyNames pairs come first in listed order, then the temp and data folders under
        // windir/zenvotro, all with LF line ends.
        assertEquals("meetingID=m1\nuser.ID=alice\nzenvotro.tempdir=" + windir + "/zenvotro/temp\nzenvotro.datadir="
            + windir + "/zenvotro\n", read("run.ini"));
        assertTrue(read("InstallConfig.ini").contains("[LauncherDLL]\nVersion=1.0\n"));
        assertTrue(read("zenvotro/anabasconfig.ini").contains("[ZenvotroClient]\nVersion=1.0\n"));
        assertTrue(Files.exists(windir.resolve("Launcher_Win32.dll")));
        assertTrue(Files.exists(windir.resolve("java/classes/com/zenvotro/installer/LaunchProbe.class")));
        assertEquals(1, downloads("ZenvotroClient.zip"));
        // The voice zip's library is unpacked into windir; voice.txt holds the success text only
        // if HearMeWrapper constructed without error.
        assertTrue(Files.exists(windir.resolve("libHearMeWrapper.so")));
        assertEquals("voice library loaded", read("voice.txt"));
    }

    @Test(timeout = 180000)
    public void aLaterStartLaunchesWithoutReinstallingAndANewerVersionIsInstalledAgain() throws Exception {
        listVersion("1.1");
        runApplet(out -> launches().size() == 1, CLIENT);
        // A second start with the same listed version launches again but fetches neither the
        // client zip nor the utilities jar.
        runApplet(out -> launches().size() == 2, CLIENT);
        assertEquals(1, downloads("ZenvotroClient.zip"));
        assertEquals(1, downloads("InstallUtilities.jar"));

        // Listing 1.25 after 1.1 causes exactly one more client download, and anabasconfig.ini
        // then records 1.25; the fourth start fetches nothing new.
        listVersion("1.25");
        runApplet(out -> launches().size() == 3, CLIENT);
        assertEquals(2, downloads("ZenvotroClient.zip"));
        assertTrue(read("zenvotro/anabasconfig.ini").contains("[ZenvotroClient]\nVersion=1.25\n"));
        runApplet(out -> launches().size() == 4, CLIENT);
        assertEquals(2, downloads("ZenvotroClient.zip"));
    }

    @Test(timeout = 120000)
    public void aListWithLineFeedsNoLastNewlineAndNoLengthIsReadWhole() throws Exception {
        // LF line ends and no final newline, unlike listVersion's output.
        Files.writeString(site.resolve("components.txt"),
            "[ZenvotroClient]\nVersion=1.0\nType=0\nFile=ZenvotroClient.zip", StandardCharsets.US_ASCII);
        // Served chunked with no length, so the applet must read to the end of the stream.
        unsized = "/install/components.txt";
        runApplet(out -> launches().size() == 1, CLIENT);
        assertEquals(1, downloads("ZenvotroClient.zip"));
        assertTrue(read("zenvotro/anabasconfig.ini").contains("[ZenvotroClient]\nVersion=1.0\n"));
    }

    @Test(timeout = 120000)
    public void aDownloadThatEndsEarlyStopsTheInstall() throws Exception {
        // InstallUtilities.jar is announced one byte longer than it is.
        cut = "/install/InstallUtilities.jar";
        // Success here is the failure text appearing in the host output, since nothing is ever
        // launched.
        runApplet(out -> out.contains("Failure to Install Required Components"), "loglevel=5");
        assertFalse(Files.exists(windir.resolve("Launcher_Win32.dll")));
        assertTrue(launches().isEmpty());
    }

    @Test(timeout = 120000)
    public void withoutMainClassTheAppletShowsNextUrl() throws Exception {
        String out = runApplet(o -> o.contains("showDocument"), "NextURL=next.html");
        assertEquals(1, downloads("ZenvotroClient.zip"));
        // The expected URL is the codebase plus "/next.html", hence the double slash, opened in
        // _self.
        assertTrue(out, out.contains("showDocument http://127.0.0.1:" + server.getAddress().getPort()
            + "/install//next.html _self"));
        assertFalse(Files.exists(windir.resolve("run.ini")));
        assertTrue(launches().isEmpty());
    }
}
