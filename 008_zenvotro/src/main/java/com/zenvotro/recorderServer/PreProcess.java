/*
 * Prepares the pages of a playback meeting before its session server starts: the folder
 * <vchome>/<meetingID>/ and its home.html, the page PlaybackProxy forwards to. The page starts the
 * meeting client for the playback meeting through the installer applet (web folder install/), with
 * the requesting user, the broker host, the web application's broker port (zenvotro.vcs.gmsport)
 * and the request's other parameters as client settings.
 */
package com.zenvotro.recorderServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PreProcess {

	/** the keys that only the session server reads, or that the page names otherwise */
	private static final String SERVER_KEYS =
		" meetingID userID gmsHost user.ID GMS.host GMS.port recorder.playbackport recorder.mode playback.oldmeetingID ";

	private Hashtable m_params;

	public PreProcess(Hashtable params) {
		m_params = params;
	}

	public void createMedia() throws IOException {
		String meetingID = (String) m_params.get("meetingID");
		File dir = new File(Configure.getVCHome(), meetingID);
		dir.mkdirs();
		if (!dir.isDirectory())
			throw new IOException("Cannot create " + dir);

		Vector keys = new Vector();
		Hashtable values = new Hashtable();
		keys.addElement("meetingID");
		values.put("meetingID", meetingID);
		keys.addElement("user.ID");
		values.put("user.ID", m_params.get("userID"));
		keys.addElement("GMS.host");
		values.put("GMS.host", m_params.get("gmsHost"));
		if (System.getProperty("zenvotro.vcs.gmsport") != null) {
			keys.addElement("GMS.port");
			values.put("GMS.port", System.getProperty("zenvotro.vcs.gmsport"));
		}
		for (Enumeration e = m_params.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (SERVER_KEYS.indexOf(" " + key + " ") < 0) {
				keys.addElement(key);
				values.put(key, m_params.get(key));
			}
		}

		PrintWriter out = new PrintWriter(new OutputStreamWriter(
			new FileOutputStream(new File(dir, "home.html")), "UTF-8"));
		try {
			out.println("<html><head><title>Playback of meeting "
				+ PlaybackProxy.escapeHtml((String) m_params.get("playback.oldmeetingID")) + "</title></head><body>");
			out.println("<applet code=\"com.zenvotro.installer.InstallAppletEx\" codebase=\"/install/\" width=\"400\" height=\"300\">");
			out.println(param("Requires", "components.txt"));
			out.println(param("DLLVersion", "1.0"));
			out.println(param("MainClass", "com.zenvotro.sharedlet.framework.MeetingClient"));
			StringBuffer names = new StringBuffer();
			for (int i = 0; i < keys.size(); i++) {
				String key = (String) keys.elementAt(i);
				names.append(i == 0 ? "" : ",").append(key);
				out.println(param(key, values.get(key)));
			}
			out.println(param("KeyNames", names));
			out.println("</applet></body></html>");
		} finally {
			out.close();
		}
	}

	private static String param(String name, Object value) {
		return "<param name=\"" + PlaybackProxy.escapeHtml(name) + "\" value=\"" + PlaybackProxy.escapeHtml(String.valueOf(value)) + "\">";
	}
}
