package com.zenvotro.vcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import broker.TestBroker;

import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.sonicmq.GMS_StreamFactoryImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Meeting configurations shared between web servers: this JVM's MeetingInfoBean is one server; a
 * second stream on the same topic with the sdk's MyMessageListener stands for the peer.
 */
public class MeetingSynCommTest
{
    static TestBroker broker;
    static File installDir;

    @BeforeClass
    public static void start() throws Exception
    {
        broker = new TestBroker();
        installDir = Files.createTempDirectory("vcm-sync").toFile();
        System.setProperty("zenvotro.vcs.gmshost", "127.0.0.1");
        System.setProperty("zenvotro.vcs.gmsport", String.valueOf(broker.port));
        System.setProperty("zenvotro.installdir", installDir.getPath());
        // the delete command gets the meeting ID; this one also notes each call
        File script = new File(installDir, "delmeeting.sh");
        FileWriter w = new FileWriter(script);
        w.write("rm -rf \"" + installDir + "/meeting/$1\"; echo \"$1\" >> \"" + installDir + "/deleted\"\n");
        w.close();
        System.setProperty("zenvotro.vcm.vcs.delmeeting", "sh " + script.getPath());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        broker.stop();
    }

    @Test(timeout = 30000)
    public void configIsWrittenAndRemovedAtThePeer() throws Exception
    {
        GMS_StreamFactoryImpl peer = new GMS_StreamFactoryImpl();
        peer.setProperty("userid", "peer");
        peer.setProperty("host", "127.0.0.1");
        peer.setProperty("port", String.valueOf(broker.port));
        GMS_Stream stream = peer.createStream("MeetingRoot/meetingInfoBean", null);
        stream.createSubscriber().setMessageListener(new MyMessageListener());

        MeetingProperties config = new MeetingProperties();
        config.setProperty("StartTimeMillis", "1000");
        config.setProperty("Title", "Weekly");
        File saved = new File(installDir, "meeting/m42/vc.config");
        // The peer's listener files the meeting (addAMeeting, synchronized on the class) before it writes:
        // with the class held here, the file this server wrote goes first, so the one awaited is the peer's.
        synchronized (MeetingInfoBean.class)
        {
            new MeetingInfoBean().setConfig("m42", config);
            assertTrue(saved.delete());
        }
        assertTrue(TestBroker.await(() -> saved.length() > 0));
        Properties read = new Properties();
        FileInputStream in = new FileInputStream(saved);
        read.load(in);
        in.close();
        assertEquals("Weekly", read.getProperty("Title"));

        MeetingInfoBean.removeMeeting("m42");
        // once here, once at the peer
        File deleted = new File(installDir, "deleted");
        assertTrue(TestBroker.await(() -> deleted.exists() && lines(deleted) == 2));
        assertTrue(!saved.exists());
    }

    private static int lines(File f)
    {
        try
        {
            return Files.readAllLines(f.toPath()).size();
        }
        catch (Exception e)
        {
            return -1;
        }
    }
}
