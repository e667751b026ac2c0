/*
 * Runs a thread that subscribes to one topic and turns each text message into a meeting's invitee
 * list. run connects, registers this object as listener and returns once delivery starts.
 * onMessage splits a message into a meeting ID (first line) and contents (the rest). writeToFile
 * parses the contents into one Properties per line and hands them to that meeting's
 * MeetingInvitees. Broker and topic must be set before start(), while root and meeting directory
 * are read per message.
 */
package com.zenvotro.vcm.sdk;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class TextMessageSubscriber extends Thread implements MessageListener
{
    String m_base = null;
    String m_meetingDir = "meeting";
    String m_sep = null;
    String m_file = "invitee";

	private  String m_broker = "localhost:443";
	private  String m_topic = "TommyInUSA";
	/**
	 * Only set and returned here; it does not stop delivery by itself.
	 */
	private  boolean m_alive = true;
	private  TopicSession subSession = null;
    private  TopicConnection connect = null;

	public TextMessageSubscriber()
	{
		m_broker = "localhost:443";
		m_topic = "TommyInUSA";
	    m_alive = true;
		init();
	}
	public TextMessageSubscriber(String broker, String topic)
	{
		m_broker = broker;
		m_topic = topic;
	    m_alive = true;
		init();
	}
	private void init()
	{
		 m_base = System.getProperty("zenvotro.installdir");
		 m_sep = System.getProperty("file.separator");

		 m_meetingDir = "meeting";
		 m_file = "invitee";

		String gmshost = System.getProperty("zenvotro.vcs.gmshost");
		String gmsport = System.getProperty("zenvotro.vcs.gmsport");

		// init runs from both constructors, so when both properties are set they replace even the
		// broker passed to the two-argument constructor.
		if((gmshost != null) && (gmsport != null))
		{
			m_broker = gmshost +":"+gmsport;
		}

	}
    public void setFileName(String fileName)
    {
		m_file = fileName;
    }

    public String getFileName()
    {
		return m_file;
    }

    public void setRoot(String root)
    {
		m_base = root;
    }

    public String getRoot()
    {
		return m_base;
    }
    public void setMeetingDir(String meetingDir)
    {
		m_meetingDir = meetingDir;
    }

    public String getMeetingDir()
    {
		return m_meetingDir;
    }

	public void setAlive(boolean alive)
	{
		m_alive = alive;
	}

    public boolean getAlive()
    {
		return m_alive;
    }

    public void stopIt()
    {
		m_alive = false;
		// Closing the connection ends delivery to onMessage. If run never connected, only the flag
		// changes.
		if (connect != null)
		{
			try {
				connect.close();
			} catch (JMSException jmse) {
				jmse.printStackTrace();
			}
		}
    }

	public void setTopic(String topic)
	{
		m_topic = topic;
	}

    public String getTopic()
    {
		return m_topic;
    }


	public void setBroker(String broker)
    {
		m_broker = broker;
    }

    public String getBroker()
    {
		return m_broker;
    }

	public void run()
    {
		try {

            TopicConnectionFactory factory =
                new progress.message.jclient.TopicConnectionFactory(m_broker);

            connect = factory.createTopicConnection("<username>", "<password>");

            subSession  = connect.createTopicSession(false,  Session.AUTO_ACKNOWLEDGE);

        } catch (JMSException jmse1) {
            System.err.println("Error: can not connect to broker - " + m_broker);
            jmse1.printStackTrace();
            return;
        }

        try {

            Topic topic = subSession.createTopic(m_topic);
            TopicSubscriber subscriber =  subSession.createSubscriber(topic, null, true);

            subscriber.setMessageListener(this);

            // run ends after start, and the provider then calls onMessage on its own thread for
            // each message.
            connect.start();

        } catch (JMSException jmse2) {
            jmse2.printStackTrace();
            return;

        }

	}

    public void onMessage(Message msg) {

        System.out.println("---- subscriber got an message ----");

        try {

            // A non-text message makes this cast throw ClassCastException, which the outer catch
            // prints.
            TextMessage textMessage =  (TextMessage) msg;

            String wholeMessage = null;
            try {
                wholeMessage = textMessage.getText();
                System.out.println(wholeMessage);

                String meetingID = getFirstLine(wholeMessage);

                System.out.println("---- subscriber meetingid=" + meetingID);                String contents = getContents(wholeMessage);

                System.out.println("---- subscriber: contents=" + contents);

                writeToFile(meetingID, contents);

            } catch (JMSException jmse3) {
                jmse3.printStackTrace();
            }

        } catch (RuntimeException rte) {
            rte.printStackTrace();
        }


    }


    private String getFirstLine(String text)
    {
		if((text == null) || (text.length() == 0))
		{
			return null;
		}

		int index = text.indexOf('\n');

        if(index == -1)
        {
			return text;
		}

        return text.substring(0, index);
    }

    /**
     * Returns null when there is no newline or nothing follows it. For example, "M1\n" yields
     * null, so a message carrying only an ID writes nothing.
     */
    private String getContents(String text)
    {
		if((text == null) || (text.length() == 0))
		{
			return null;
		}

		int index = text.indexOf('\n');

        if(index == -1)
        {
			return null;
		}
		else
		{
			int len = text.length();

			if(len <= index+1)
			{
				return null;
			}

			return text.substring(index+1, len);
		}


    }


 /**
  * Canonical paths resolve ".." and links before comparing. Appending the separator makes the
  * meeting directory itself fail, so an empty ID, which resolves to base, is rejected.
  */
 private boolean isInMeetingDir(File dir) {
    try {
        String base = new File(m_base + m_sep + m_meetingDir).getCanonicalPath();
        return dir.getCanonicalPath().startsWith(base + File.separator);
    } catch (IOException e) {
        return false;
    }
 }

 private boolean writeToFile(String meetingID, String contents) {

if((meetingID == null) || (contents == null))
{
			return false;
}
String dir = m_base + m_sep + m_meetingDir + m_sep + meetingID;

if (!isInMeetingDir(new File(dir)))
{
			return false;
}

// mkdir creates only the last level, so the meeting directory must already exist. A failed mkdir
// returns false before any invitee data is touched.
if (!(new File(dir)).exists() ||
!(new File(dir)).isDirectory())
{
File temp = new File(dir);
boolean b =  temp.mkdir();
if(!b) return b;
}

MeetingInvitees invitee = AllInviteeList.getMeetingInviteesObject(meetingID);

Vector v = new Vector();

        int start = 0;
        int end = contents.length();

		int index = contents.indexOf('\n', start);

// each line holds key=value pairs separated by '+'
while (index != -1)
{
    String line = contents.substring(start, index);

    // replaceAll treats PAIR_SEPARATOR as a regular expression. Each pair becomes one token, and
    // empty tokens are skipped.
    StringTokenizer token = new StringTokenizer(line.replaceAll(MeetingInvitees.PAIR_SEPARATOR, "\n"), "\n");

    Properties pp = new Properties();

    while(token.hasMoreTokens())
    {
        String data = token.nextToken();
        // Empty tokens are skipped, so "a=1" gives key a and value 1, while "a=" or "=1" yield one
        // token and are dropped. For "a=b=c" the last token wins, giving value c.
        StringTokenizer t = new StringTokenizer(data, "=");
        boolean first = true;
        String key = null;
        String value = null;
        while(t.hasMoreElements())
        {
            if(first)
            {
                key = t.nextToken();
                first = false;
            }
            else
            {
                value = t.nextToken();
            }
        }
        if((key != null) && (value != null))
        {
            pp.setProperty(key, value);
        }
    }
    if(!pp.isEmpty())
    {
        v.add(pp);
    }
    start = index+1;

	index = contents.indexOf('\n', start);

}


// The tail after the last '\n' is parsed only if at least two characters remain. For "a=1\nb=2",
// end is 7 and start is 4, so "b=2" is read, but a one-character tail is ignored.
if(start < (end-1))
{
    String line = contents.substring(start);

    StringTokenizer token = new StringTokenizer(line.replaceAll(MeetingInvitees.PAIR_SEPARATOR, "\n"), "\n");

    Properties pp = new Properties();

    while(token.hasMoreTokens())
    {
        String data = token.nextToken();
        StringTokenizer t = new StringTokenizer(data, "=");
        boolean first = true;
        String key = null;
        String value = null;
        while(t.hasMoreElements())
        {
            if(first)
            {
                key = t.nextToken();
                first = false;
            }
            else
            {
                value = t.nextToken();
            }
        }
        if((key != null) && (value != null))
        {
            pp.setProperty(key, value);
        }
    }
    if(!pp.isEmpty())
    {
        v.add(pp);
    }

}

		// loadInfo runs before overWrite replaces the meeting's invitees with v.
		invitee.loadInfo(meetingID);

        invitee.overWrite(v);
        return true;
    }

 }
