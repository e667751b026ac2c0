package peer;

import broker.TestBroker;

import com.zenvotro.concepts.TestUser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A test meeting on a loopback broker: the session server and the clients, each a program of its
 * own (PeerLoader) set up by com.zenvotro.sharedlet.framework.TestPeer.
 */
public class Meeting
{
    static final String PEER = "com.zenvotro.sharedlet.framework.TestPeer";

    public final String id;
    public final TestBroker broker;
    private final String[] sharedlets;
    private final List<PeerLoader> peers = new ArrayList<PeerLoader>();

    public Meeting(String id, TestBroker broker, String... sharedlets)
    {
        this.id = id;
        this.broker = broker;
        this.sharedlets = sharedlets;
    }

    /** The session server: the sharedlets' session logics on their streams. */
    public PeerLoader server() throws Exception
    {
        PeerLoader p = new PeerLoader();
        peers.add(p);
        p.call(PEER, "start", id, "server", null, broker.port, null, sharedlets);
        p.call(PEER, "startLogics");
        return p;
    }

    /** A client of the user, with the role the server gave it, showing the sharedlet's views. */
    public Client client(TestUser user, String mimeType) throws Exception
    {
        PeerLoader p = new PeerLoader();
        peers.add(p);
        String role = (String) user.getProperty("role");
        p.call(PEER, "start", id, user.getUserID().getID(), role, broker.port, user, sharedlets);
        Vector<?> views = (Vector<?>) p.call(PEER, "openViews", mimeType, user.getUserID().getID());
        return new Client(p, views);
    }

    public void stop() throws Exception
    {
        for (PeerLoader p : peers)
            p.call(PEER, "stop");
    }

    /** The service bound in the program's naming root, e.g. services/CapabilitiesManager. */
    public static Object lookup(PeerLoader p, String name) throws Exception
    {
        Object root = p.call("com.zenvotro.naming.ContextManager", "getInitialContext");
        return p.invoke(root, "lookup", name);
    }

    public static class Client
    {
        public final PeerLoader peer;
        public final Vector<?> views;

        Client(PeerLoader peer, Vector<?> views)
        {
            this.peer = peer;
            this.views = views;
        }

        public Component view(int i)
        {
            return (Component) views.get(i);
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
