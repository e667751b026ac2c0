package com.zenvotro.vcm.client;

import static org.junit.Assert.*;

import com.zenvotro.tomcat.WebServer;

import java.io.File;
import java.io.FileWriter;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.activemq.broker.BrokerService;
import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application's jobs through its pages, in the embedded container, over the directory
 * store in a temporary folder (the start-up's broker runs on a free loopback port).
 */
public class WebAppTest
{
    /**
     * Temporary install folder; the store, the meeting invitee files, the docs folders and the
     * launch record all end up under it.
     */
    static File root;
    static BrokerService gms;
    static Tomcat tomcat;
    /**
     * Address of the web root with a trailing slash, so page paths are appended to it directly.
     */
    static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        // The store and meeting folders are created here, before the server starts reading from
        // them.
        root = Files.createTempDirectory("webapp").toFile();
        new File(root, "store").mkdirs();
        new File(root, "meeting").mkdirs();
        int brokerPort;
        // Binding to port 0 lets the system choose a free port; the socket is closed again so the
        // broker can take that port.
        try (ServerSocket s = new ServerSocket(0)) { brokerPort = s.getLocalPort(); }
        gms = broker.MessageBroker.start(brokerPort);
        // the session server stand-in records its arguments
        File script = new File(root, "launch.sh");
        // The script overwrites root/launched on each run, so the file holds only the last
        // launch's arguments.
        write(script, "#!/bin/sh\necho \"$@\" > " + root + "/launched\n");
        File settings = new File(root, "zenvotro.properties");
        // The gxos config path is relative, so it resolves against the JVM's working directory.
        write(settings, "zenvotro.installdir=" + root + "\n"
            + "zenvotro.vcm.gxos.config.file=" + new File("015_quarinex/src/main/resources/gxos.conf").getAbsolutePath() + "\n"
            + "zenvotro.vcm.db.gxos.file.root=file://" + root + "/store\n"
            + "zenvotro.vcm.docs.folders=exist\n"
            + "zenvotro.vcm.mail.server=" + com.zenvotro.vcm.util.MailServer.HOST + "\n"
            + "zenvotro.vcs.gmshost=127.0.0.1\nzenvotro.vcs.gmsport=" + brokerPort + "\n"
            + "zenvotro.vcm.vcs.startvcrfile=/bin/sh " + script + "\n"
            + "zenvotro.vcs.session.interfaceurl=http://127.0.0.1/participants.jsp\n"
            + "zenvotro.vcs.participant.interfaceurl=http://127.0.0.1/join.jsp\n");
        // the meeting folders through the folder scripts' stand-in, under root/docs
        for (String action : new String[] {"creationfile create", "changepasswordfile password", "cancelmeetingfile cancel",
            "topublic topublic", "fellowtopublic fellowtopublic", "toprotected toprotected", "fellowtoprotected fellowtoprotected",
            "toinvitation toinvitation", "fellowtoinvitation fellowtoinvitation"})
            Files.write(settings.toPath(), ("zenvotro.vcm.http." + action.replace(" ", "=sh " + new File("stubs/httpd/folders.sh")
                .getAbsolutePath() + " " + root + "/docs ") + "\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
        // Set before WebServer.start, so the settings are already in place when the application
        // starts.
        System.setProperty("zenvotro.propertyfile", settings.toURI().toString());
        // Port 0 again, so the real port is read back from the connector on the next line.
        tomcat = WebServer.start("127.0.0.1", 0, "web");
        base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/";
        // Registered once for the class; the tests sign in as these two users and never register
        // them again.
        register("host1", "host1@example.com");
        register("guest1", "guest1@example.com");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Each step is guarded, so a start() that failed partway still stops whatever did come up.
        if (gms != null) gms.stop();
        if (tomcat != null) {
            tomcat.stop();
            delete(tomcat.getServer().getCatalinaBase());
        }
        delete(root);
    }

    static void delete(File folder) throws Exception
    {
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
            // Files.walk lists each folder before its contents; reversing the sorted paths puts
            // children first, so each folder is empty when its turn to be deleted comes.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    static void write(File f, String text) throws Exception
    {
        try (FileWriter w = new FileWriter(f)) { w.write(text); }
    }

    /** One browser: its own cookies, so its own session. */
    static class Browser
    {
        /**
         * Each Browser has its own CookieManager, so a host and a guest keep separate sessions
         * side by side. The client is built without a redirect policy, so redirects come back as
         * they are (the 302 checked in signInAndOut).
         */
        HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .connectTimeout(Duration.ofSeconds(10)).build();
        /**
         * Status code of the last response; the tests read it right after a get, post or send.
         */
        int status;

        String send(HttpRequest.Builder b) throws Exception
        {
            // Every request gets a 60-second timeout; the body is read as a String.
            HttpResponse<String> r = http.send(b.timeout(Duration.ofSeconds(60)).build(), HttpResponse.BodyHandlers.ofString());
            status = r.statusCode();
            return r.body();
        }

        String get(String path) throws Exception
        {
            return send(HttpRequest.newBuilder(URI.create(base + path)));
        }

        /**
         * fields alternates names and values, for example ("TITLE", "a b") gives TITLE=a+b. Only
         * the values are URL-encoded.
         */
        String post(String path, String... fields) throws Exception
        {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2)
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            return send(HttpRequest.newBuilder(URI.create(base + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())));
        }

        String signIn(String user, String password) throws Exception
        {
            // Sign-in needs the ENTRANCEKEY hidden field of a freshly fetched index.jsp in this
            // session, so the page is fetched first and its key is posted back.
            String key = find(get("index.jsp"), "name=\"ENTRANCEKEY\" value=\"([^\"]*)\"");
            return post("index.jsp", "ENTRANCEKEY", key, "USERID", user, "PASSWORD", password);
        }

        String schedule(String title, String type, long startMillis, String participantPassword) throws Exception
        {
            // The start time is formatted in the JVM's default time zone, and the meeting always
            // lasts 60 minutes with capacity 10.
            String page = post("meeting.jsp", "action", "add", "TITLE", title, "TOPIC", "About " + title, "TYPE", type,
                "START", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(startMillis)), "MINUTES", "60",
                "TIMEZONE", "0", "CAPACITY", "10", "HOSTPASSWORD", "hostpw", "PARTICIPANTPASSWORD", participantPassword);
            // The page's span with id mid carries the new meeting's id, which the tests then use
            // as MEETINGID.
            return find(page, "<span id=\"mid\">([^<]*)</span>");
        }
    }

    static String find(String page, String regex)
    {
        Matcher m = Pattern.compile(regex).matcher(page);
        // A miss fails the test, and the whole page goes into the message; otherwise the first
        // group of the first match is returned.
        assertTrue(regex + " in " + page, m.find());
        return m.group(1);
    }

    static String[] user(String id, String email, String password)
    {
        // Valid registration fields; PASSWORD and CPASSWORD are always equal here, and tests
        // change single entries with with().
        return new String[] {"FIRSTNAME", "First" + id, "LASTNAME", "Last", "USERID", id, "PEMAIL", email,
            "PASSWORD", password, "CPASSWORD", password, "ADDRESS1", "1 Main Street", "CITY", "Town", "STATE", "State",
            "ZIP", "12345", "PCOUNTRY", "1", "PAREA", "555", "PHONE", "1234567", "FCOUNTRY", "", "FAREA", "", "FAX", "",
            "TITLE", "Dr", "ORGANIZATION", "Org"};
    }

    static void register(String id, String email) throws Exception
    {
        // Success is recognised only by the "Registered <id>." text on the page.
        assertTrue(new Browser().post("register.jsp", user(id, email, "secret123")).contains("Registered " + id + "."));
    }

    /**
     * Sets the value of every entry whose name equals key by writing into the array itself;
     * callers rely on that change and not on the return value.
     */
    static String with(String[] fields, String key, String value)
    {
        for (int i = 0; i < fields.length; i += 2)
            if (fields[i].equals(key)) fields[i + 1] = value;
        return null;
    }

    /**
     * Fixed once when the class loads, so every test schedules against the same reference time.
     */
    static final long NOW = System.currentTimeMillis();

    @Test
    public void registerThenEditProfileAndPassword() throws Exception
    {
        register("carol", "carol@example.com");
        Browser b = new Browser();
        assertTrue(b.signIn("carol", "secret123").contains("Signed in as carol"));
        String[] changed = user("carol", "carol@example.com", "newpass99");
        with(changed, "CITY", "Village");
        // The profile post carries the new password, so the password changes through the same form
        // as the city.
        assertTrue(b.post("profile.jsp", changed).contains("Profile saved."));
        assertTrue(b.get("profile.jsp").contains("value=\"Village\""));
        // A fresh Browser has no session, so this proves the stored password changed, not just the
        // current session.
        assertTrue(new Browser().signIn("carol", "newpass99").contains("Signed in as carol"));
    }

    @Test
    public void registrationChecks() throws Exception
    {
        Browser b = new Browser();
        // Three fields are made invalid (e-mail, confirmation, first name), while the user id
        // stays valid.
        String[] f = user("dave", "not-an-email", "secret123");
        with(f, "CPASSWORD", "other1234");
        with(f, "FIRSTNAME", "");
        String page = b.post("register.jsp", f);
        assertTrue(page, page.contains("Please correct"));
        // The page lists each refused field as its name followed by a colon.
        assertTrue(page.contains("PEMAIL:"));
        assertTrue(page.contains("CPASSWORD:"));
        assertTrue(page.contains("FIRSTNAME:"));
        // The valid user id must not be flagged.
        assertFalse(page.contains("USERID:"));
        // a taken e-mail is refused too
        page = b.post("register.jsp", user("dave", "host1@example.com", "secret123"));
        assertTrue(page, page.contains("PEMAIL:"));
        // Neither refused form may have created the account.
        assertFalse(new Browser().signIn("dave", "secret123").contains("Signed in"));
    }

    @Test
    public void signInAndOut() throws Exception
    {
        Browser b = new Browser();
        // the page's i18n:rep tag writes its body once
        String page = b.get("index.jsp");
        // Equal first and last positions mean the heading occurs at most once; the next check
        // makes it exactly once.
        assertEquals(page.indexOf("<h1>Sign in</h1>"), page.lastIndexOf("<h1>Sign in</h1>"));
        assertTrue(page.contains("<h1>Sign in</h1>"));
        assertTrue(b.signIn("guest1", "wrong999").contains("incorrect"));
        assertTrue(b.signIn("guest1", "secret123").contains("Signed in as guest1"));
        b.get("meetings.jsp");
        assertEquals(200, b.status);
        b.get("signout.jsp");
        b.get("meetings.jsp");
        // Once signed out, meetings.jsp answers with a redirect; the client does not follow it, so
        // 302 is what shows.
        assertEquals(302, b.status);
    }

    @Test
    public void myMeetingsAcceptDeclineDelete() throws Exception
    {
        Browser host = new Browser();
        host.signIn("host1", "secret123");
        // One hour ahead lands in the current lists and two days back in the past lists, as the
        // section checks below expect.
        String now = host.schedule("Current", "PUBLIC", NOW + 3600000L, "");
        String past = host.schedule("Past", "PUBLIC", NOW - 2 * 86400000L, "");
        host.post("invite.jsp", "MEETINGID", now, "EMAILS", "guest1@example.com");
        host.post("invite.jsp", "MEETINGID", past, "EMAILS", "guest1@example.com");
        String hosted = host.get("meetings.jsp");
        assertTrue(section(hosted, "hosted-current").contains(now));
        assertTrue(section(hosted, "hosted-past").contains(past));

        Browser guest = new Browser();
        guest.signIn("guest1", "secret123");
        String mine = guest.get("meetings.jsp");
        assertTrue(section(mine, "invited-current").contains(now));
        assertTrue(section(mine, "invited-past").contains(past));
        guest.get("meetings.jsp?action=accept&MEETINGID=" + now);
        // The host's invite page shows each invitee's answer as YES or NO in the row after the
        // address.
        assertTrue(host.get("invite.jsp?MEETINGID=" + now).contains("<td>guest1@example.com</td><td>YES</td>"));
        guest.get("meetings.jsp?action=decline&MEETINGID=" + now);
        assertTrue(host.get("invite.jsp?MEETINGID=" + now).contains("<td>guest1@example.com</td><td>NO</td>"));
        guest.get("meetings.jsp?action=delete&MEETINGID=" + past);
        // Delete removes the past meeting from the guest's own list.
        assertFalse(guest.get("meetings.jsp").contains(past));
        // an answer that can't be recorded is shown as an error, not as done
        for (String action : new String[] {"accept", "decline"}) {
            // No meeting has the id nosuch, so neither answer can be recorded.
            String page = guest.get("meetings.jsp?action=" + action + "&MEETINGID=nosuch");
            assertTrue(page, page.contains("Error:") && !page.contains("Done:"));
        }
    }

    static String section(String page, String tableClass)
    {
        // The table is found by its class attribute; the section runs up to its first closing
        // table tag, so only that table's rows are searched.
        int start = page.indexOf("class=\"" + tableClass + "\"");
        assertTrue(tableClass, start >= 0);
        return page.substring(start, page.indexOf("</table>", start));
    }

    @Test
    public void scheduleEditCancelDelete() throws Exception
    {
        Browser host = new Browser();
        host.signIn("host1", "secret123");
        String keep = host.schedule("Kept", "PUBLIC", NOW + 86400000L, "");
        String mid = host.schedule("Plan", "PUBLIC", NOW + 86400000L, "");
        host.post("invite.jsp", "MEETINGID", mid, "EMAILS", "guest1@example.com");
        host.post("invite.jsp", "MEETINGID", keep, "EMAILS", "guest1@example.com");
        // An anonymous Browser whose initializer signs in guest1 and accepts mid, so the meeting
        // has an accepted participant when it is cancelled below.
        new Browser() {{ signIn("guest1", "secret123"); get("meetings.jsp?action=accept&MEETINGID=" + mid); }};
        String page = host.post("meeting.jsp", "action", "update", "MEETINGID", mid, "TITLE", "Plan B", "TOPIC", "t",
            "TYPE", "PUBLIC", "START", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(NOW + 86400000L)),
            "MINUTES", "90", "TIMEZONE", "0", "CAPACITY", "10", "HOSTPASSWORD", "hostpw", "PARTICIPANTPASSWORD", "");
        // The update changes the title and the length (60 to 90 minutes), which the next reads
        // confirm.
        assertTrue(page, page.contains("Updated meeting " + mid));
        page = host.get("meeting.jsp?MEETINGID=" + mid);
        assertTrue(page.contains("value=\"Plan B\""));
        assertTrue(page.contains("value=\"90\""));
        // a time zone or a capacity that is no number is refused on the page
        String[] bad = {"action", "update", "MEETINGID", mid, "TITLE", "Plan C", "TOPIC", "t", "TYPE", "PUBLIC",
            "START", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(NOW + 86400000L)), "MINUTES", "90",
            "TIMEZONE", "abc", "CAPACITY", "10", "HOSTPASSWORD", "hostpw", "PARTICIPANTPASSWORD", ""};
        // TIMEZONE abc is refused on update.
        assertTrue(host.post("meeting.jsp", bad).contains("Error:"));
        // with() changes bad itself, so this second post is an add with a valid time zone and the
        // capacity ten.
        with(bad, "action", "add");
        with(bad, "TIMEZONE", "0");
        with(bad, "CAPACITY", "ten");
        assertTrue(host.post("meeting.jsp", bad).contains("Error:"));
        // A status of 200 means the bad number was reported on the page, not answered with a
        // server error.
        assertEquals(200, host.status);
        // the cancellation notice to the accepted participants runs in the server
        assertTrue(host.post("meeting.jsp", "action", "cancel", "MEETINGID", mid).contains("Cancelled meeting " + mid));
        // A cancelled meeting still exists and is shown with (CANCELED); only delete removes it.
        assertTrue(host.get("meeting.jsp?MEETINGID=" + mid).contains("(CANCELED)"));
        assertTrue(host.post("meeting.jsp", "action", "delete", "MEETINGID", mid).contains("Deleted meeting " + mid));
        assertTrue(host.get("meeting.jsp?MEETINGID=" + mid).contains("No meeting"));
        assertFalse(host.get("meetings.jsp").contains(mid));
        // the host's and the invitee's lists still show the other meeting, and link the deleted one no more
        for (String list : new String[] {"host1/hostings", "guest1/invitations"})
            assertFalse(list, new String(Files.readAllBytes(new File(root, "store/xvcm/Users/" + list + "/self.xml").toPath())).contains(mid));
        // Deleting mid must leave the other meeting, keep, in both lists.
        assertTrue(section(host.get("meetings.jsp"), "hosted-current").contains(keep));
        Browser guest = new Browser();
        guest.signIn("guest1", "secret123");
        assertTrue(section(guest.get("meetings.jsp"), "invited-current").contains(keep));
    }

    @Test
    public void inviteByEmail() throws Exception
    {
        Browser host = new Browser();
        host.signIn("host1", "secret123");
        String mid = host.schedule("Invite", "INVITATION", NOW + 86400000L, "");
        String page = host.post("invite.jsp", "MEETINGID", mid, "EMAILS", "guest1@example.com, nobody@example.com");
        assertTrue(page.contains("Invited 2."));
        assertTrue(page.contains("<td>guest1@example.com</td>"));
        assertTrue(page.contains("<td>nobody@example.com</td>"));
        Browser guest = new Browser();
        guest.signIn("guest1", "secret123");
        assertTrue(section(guest.get("meetings.jsp"), "invited-current").contains(mid));
    }

    @Test
    public void joinChecksAndLaunch() throws Exception
    {
        Browser host = new Browser();
        host.signIn("host1", "secret123");
        String later = host.schedule("Later", "PUBLIC", NOW + 86400000L, "");
        // Scheduled at NOW and cancelled at once, so only the cancellation can stop the join.
        String cancelled = host.schedule("Off", "PUBLIC", NOW, "");
        host.post("meeting.jsp", "action", "cancel", "MEETINGID", cancelled);
        // A PROTECTED meeting asks for the participant password given here at scheduling.
        String protectedOne = host.schedule("Locked", "PROTECTED", NOW, "letmein");
        String closed = host.schedule("Closed", "INVITATION", NOW, "");
        String open = host.schedule("Open", "INVITATION", NOW, "");
        host.post("invite.jsp", "MEETINGID", open, "EMAILS", "guest1@example.com");

        Browser guest = new Browser();
        guest.signIn("guest1", "secret123");
        // The page's answer span gives the join result: WAIT for a meeting a day ahead, CANCELLED,
        // ASKPASSWORD for a wrong password and NOTINVITED for an INVITATION meeting without this
        // guest.
        assertEquals("WAIT", answer(guest.post("join.jsp", "MEETINGID", later)));
        assertEquals("CANCELLED", answer(guest.post("join.jsp", "MEETINGID", cancelled)));
        assertEquals("ASKPASSWORD", answer(guest.post("join.jsp", "MEETINGID", protectedOne, "JPASSWORD", "guess")));
        assertEquals("NOTINVITED", answer(guest.post("join.jsp", "MEETINGID", closed)));
        File launched = new File(root, "launched");
        // Each STARTED join runs the launch script; since it overwrites root/launched, the file
        // ends up holding one launch.
        assertEquals("STARTED", answer(guest.post("join.jsp", "MEETINGID", protectedOne, "JPASSWORD", "letmein")));
        assertEquals("STARTED", answer(guest.post("join.jsp", "MEETINGID", open)));
        // MeetingLauncher runs the session server command with the meeting's id
        long until = System.currentTimeMillis() + 10000;
        // The launch may finish after join.jsp answers, so the file is polled every 100 ms, for up
        // to 10 seconds, until it names the open meeting.
        while (System.currentTimeMillis() < until
            && !(launched.exists() && new String(Files.readAllBytes(launched.toPath())).contains(open)))
            Thread.sleep(100);
        // The recorded arguments are the meeting id and the two interface URLs from the settings
        // file.
        assertEquals("-DmeetingID=" + open + " -Djsp=http://127.0.0.1/participants.jsp -DuserJsp=http://127.0.0.1/join.jsp",
            new String(Files.readAllBytes(launched.toPath())).trim());
    }

    static String answer(String page)
    {
        return find(page, "<span id=\"answer\">([^<]*)</span>");
    }

    @Test
    public void participantsForTheConferencingSide() throws Exception
    {
        // guest2 is registered here, not in start(), since only this test uses it.
        register("guest2", "guest2@example.com");
        Browser host = new Browser();
        host.signIn("host1", "secret123");
        String mid = host.schedule("Conference", "INVITATION", NOW, "");
        // invitees without an account stand between those with one
        host.post("invite.jsp", "MEETINGID", mid, "EMAILS", "aaa@example.com guest1@example.com mmm@example.com guest2@example.com zzz@example.com");
        Browser guest2 = new Browser();
        guest2.signIn("guest2", "secret123");
        // guest2 declines, so only guest1 among the account holders should be listed.
        guest2.get("meetings.jsp?action=decline&MEETINGID=" + mid);
        // participants.jsp is read without signing in; the USERID parameter decides the role that
        // is shown.
        String page = new Browser().get("participants.jsp?MEETINGID=" + mid + "&USERID=guest1");
        assertEquals("host1", find(page, "<span id=\"host\">([^<]*)</span>"));
        assertTrue(page, page.contains("<td>guest1</td>"));
        assertFalse(page.contains("<td>guest2</td>"));
        assertEquals("participant", find(page, "<span id=\"role\">([^<]*)</span>"));
        page = new Browser().get("participants.jsp?MEETINGID=" + mid + "&USERID=host1");
        // The same meeting read as host1 reports the role host.
        assertEquals("host", find(page, "<span id=\"role\">([^<]*)</span>"));
    }

    @Test
    public void courseIsAddedCancelledAndDeletedAndAnAddressIsKeptOnce() throws Exception
    {
        Browser teacher = new Browser();
        teacher.signIn("host1", "secret123");
        String page = teacher.post("course.jsp", "action", "add", "TITLE", "Java", "TOPIC", "Basics", "TYPE", "INVITATION",
            "START", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(NOW + 86400000L)), "MINUTES", "60",
            "TIMEZONE", "0", "CAPACITY", "30", "HOSTPASSWORD", "hp", "PARTICIPANTPASSWORD", "pp");
        // The course id comes from the page's cid span.
        String cid = find(page, "<span id=\"cid\">([^<]*)</span>");
        assertTrue(new File(root, "docs/" + cid + "/.access").exists());
        assertTrue(teacher.post("course.jsp", "action", "cancel", "COURSEID", cid).contains("Cancelled course " + cid));
        assertTrue(teacher.get("course.jsp?COURSEID=" + cid).contains("(CANCELED)"));
        assertTrue(teacher.post("course.jsp", "action", "delete", "COURSEID", cid).contains("Deleted course " + cid));
        // The same address is added twice with first names Ann0 then Ann1; page keeps the second
        // answer.
        for (int i = 0; i < 2; i++)
            page = teacher.post("addressbook.jsp", "action", "add", "EMAIL", "ann@example.com", "FIRSTNAME", "Ann" + i, "LASTNAME", "Lee");
        assertEquals(200, teacher.status);
        // Splitting on the address and its closing cell counts its occurrences: one row gives two
        // pieces, so 1.
        assertEquals(1, section(page, "addresses").split("ann@example.com</td>").length - 1);
        // The kept row carries the later first name, Ann1.
        assertTrue(page.contains("<td>Ann1</td>"));
    }

    @Test
    public void bugReportIsAppendedToTheDaysFile() throws Exception
    {
        Browser b = new Browser();
        // This report has an empty e-mail.
        b.post("bugreport.jsp", "email", "", "description", "lost");
        b.post("bugreport.jsp", "email", "ann@example.com", "version", "1.0", "description", "whiteboard freezes");
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The file is named month-day-year without zero padding, with the month counted from 1:
        // month 3, day 7 gives 3-7-<year>_bugs.txt.
        File day = new File(root, (c.get(java.util.Calendar.MONTH) + 1) + "-" + c.get(java.util.Calendar.DATE) + "-" + c.get(java.util.Calendar.YEAR) + "_bugs.txt");
        String text = new String(Files.readAllBytes(day.toPath()), "ISO-8859-1");
        // split drops trailing empty pieces, so one record ending in a carriage return still gives
        // 1; two records would give 2, so the report without an e-mail is not in the file.
        assertEquals(1, text.split("\r").length);
        // In the record, the byte 0xFF stands between the description and the e-mail, which is why
        // the file is read as ISO-8859-1.
        assertTrue(text.contains("whiteboard freezes\u00ffann@example.com"));
    }

    @Test
    public void fileUploadAndDownloadInAMeetingFolder() throws Exception
    {
        Browser b = new Browser();
        b.signIn("host1", "secret123");
        String m1 = b.schedule("Files", "INVITATION", NOW + 86400000L, "");
        // The servlet takes the folder path as the query string; PUT writes the body to that file.
        b.send(HttpRequest.newBuilder(URI.create(base + "FileDownloadUpload?/" + m1 + "/notes.txt"))
            .PUT(HttpRequest.BodyPublishers.ofString("minutes of the meeting")));
        assertEquals(200, b.status);
        assertEquals("minutes of the meeting", b.get("FileDownloadUpload?/" + m1 + "/notes.txt"));
        b.get("FileDownloadUpload?/" + m1 + "/missing.txt");
        // A file that is not in the folder gives 404.
        assertEquals(404, b.status);
        // the invitees are in the meeting's invitee file; the one with an account may read its folder
        b.post("invite.jsp", "MEETINGID", m1, "EMAILS", "guest1@example.com nobody@example.com");
        // The invitee file has one EMAIL= line per address, in the order they were given.
        assertEquals(java.util.Arrays.asList("EMAIL=guest1@example.com", "EMAIL=nobody@example.com"),
            Files.readAllLines(new File(root, "meeting/" + m1 + "/invitee").toPath()));
        // Only the invitee with an account gets a line in the folder's .users file, with that
        // account's password and GET access.
        assertTrue(Files.readAllLines(new File(root, "docs/" + m1 + "/.users").toPath()).contains("guest1 secret123 GET"));
        // A path that climbs out of the meeting folders through .. segments.
        b.send(HttpRequest.newBuilder(URI.create(base + "FileDownloadUpload?/m1/../../outside.txt"))
            .PUT(HttpRequest.BodyPublishers.ofString("x")));
        // The server answers it with 500, and no file appears outside root's folders.
        assertEquals(500, b.status);
        assertFalse(new File(root, "outside.txt").exists());
    }
}
