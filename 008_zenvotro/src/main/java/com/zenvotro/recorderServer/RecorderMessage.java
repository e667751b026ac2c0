/*
 * One recorded GMS message as Recorder saves it, ZipSaver writes it into a segment file and
 * PlayDriver sends it again: the stream it came on, its id, the time it was received, its type,
 * body type, properties and body.
 */
package com.zenvotro.recorderServer;

import com.zenvotro.gxo.GMS_BytesMessage;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class RecorderMessage implements Serializable {

	/** The messages are kept in files, so the serialized form must not change. */
	private static final long serialVersionUID = 1L;

	public String streamName;
	public String msgId;
	/** time of receipt (System.currentTimeMillis), the clock of the segments and the audio marker */
	public long recordTime;
	public long msgType;
	public long bodyType;
	public Hashtable properties = new Hashtable();
	public Object text;
	public Object object;
	public Object bytes;

	public RecorderMessage(String streamName, GMS_Message m) throws GXO_Exception {
		this.streamName = streamName;
		recordTime = System.currentTimeMillis();
		msgId = String.valueOf(m.getID());
		msgType = m.getMessageType();
		bodyType = m.getBodyType();
		for (Enumeration e = m.getPropertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			Object value = m.getProperty(name);
			if (value != null)
				properties.put(name, value);
		}
		if (m instanceof GMS_TextMessage)
			text = ((GMS_TextMessage) m).getText();
		else if (m instanceof GMS_ObjectMessage)
			object = ((GMS_ObjectMessage) m).getObject();
		else if (m instanceof GMS_BytesMessage)
			bytes = ((GMS_BytesMessage) m).getBytes();
	}

	public String toString() {
		return "RecorderMessage[stream=" + streamName + ", id=" + msgId + ", time=" + recordTime
			+ ", type=" + msgType + ", body=" + bodyType + ", properties=" + properties + "]";
	}
}
