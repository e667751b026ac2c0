package peer;

import broker.TestBroker;

import com.zenvotro.sharedlet.framework.Directory;
import com.zenvotro.sharedlet.framework.SessionServerTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A test meeting on a loopback broker, of the directory store, hosted by alice with bob and carol
 * (first name after the id, last name Test): the session server started by its script in a
 * process of its own, and the clients, each a MeetingClient in a program of its own (PeerLoader).
 */
public class Meeting
{
    static final String CLIENT = "com.zenvotro.sharedlet.framework.MeetingClient";

    public final String id;
    public final TestBroker broker;
    private final String[] sharedlets;
    private final List<Object[]> clients = new ArrayList<Object[]>(); // peer, MeetingClient
    private Process server;
    /** The sharedlet whose control view the clients open first (system.displayactive). */
    public String displayActive = "x-sharedlet-whiteboard";

    public Meeting(TestBroker broker, String... sharedlets) throws Exception
    {
        this.id = Directory.meetingHostedBy("alice", "bob", "carol");
        this.broker = broker;
        this.sharedlets = sharedlets;
    }

    /** The session server, as its script starts it: the session protocol and the sharedlets' session logics. */
    public void server() throws Exception
    {
        File home = new File("target/meetings/" + id);
        home.mkdirs();
        server = SessionServerTest.start(new CopyOnWriteArrayList<String>(), "-DmeetingID=" + id, "-DGMS.port=" + broker.port,
                                         "-Dzenvotro.installdir=" + home.getAbsolutePath(),
                                         "-Dzenvotro.vcm.db.gxos.file.root=" + System.getProperty("zenvotro.vcm.db.gxos.file.root"),
                                         "-Dzenvotro.vcm.gxos.config.file=" + System.getProperty("zenvotro.vcm.gxos.config.file"));
    }

    /** A client of the user, started from its settings file as MeetingClient.main starts it. */
    public Client client(String user) throws Exception
    {
        File folder = new File("target/meetings/" + id + "/" + user);
        folder.mkdirs();
        File settings = new File(folder, "run.ini");
        try (FileWriter w = new FileWriter(settings))
        {
            w.write("meetingID=" + id + "\nuser.ID=" + user + "\nGMS.host=127.0.0.1\nGMS.port=" + broker.port
                    + "\nsystem.organizationname=Test\nsystem.displayorder=x-sharedlet-whiteboard,x-sharedlet-auditorium"
                    + "\nsystem.displayactive=" + displayActive + "\nzenvotro.launchmode=false\nzenvotro.datadir="
                    + folder.getAbsolutePath().replace('\\', '/') + "\n");
        }
        PeerLoader p = new PeerLoader();
        Object client = p.loadClass(CLIENT).getConstructor().newInstance();
        clients.add(new Object[] { p, client });
        p.invoke(client, "start", settings.getPath(), sharedlets);
        return new Client(p);
    }

    public void stop() throws Exception
    {
        for (int i = clients.size() - 1; i >= 0; i--)
        {
            Object[] c = clients.get(i);
            onEDT(() -> ((PeerLoader) c[0]).invoke(c[1], "stop"));
        }
        if (server != null)
        {
            server.destroy();
            server.waitFor();
        }
    }

    /** The object bound in the program's naming root, e.g. services/CapabilitiesManager. */
    public static Object lookup(PeerLoader p, String name) throws Exception
    {
        Object root = p.call("com.zenvotro.naming.ContextManager", "getInitialContext");
        return p.invoke(root, "lookup", name);
    }

    public static class Client
    {
        public final PeerLoader peer;

        Client(PeerLoader peer)
        {
            this.peer = peer;
        }

        /** The sharedlet's view of the class, as the client's view manager bound it. */
        public Component view(String mimeType, String viewClass) throws Exception
        {
            return (Component) lookup(peer, "sharedlets/" + mimeType + "/views/" + viewClass);
        }

        public Object call(Object target, String method, Object... args) throws Exception
        {
            return peer.invoke(target, method, args);
        }
    }

    /** Runs the work on the event thread and returns its result. */
    public static <T> T onEDT(Callable<T> work) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread())
            return work.call();
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.set(work.call());
            }
            catch (Exception e)
            {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /** The button of the view whose action command is given. */
    public static AbstractButton button(Component root, String command)
    {
        for (Component c : all(root))
            if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
                return (AbstractButton) c;
        throw new AssertionError("no button " + command);
    }

    public static List<Component> all(Component root)
    {
        List<Component> found = new ArrayList<Component>();
        found.add(root);
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents())
                found.addAll(all(c));
        return found;
    }

    /** Presses the option (JOptionPane value) of the shown dialog with the title; false if none is shown. */
    public static boolean answerDialog(String title, Object option) throws Exception
    {
        return onEDT(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()))
                    for (Component c : all(w))
                        if (c instanceof JOptionPane)
                        {
                            ((JOptionPane) c).setValue(option);
                            return true;
                        }
            return false;
        });
    }

    /** A field of an object of a program, private or not. */
    public static Object field(Object target, String name) throws Exception
    {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (f.getName().equals(name))
                {
                    f.setAccessible(true);
                    return f.get(target);
                }
        throw new NoSuchFieldException(name);
    }

    /** The shown dialog with the title, or null. */
    public static JDialog dialog(String title) throws Exception
    {
        return onEDT(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            return null;
        });
    }

    /** Tests with windows need a display: run them under xvfb-run (they are skipped without one). */
    public static void assumeDisplay()
    {
        org.junit.Assume.assumeFalse("no display: run under xvfb-run -a", java.awt.GraphicsEnvironment.isHeadless());
    }

    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        return TestBroker.await(condition);
    }
}
