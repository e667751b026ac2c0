/*
 * Starts a message broker on a free loopback port for each test and offers polling waits that
 * tests use for asynchronous conditions.
 */
package broker;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.activemq.broker.BrokerService;

/** Starts the stand-in broker for a test on a free loopback port. */
public class TestBroker
{
    public final int port;
    private final BrokerService service;

    public TestBroker() throws Exception
    {
        // Port 0 lets the system choose a free loopback port; the socket is closed again so
        // MessageBroker.start can bind that port.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        port = socket.getLocalPort();
        socket.close();
        service = MessageBroker.start(port);
    }

    public void stop() throws Exception
    {
        service.stop();
        // waitUntilStopped blocks until shutdown completes, so stop returns only once the broker
        // is down.
        service.waitUntilStopped();
    }

    /** Waits up to ten seconds for the condition. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        return await(condition, 10000);
    }

    public static boolean await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + millis;
        // The deadline is checked only after the condition fails, so a condition already true
        // returns true even with millis 0; otherwise false comes back about millis ms later, up to
        // one 20 ms sleep past it.
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
        }
        return true;
    }
}
