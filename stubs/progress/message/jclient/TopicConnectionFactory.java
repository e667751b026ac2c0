/*
 * Stand-in for the client connection factory of the proprietary JMS broker the code was written
 * for (no registry serves it). It hands every connection on to ActiveMQ's own factory, so the code
 * talks to an ActiveMQ broker (stubs/.../BrokerStart). Broker addresses without a scheme, such as
 * "localhost:61616", are taken as TCP addresses. Object messages may carry the classes of the
 * packages trusted below.
 */
package progress.message.jclient;

import java.util.Arrays;
import java.util.Hashtable;

import org.apache.activemq.ActiveMQConnectionFactory;

public class TopicConnectionFactory extends ActiveMQConnectionFactory
{
    private static final String[] TRUSTED_PACKAGES =
        { "java.lang", "java.util", "java.awt", "java.net", "com.zenvotro", "org.quarinex" };

    /** The environment carries nothing the stand-in uses; setConnectionURLs gives the broker. */
    public TopicConnectionFactory(Hashtable environment)
    {
        super();
        trustObjectPackages();
    }

    /** broker: "host:port" or a URL. */
    public TopicConnectionFactory(String broker)
    {
        super(toURL(broker));
        trustObjectPackages();
    }

    public void setConnectionURLs(String urls)
    {
        setBrokerURL(toURL(urls));
    }

    private void trustObjectPackages()
    {
        setTrustedPackages(Arrays.asList(TRUSTED_PACKAGES));
    }

    private static String toURL(String broker)
    {
        return broker.indexOf("://") < 0 ? "tcp://" + broker : broker;
    }
}
