/*
 * Handles messages for TextMessagePubSub's subscriber. Each text message's first line is a meeting
 * ID, and the remaining lines are key=value records that replace that meeting's invitee list
 * through MeetingInvitees.overWrite.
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
import javax.jms.TextMessage;

class TommyMessageListener implements MessageListener {

    /**
     * Read once per instance, so later property changes are not seen by an existing listener.
     */
    String m_base = System.getProperty("zenvotro.installdir");
    String m_sep = System.getProperty("file.separator");

    String m_meetingDir = "meeting";
    String m_file = "invitee";


public void onMessage(Message msg) {

    try {
        // A non-text message throws ClassCastException here; it is printed below and nothing is
        // written.
        TextMessage textMessage =  (TextMessage) msg;
        String wholeMessage = null;

        try {
            wholeMessage = textMessage.getText();

            String meetingID = getFirstLine(wholeMessage);
            String contents = getContents(wholeMessage);

            writeToFile(meetingID, contents);

        } catch (JMSException jmse3) {
            jmse3.printStackTrace();
        }

    } catch (RuntimeException rte) {
        rte.printStackTrace();
    }


}

 /**
  * Returns null for null or empty input, and the whole text when it has no '\n'.
  */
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
  * Returns null when the text has no '\n' or ends right after it, as with "M1\n".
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
 * Accepts only canonical paths strictly inside the meeting directory, so IDs like "../x" or an
 * empty ID are rejected.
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

// mkdir creates one level only. If the meeting directory is absent or creation fails, false is
// returned and nothing is stored.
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

    StringTokenizer token = new StringTokenizer(line.replaceAll(MeetingInvitees.PAIR_SEPARATOR, "\n"), "\n");

    Properties pp = new Properties();

    while(token.hasMoreTokens())
    {
        String data = token.nextToken();
        // A pair needs both a key and a value to be kept. For "a=b=c" the last token wins, giving
        // value c.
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
    // The Properties is added even when empty, so a blank line still contributes an empty entry to
    // v.
    v.add(pp);

    start = index+1;

	index = contents.indexOf('\n', start);

}


// A tail without '\n' is parsed only if it has at least two characters; "a=1\nb=2" reads "b=2".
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
    v.add(pp);

}

       invitee.overWrite(v);
        return true;
    }

}
