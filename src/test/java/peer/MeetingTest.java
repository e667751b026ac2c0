package peer;

import broker.TestBroker;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class whose meetings run on one broker of its own, with a display; each test's meeting stops after it. */
public abstract class MeetingTest
{
    protected static TestBroker broker;
    protected Meeting meeting;

    @BeforeClass
    public static void startBroker() throws Exception
    {
        Meeting.assumeDisplay();
        broker = new TestBroker();
    }

    @AfterClass
    public static void stopBroker() throws Exception
    {
        if (broker != null)
            broker.stop();
        com.zenvotro.sharedlet.framework.Directory.remove();
    }

    @After
    public void stopMeeting() throws Exception
    {
        if (meeting != null)
            meeting.stop();
    }
}
