/*
 * Keeps the messages a Recorder hands on (ZipSaver writes them into segment files and events.zip).
 */
package com.zenvotro.recorderServer;

import java.io.IOException;

public interface MessageSaver {

	void start();

	void stop();

	void saveMessage(RecorderMessage message) throws IOException;

	void createZip();
}
