/*
 * Stand-in for the proprietary JMS broker the code was written for: runs an ActiveMQ broker,
 * without persistence, on the loopback TCP port given as the only argument, until the process is
 * stopped. Point the code's broker settings (GMS.host/GMS.port, zenvotro.vcs.gmshost/gmsport) at it.
 */
package broker;

import org.apache.activemq.broker.BrokerService;

public class MessageBroker
{
    public static BrokerService start(int port) throws Exception
    {
        BrokerService broker = new BrokerService();
        broker.setBrokerName("zenvotro-" + port);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://127.0.0.1:" + port);
        broker.start();
        broker.waitUntilStarted();
        return broker;
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length != 1)
        {
            System.err.println("usage: broker.MessageBroker <port>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0])).waitUntilStopped();
    }
}
