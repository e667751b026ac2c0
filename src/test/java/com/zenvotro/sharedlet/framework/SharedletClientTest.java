package com.zenvotro.sharedlet.framework;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sonicmq.GMS_StreamFactoryImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A meeting client with real sharedlets, joined as alice on the stand-in broker to a meeting of the
 * directory store whose session server is started by its script (startServer). Other users listen
 * and talk on the sharedlets' streams, each on a connection of its own made before the client joins.
 * Opens windows: run under Xvfb.
 */
public abstract class SharedletClientTest
{
    static TestBroker broker;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** the meeting the client joins and the peers talk in */
    protected String meeting;
    protected MeetingClient client;
    /** what the session server printed */
    protected final List<String> serverOut = new CopyOnWriteArrayList<String>();

    @BeforeClass
    public static void startBroker() throws Exception
    {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        broker = new TestBroker();
    }

    @AfterClass
    public static void stopBroker() throws Exception
    {
        if (broker != null)
            broker.stop();
        Directory.remove();
    }

    @Before
    public void freshNamingTree()
    {
        ContextManager.getContextManager().getRootTree().clear();
    }

    @After
    public void stopAll() throws Exception
    {
        if (client != null)
            SwingUtilities.invokeAndWait(() -> client.stop());
        for (GMS_StreamFactoryImpl f : peers)
            f.dispose();
        SessionServerTest.stopServers();
    }

    /** Starts the session server, by its script, of a new meeting of the directory store hosted by the host (alice
     *  is then Host or Participant), with alice and bob. */
    protected void startServer(String host) throws Exception
    {
        meeting = Directory.meetingHostedBy(host, "alice", "bob");
        SessionServerTest.start(serverOut, "-DmeetingID=" + meeting, "-DGMS.port=" + broker.port,
                                "-Dzenvotro.installdir=" + folder.getRoot().getPath(),
                                "-Dzenvotro.vcm.db.gxos.file.root=" + System.getProperty("zenvotro.vcm.db.gxos.file.root"),
                                "-Dzenvotro.vcm.gxos.config.file=" + System.getProperty("zenvotro.vcm.gxos.config.file"));
    }

    /** Starts the client as alice with the sharedlets and extra settings lines. */
    protected void join(String[] sharedlets, String... settings) throws Exception
    {
        File settingsFile = folder.newFile("run.ini");
        try (FileWriter w = new FileWriter(settingsFile))
        {
            w.write("meetingID=" + meeting + "\nuser.ID=alice\nGMS.host=127.0.0.1\nGMS.port=" + broker.port
                    + "\nsystem.organizationname=Test\nzenvotro.launchmode=false\nzenvotro.datadir="
                    + folder.newFolder("data").getPath().replace('\\', '/') + "\n");
            for (String line : settings)
                w.write(line + "\n");
        }
        client = new MeetingClient();
        client.start(settingsFile.getPath(), sharedlets);
    }

    protected static Object lookup(String name) throws Exception
    {
        return ContextManager.getInitialContext().lookup(name);
    }

    /** The view of the class bound by the view manager under the sharedlet's MIME type. */
    protected static Object view(String mime, Class<?> viewClass) throws Exception
    {
        return lookup("sharedlets/" + mime + "/views/" + viewClass.getName());
    }

    /** The first component of the type in the tree under root that the test accepts. */
    protected static <T> T find(Component root, Class<T> type, Predicate<T> test)
    {
        if (type.isInstance(root) && test.test(type.cast(root)))
            return type.cast(root);
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents())
            {
                T found = find(c, type, test);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Another user of the meeting on a connection of its own, opened now (before the client joins). */
    protected Peer peer(String user) throws Exception
    {
        final GMS_StreamFactoryImpl factory = new GMS_StreamFactoryImpl();
        factory.setProperty("userid", user);
        factory.setProperty("host", "127.0.0.1");
        factory.setProperty("port", String.valueOf(broker.port));
        factory.initBus(0);
        factory.initBus(1);
        peers.add(factory);
        final Map<String, GMS_Stream> streams = new ConcurrentHashMap<String, GMS_Stream>();
        return new Peer(name -> {
            GMS_Stream s = streams.get(name);
            if (s == null)
                streams.put(name, s = factory.createStream(meeting + "/" + name, null));
            return s;
        });
    }

    private final List<GMS_StreamFactoryImpl> peers = new CopyOnWriteArrayList<GMS_StreamFactoryImpl>();

    interface StreamSource
    {
        GMS_Stream stream(String name) throws Exception;
    }

    /** Listens and talks on the meeting's streams as one user (a user does not hear itself). */
    protected static class Peer
    {
        final StreamSource streams;

        Peer(StreamSource streams)
        {
            this.streams = streams;
        }

        GMS_Stream stream(String name) throws Exception
        {
            return streams.stream(name);
        }

        /** Records the properties (sorted, without the messaging layer's) and body of each message on a stream. */
        List<String> listen(String stream) throws Exception
        {
            final List<String> heard = new CopyOnWriteArrayList<String>();
            stream(stream).createSubscriber().setMessageListener(new GMS_MessageListener()
            {
                public void onMessage(GMS_Message m)
                {
                    heard.add(describe(m));
                }

                public void onRequest(GMS_Message m, GMS_MessageReplyer r)
                {
                }
            });
            return heard;
        }

        /** Broadcasts a text message (type, body type 1) with the properties (name, value, ...) on a stream. */
        void send(String stream, short type, String text, String... properties) throws Exception
        {
            GMS_StreamPublisher p = stream(stream).createPublisher();
            GMS_TextMessage m = (GMS_TextMessage) p.createMessage(type, (short) 1);
            for (int i = 0; i < properties.length; i += 2)
                m.setProperty(properties[i], properties[i + 1]);
            m.setText(text);
            p.broadcast(m);
        }
    }

    static String describe(GMS_Message m)
    {
        try
        {
            Map<String, Object> properties = new TreeMap<String, Object>();
            for (Enumeration<?> e = m.getPropertyNames(); e.hasMoreElements();)
            {
                String name = (String) e.nextElement();
                if (!name.toLowerCase().startsWith("gxo_"))
                    properties.put(name, m.getProperty(name));
            }
            Object body = m instanceof GMS_TextMessage ? ((GMS_TextMessage) m).getText()
                          : m instanceof GMS_ObjectMessage ? ((GMS_ObjectMessage) m).getObject() : null;
            return properties + " " + body;
        }
        catch (Exception e)
        {
            return "error: " + e;
        }
    }

    protected static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        return TestBroker.await(condition);
    }

    /** Runs on the Swing thread and waits. */
    protected static void onSwing(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }
}
