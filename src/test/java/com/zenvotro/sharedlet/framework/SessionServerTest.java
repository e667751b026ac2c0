/*
 * Starts the session server with sessionserver.sh in a child process on TestBroker and drives it
 * from this JVM. connect binds the session parameters and opens a DefaultCommService. join builds
 * the real DefaultSessionManager. send imitates other users' control messages on the session
 * manager's private stream. Join and leave events reach the shared seen list from two sides, the
 * public stream's object messages and the session manager's listener, and tests await entries
 * there. Each test starts with an empty naming tree and ends with the comm service shut and every
 * child process gone; the broker and meeting are shared by the class.
 */
package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static broker.TestBroker.await;

import broker.TestBroker;

import com.zenvotro.concepts.User;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.vcm.client.MeetingClientControllerEdit;
import com.zenvotro.vcm.client.VCAQueryClient;
import com.zenvotro.vcm.util.MeetingLauncher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The session server started by its script in a process of its own, on the stand-in broker, for a
 * meeting of the directory store that alice hosts. The client in this JVM is the real
 * DefaultSessionManager; the other users only speak the protocol on the private stream.
 */
public class SessionServerTest
{
    static final String SESSION = "application/x-sharedletservice-sessionmanager";
    static final String CHAT = "application/x-sharedlet-communication";
    /**
     * The script and ini paths resolve against the working directory, so the tests must run from
     * the folder that holds 010_framework.
     */
    static final File ROOT = new File(System.getProperty("user.dir"));
    static final File SCRIPT = new File(ROOT, "010_framework/src/main/sh/sessionserver.sh");
    static final File INI = new File(ROOT, "010_framework/src/main/resources/sessionserver.ini");

    /**
     * Both are created once per class, so all tests share one broker and one meeting with alice,
     * bob and carol.
     */
    static TestBroker broker;
    static String meeting;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Process server;
    /**
     * The reader thread appends lines while the test thread scans them, which is why a
     * copy-on-write list is used.
     */
    final List<String> serverOut = new CopyOnWriteArrayList<String>();
    DefaultCommService comm;
    GMS_StreamPublisher privatePublisher;
    final List<String> seen = new CopyOnWriteArrayList<String>(); // what the client's listeners got

    @BeforeClass
    public static void startBrokerAndMeeting() throws Exception
    {
        broker = new TestBroker();
        meeting = Directory.meetingHostedBy("alice", "bob", "carol");
    }

    @AfterClass
    public static void stopBroker() throws Exception
    {
        broker.stop();
        Directory.remove();
    }

    @Before
    public void freshNamingTree()
    {
        // Without this, bindings from an earlier test, such as a bound comm service or session
        // manager, would still be found.
        ContextManager.getContextManager().getRootTree().clear();
    }

    @After
    public void stopAll() throws Exception
    {
        // comm is still null if the test failed before connect.
        if (comm != null)
            comm.shutdown();
        stopServers();
    }

    /** Ends the session servers this JVM started, by hand or through MeetingLauncher's script: they are all the
     *  processes it started (their command line, long with the class path, may come back cut short). */
    static void stopServers() throws Exception
    {
        // The descendants are copied into an array before any is destroyed, so the traversal is
        // not disturbed by processes ending. Descendants include the script's own children.
        for (ProcessHandle p : ProcessHandle.current().descendants().toArray(ProcessHandle[]::new))
        {
            p.destroy();
            // Each process is waited for before the next, so the next test starts with none left
            // running; the test timeouts bound the wait.
            p.onExit().get();
        }
    }

    /** The -D values of a test server: broker, directory store, quick keep-alive. */
    static List<String> settings(String meetingID, File installDir)
    {
        List<String> d = new ArrayList<String>();
        d.add("-DmeetingID=" + meetingID);
        d.add("-DGMS.port=" + broker.port);
        // A 500 ms keep-alive lets a dropped user show up within seconds. The directory store
        // settings are copied from this JVM's system properties.
        d.add("-Dalive.interval=500");
        d.add("-Dzenvotro.installdir=" + installDir.getPath());
        d.add("-Dzenvotro.vcm.db.gxos.file.root=" + System.getProperty("zenvotro.vcm.db.gxos.file.root"));
        d.add("-Dzenvotro.vcm.gxos.config.file=" + System.getProperty("zenvotro.vcm.gxos.config.file"));
        return d;
    }

    void startServer(File installDir) throws Exception
    {
        server = start(serverOut, settings(meeting, installDir).toArray(new String[0]));
    }

    /** Starts a session server by its script with the -D values and waits until it is ready; its output goes to out. */
    public static Process start(List<String> out, String... settings) throws Exception
    {
        // The script runs under bash with each -D value as its own argument.
        List<String> cmd = new ArrayList<String>(Arrays.asList("bash", SCRIPT.getPath()));
        cmd.addAll(Arrays.asList(settings));
        // Error output is merged in, so the one reader sees both the "ready" line and any failure.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream())))
            {
                // Every line is kept until the stream ends; a read error, for example when the
                // process is destroyed, just ends the thread.
                for (String line; (line = r.readLine()) != null;)
                    out.add(line);
            }
            catch (Exception e)
            {
            }
        });
        // A daemon thread cannot keep the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
        // Waits up to 30000 ms for "Session server ready"; on failure the message shows all output
        // so far.
        assertTrue("server ready: " + out, await(() -> out.stream().anyMatch(l -> l.contains("Session server ready")), 30000));
        return p;
    }

    /** Connects this JVM to the meeting as the user (settings as the client's file gives them). */
    void connect(String user) throws Exception
    {
        Context ctx = ContextManager.getInitialContext();
        // The meeting, user and broker settings are bound before comm.init(), and the session
        // manager made later finds them in the same tree.
        ctx.bind("session_param/meetingID", meeting);
        ctx.bind("session_param/user.ID", user);
        ctx.bind("session_param/GMS.host", "127.0.0.1");
        ctx.bind("session_param/GMS.port", String.valueOf(broker.port));
        comm = new DefaultCommService();
        comm.init();
        // Bound under services/CommunicationService after init, so anything looking it up gets a
        // connected service.
        ctx.bind("services/CommunicationService", comm);
        // The private publisher is what send uses to speak as other users.
        privatePublisher = comm.findStream(SESSION + "/private").createPublisher();
        comm.findStream(SESSION + "/public").createSubscriber().setMessageListener(new GMS_MessageListener()
        {
            public void onMessage(GMS_Message m)
            {
                try
                {
                    // Config replies are skipped, and join and leave objects are recorded as
                    // "public <t>:<userid>", for example "public join:bob".
                    if (m instanceof GMS_ObjectMessage && !"config".equals(m.getProperty("t")))
                        seen.add("public " + m.getProperty("t") + ":" + ((User) ((GMS_ObjectMessage) m).getObject()).getUserID());
                }
                catch (Exception e)
                {
                }
            }

            public void onRequest(GMS_Message m, GMS_MessageReplyer r)
            {
            }
        });
    }

    /** The real client's session manager, with a listener noting joins and leaves. */
    DefaultSessionManager join() throws Exception
    {
        DefaultSessionManager sm = new DefaultSessionManager();
        // Bound before init, so it is in naming while it sets itself up.
        ContextManager.getInitialContext().bind("services/SessionManager", sm);
        sm.addSessionListener(new SessionListener()
        {
            public void userJoined(SessionEvent e)
            {
                User u = (User) e.getSource();
                // An entry looks like "joined:carol:Carol:Participant": ID, first name and role.
                seen.add("joined:" + u.getUserID() + ":" + u.getFirstName() + ":" + u.getProperty("role"));
            }

            public void userLeft(SessionEvent e)
            {
                seen.add("left:" + ((User) e.getSource()).getUserID());
            }
        });
        // The listener is added before init, so joins reported during init already reach seen.
        sm.init();
        return sm;
    }

    /** Another user's control message, as its DefaultSessionManager sends it. */
    void send(String type, String user) throws Exception
    {
        // Message type 0 with body type 1. The "t" property names the request, "config" or
        // "leave", and the text is the user ID.
        GMS_TextMessage msg = (GMS_TextMessage) privatePublisher.createMessage((short) 0, (short) 1);
        msg.setProperty("t", type);
        msg.setText(user);
        privatePublisher.broadcast(msg);
    }

    static String names(List<?> users)
    {
        StringBuilder b = new StringBuilder();
        for (Object u : users)
            b.append(((User) u).getUserID()).append(' ');
        // Users are joined by spaces and trimmed: [bob, alice] gives "bob alice", and an empty
        // list gives "".
        return b.toString().trim();
    }

    @Test(timeout = 90000)
    public void clientGetsConfigRoleAndParticipantsAndSeesOthersJoinAndLeave() throws Exception
    {
        startServer(folder.getRoot());
        connect("alice");
        // Bob's config request makes the server announce him; seeing "public join:bob" proves he
        // is in before alice joins.
        send("config", "bob");
        assertTrue(await(() -> seen.contains("public join:bob"), 10000));

        // join waits for the server's answer, so the role and the port are bound once it returns.
        DefaultSessionManager sm = join();
        assertEquals("alice", sm.getMyUser().getUserID().getID());
        assertEquals("Alice", sm.getMyUser().getFirstName());
        // alice hosts the meeting, so her role comes back as Host.
        assertEquals("Host", ContextManager.getInitialContext().lookup("session_param/roles.current"));
        assertEquals(String.valueOf(broker.port), ContextManager.getInitialContext().lookup("session_param/GMS.port"));
        // bob was there before; alice's own join then adds her
        assertEquals("Participant", ((User) sm.getParticipants().get(0)).getProperty("role"));
        // Order follows joining: bob first, then alice.
        assertTrue(await(() -> names(sm.getParticipants()).equals("bob alice"), 10000));

        send("config", "carol");
        assertTrue(await(() -> seen.contains("joined:carol:Carol:Participant"), 10000));
        // A leave for bob removes him from the participants, leaving "alice carol".
        send("leave", "bob");
        assertTrue(await(() -> seen.contains("left:bob"), 10000));
        assertEquals("alice carol", names(sm.getParticipants()));
        sm.shutdown();
        // Shutting the session manager makes the server announce alice's leave on the public
        // stream.
        assertTrue(await(() -> seen.contains("public leave:alice"), 10000));
    }

    @Test(timeout = 90000)
    public void sessionLogicsRunOnceInTheServerAndShutDownOnExit() throws Exception
    {
        File installDir = folder.getRoot();
        startServer(installDir);
        // Each of the four logics must log its "Started com.zenvotro.<logic>SessionLogic" line
        // exactly once, so no logic is started twice.
        for (String logic : new String[] {"statsharedlet.Statistics", "commsharedlet.Communication",
                                          "whiteboardsharedlet.Whiteboard", "auditoriumsharedlet.Auditorium"})
            assertEquals(logic, 1, serverOut.stream().filter(l -> l.contains("Started com.zenvotro." + logic + "SessionLogic")).count());
        connect("alice");
        // a chat line sent to the communication logic comes back to the meeting once
        List<String> chat = new CopyOnWriteArrayList<String>();
        // Subscribed before sending, so the communication logic's rebroadcast on the public stream
        // is not missed.
        comm.findStream(CHAT + "/public").createSubscriber().setMessageListener(new GMS_MessageListener()
        {
            public void onMessage(GMS_Message m)
            {
                try
                {
                    chat.add(m.getProperty("messagetype") + ":" + ((GMS_TextMessage) m).getText());
                }
                catch (Exception e)
                {
                }
            }

            public void onRequest(GMS_Message m, GMS_MessageReplyer r)
            {
            }
        });
        // The chat line goes to the private stream as bob would send it; only the server's logic
        // can put it on the public one.
        GMS_StreamPublisher chatPublisher = comm.findStream(CHAT + "/private").createPublisher();
        GMS_TextMessage line = (GMS_TextMessage) chatPublisher.createMessage((short) 1, (short) 1);
        line.setProperty("messagetype", "textchat");
        line.setProperty("username", "Bob");
        line.setProperty("userid", "bob");
        line.setText("hello");
        chatPublisher.broadcast(line);
        assertTrue(await(() -> chat.contains("textchat:hello"), 10000));
        // A further 500 ms gives a second copy time to arrive before the count is checked.
        Thread.sleep(500);
        assertEquals(chat.toString(), 1, chat.size());

        // Joining and leaving at once is what makes the server log alice in its billing record.
        join().shutdown();
        assertTrue(await(() -> seen.contains("public leave:alice"), 10000));
        // The server is ended before its file is read.
        stopServers();

        // Exactly one file is expected in installDir/meeting/<meeting>, and it holds a line
        // starting with "alice|".
        File[] billing = new File(installDir, "meeting/" + meeting).listFiles();
        assertEquals(1, billing.length);
        String log = new String(java.nio.file.Files.readAllBytes(billing[0].toPath()));
        assertTrue(log, log.contains("alice|"));
    }

    @Test(timeout = 90000)
    public void meetingJoinedFromTheWebAppStartsTheServer() throws Exception
    {
        // the web app's settings name the broker; the command MeetingLauncher runs is the session server's script,
        // handed those settings as the sample settings hand them
        File web = folder.newFile("zenvotro.properties");
        // These settings name the broker and the directory store, and are handed to the server
        // script through zenvotro.propertyfile.
        java.nio.file.Files.write(web.toPath(), ("zenvotro.installdir=" + folder.getRoot() + "\n"
            + "zenvotro.vcm.gxos.config.file=" + System.getProperty("zenvotro.vcm.gxos.config.file") + "\n"
            + "zenvotro.vcm.db.gxos.file.root=" + System.getProperty("zenvotro.vcm.db.gxos.file.root") + "\n"
            + "zenvotro.vcm.docs.folders=none\nzenvotro.vcs.gmshost=127.0.0.1\nzenvotro.vcs.gmsport=" + broker.port + "\n").getBytes());
        // The command MeetingLauncher runs: the script, the ini file, then the property file as a
        // URI.
        System.setProperty("zenvotro.vcm.vcs.startvcrfile", "bash " + SCRIPT + " " + INI + " -Dzenvotro.propertyfile=" + web.toURI());
        System.setProperty("zenvotro.vcs.session.interfaceurl", "http://127.0.0.1/participants.jsp");
        System.setProperty("zenvotro.vcs.participant.interfaceurl", "http://127.0.0.1/join.jsp");
        // m_cmd is a static cache of the command, so it is cleared here and again in finally.
        java.lang.reflect.Field launcherCommand = MeetingLauncher.class.getDeclaredField("m_cmd");
        launcherCommand.setAccessible(true);
        launcherCommand.set(null, null); // read the property again, whoever ran it before
        try
        {
            // A raw Hashtable stands for the join form's parameters, with an empty password.
            Hashtable form = new Hashtable();
            form.put("USERID", "alice");
            form.put("MEETINGID", meeting);
            form.put("JPASSWORD", "");
            // what join.jsp does
            MeetingClientControllerEdit mce = new MeetingClientControllerEdit();
            // join.jsp's steps in order: prepare, check the time, then join, which starts the
            // server.
            assertEquals("JOIN", mce.prepareJoin(form));
            assertEquals("TIMEOK", mce.isLate(form));
            assertTrue(mce.joinMeeting(form));

            connect("alice");
            DefaultSessionManager sm = join(); // waits for the server's answer
            assertEquals("Host", sm.getMyUser().getProperty("role"));
            // talk calls the meeting's SIP URL of the directory store
            String sipURL = new VCAQueryClient().getParticipantForVCA(meeting).getSipURL();
            assertTrue(sipURL.length() > 0);
            assertEquals(sipURL, ContextManager.getInitialContext().lookup("session_param/audio.sipurl"));
            sm.shutdown();

            // a second join of the running meeting starts no second server
            assertTrue(mce.joinMeeting(form));
            // Three seconds give a second server time to appear; exactly one live process must
            // remain.
            Thread.sleep(3000);
            assertEquals(1, ProcessHandle.current().descendants().filter(p -> p.isAlive()).count());
        }
        finally
        {
            // Clearing the cached command and the property keeps later tests from reusing this
            // launcher command.
            launcherCommand.set(null, null);
            System.clearProperty("zenvotro.vcm.vcs.startvcrfile");
        }
    }

    @Test(timeout = 90000)
    public void protocolErrors_userAlreadyInMeeting_userWhoStopsAnswering() throws Exception
    {
        startServer(folder.getRoot());
        connect("alice");
        // alice is already in the meeting from somewhere else: the second login is refused
        send("config", "alice");
        assertTrue(await(() -> seen.contains("public join:alice"), 10000));
        try
        {
            // The second alice's join must throw with "already logged in" in its message.
            join();
            fail("second login accepted");
        }
        catch (Exception e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("already logged in"));
        }
        // the refused client ends; the first alice never answers "alive?": dropped, and alice can log in
        comm.shutdown();
        assertTrue(await(() -> serverOut.stream().anyMatch(l -> l.contains("alice stopped answering")), 10000));
        // With a fresh tree and empty seen, alice can now connect and join as a new client.
        ContextManager.getContextManager().getRootTree().clear();
        seen.clear();
        connect("alice");
        DefaultSessionManager sm = join();
        // bob stops answering and is dropped; alice, who answers, stays
        send("config", "bob");
        assertTrue(await(() -> seen.contains("joined:bob:Bob:Participant"), 10000));
        assertTrue(await(() -> seen.contains("left:bob"), 10000));
        // 1.5 s is three keep-alive intervals of 500 ms; alice answers through her session manager
        // and is not dropped.
        Thread.sleep(1500);
        assertFalse(seen.contains("left:alice"));
        assertEquals("alice", names(sm.getParticipants()));
        sm.shutdown();
    }
}
