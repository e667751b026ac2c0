/*
 * A servlet that turns a GET request naming a recorded meeting, a user and a host into a running
 * playback session and forwards the browser to that session's home page. The "userID:meetingID"
 * pair is looked up in a PortTable. If the pair has no port yet, a new port is allocated,
 * PreProcess creates the media, and an external server process is launched with the override
 * parameters as -D arguments. Only after both steps succeed is the port stored for the pair. All
 * of this runs inside one block synchronized on the servlet, because the fields holding the
 * current meeting and port are shared by every request.
 */
package com.zenvotro.recorderServer;

import com.zenvotro.util.misc.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PlaybackProxy extends HttpServlet
{
    /**
     * Maps "userID:meetingID" keys to port strings. doGet treats a null lookup as a pair with no
     * playback session started yet.
     */
    private PortTable m_portTable;

    private static final String CONTENT_TYPE = "text/plain";

    /** meeting ID of the playback session */
    private String m_meetingID;
    /**
     * The recorded meeting's ID as requested. m_meetingID is instead derived from the playback
     * port. Both fields are written and read only inside doGet's synchronized block.
     */
    private String m_oldMeetingID;

    /** used to hold requested port value */
    private String m_port;

    /**
     * initializes the servlet and the port table
     * @param config servlet config object passed by the server
     */
    public void init(ServletConfig config) throws ServletException
    {
        // Calling super.init stores the config, so getServletContext can be used later when
        // forwarding.
        super.init(config);
        //read from the configuration file
        Configure.check();
        try
        {
            // The start port comes from configuration. A non-numeric value falls back to
            // PortTable's no-argument constructor and its default start port.
            int startPort = Integer.parseInt(Configure.getStartPort());
            m_portTable = new PortTable(startPort);
        }
        catch (NumberFormatException e)
        {
            LogManager.err("PlaybackProxy",
                    "zenvotro.vcs.recorder.startportis not a valid number", e);
            m_portTable = new PortTable();//set the start port to the default
        }
    }

    /**
     * Handles GET request to this servlet.
     * 
     * @param request
     *            the HTTP request
     * @param response
     *            the HTTP response
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        // Request parameters are copied into a table, so the new-session branch can add or
        // overwrite entries before passing them on as server arguments.
        Hashtable parameters = new Hashtable();
        Enumeration e = request.getParameterNames();
        while (e.hasMoreElements())
        {
            String parameterName = (String) e.nextElement();
            String parameterValue = request
                    .getParameter(parameterName);
            parameters.put(parameterName, parameterValue);
        }

        // Handle  the Playback mode
        synchronized (this)
        {
            // Retrieve the above parameters
            m_oldMeetingID = (String) parameters.get("meetingID");
            String userID = (String) parameters.get("userID");
            String gmsHost = (String) parameters.get("gmsHost");
            // If any of the three values is missing, the request gets a 412 error. Each value is
            // escaped first, and escapeHtml shows a null as the text "null".
            if (m_oldMeetingID == null || userID == null || gmsHost == null)
            //m_oldMeetingID is played back.
            {
                // Oops! some necessary  parameters are missing
                LogManager.err("PlaybackProxy", "meetingID or userID is null");

                // Give an error message
                String errMsg = "null parameters. These parameters can not be null.";
                errMsg += "<BR>" + "meetingID" + "="
                        + escapeHtml(m_oldMeetingID);
                errMsg += "<BR>" + "userID" + "=" + escapeHtml(userID);
                errMsg += "<BR>" + "gmsHost" + "=" + escapeHtml(gmsHost);
                errMsg += "<BR><BR>";
                response.sendError(HttpServletResponse.SC_PRECONDITION_FAILED,
                        errMsg);
                return;
            }
            // For example, userID "u1" and meetingID "m7" give the key "u1:m7". The same pair
            // reuses the same session.
            String portKey = userID + ":" + m_oldMeetingID;
            m_port = m_portTable.getPort(portKey);
            // This is computed before the null check, so a pair that already has a session gets
            // its meeting ID. For example, port "9001" gives "playback9001".
            m_meetingID = createMeetingID(m_port);
            for (Enumeration enumKeys = m_portTable.keys(); enumKeys
                    .hasMoreElements();)
            {
                String key = (String) enumKeys.nextElement();
                LogManager.log("PlaybackProxy", "PortTable.key:" + key
                        + " value:" + (String) m_portTable.get(key));
            }
            if (m_port == null)
            //New connection, instantiate server, process files, and start server.
            {
                // This is a new session: a new port and meeting ID are used. The user ID is
                // replaced with "Playback", and the overrides below are passed to the spawned
                // server.
                m_port = m_portTable.getNewPort();
                m_meetingID = createMeetingID(m_port);
                userID = "Playback";
                // Set mode to playback
                // Overwrite above the parameters by these parameters:
                parameters.put("meetingID", m_meetingID);
                parameters.put("user.ID", userID);
                parameters.put("GMS.host", gmsHost);
                parameters.put("recorder.playbackport",
                        new String(m_port));
                parameters.put("recorder.mode",
                        "playback");
                parameters.put("playback.oldmeetingID",
                        m_oldMeetingID);

                // The port is stored for the pair only after media creation and server start
                // return normally. After a failure, the next request for the pair goes through the
                // new-session branch again.
                try
                {
                    (new PreProcess(parameters)).createMedia();
                    startSessionLogicServer(parameters);
                    m_portTable.setPort(portKey, m_port);
                }
                catch (IOException e1)
                {
                    LogManager.err("PlaybackProxy",
                            "Please check settings.");
                    response.sendError(
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                            "Error happened during process files, please check settings."
                                    + e1);
                    return;
                }
            }

            //Forward to the home page of the playback meeting
            try
            {

                // Only the path part of the configured web home URL is kept, with the meeting
                // directory and home.html appended, for example ".../playback9001/home.html". A
                // malformed URL throws and is caught below.
                String newPath = new URL(Configure.getVCWebHome() + m_meetingID
                        + "/home.html").getPath();

                RequestDispatcher rd = this.getServletContext()
                        .getRequestDispatcher(newPath);
                rd.forward(request, response);
            }
            catch (Exception wlse)
            {
                LogManager
                        .err("PlaybackProxy", "Weblogic stupid exception", wlse);
                // A committed response can no longer carry an error status, so sendError is
                // attempted only before commit.
                if (!response.isCommitted())
                {
                    response.sendError(
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }
            }
        }
    }

    public void destroy()
    {
    }

    // Start a VirtualClassroomServer
    private void startSessionLogicServer(Hashtable overwriteParameters)
    {
        try
        {
            String cmd = Configure
                    .getStartServerCommond();
            // each overwrite parameter is passed as a single argument so values can not add arguments
            Vector args = new Vector();
            // The configured command is split on whitespace into separate arguments. Each -D
            // override is then added as a single element, so a value containing spaces stays one
            // argument. The cmd string is built only for the log line.
            StringTokenizer tokenizer = new StringTokenizer(String.valueOf(cmd));
            while (tokenizer.hasMoreTokens())
            {
                args.addElement(tokenizer.nextToken());
            }
            // Overwrite above the parameters by these overwrite parameters:
            for (Enumeration enumParameters = overwriteParameters.keys(); enumParameters
                    .hasMoreElements();)
            {
                String param = (String) enumParameters.nextElement();
                cmd += " -D" + param + "="
                        + (String) overwriteParameters.get(param);
                args.addElement("-D" + param + "="
                        + (String) overwriteParameters.get(param));
                LogManager.log(5, "PlaybackProxy", "Overwrite Parameter "
                        + param + " = "
                        + overwriteParameters.get(param));
            }

            LogManager.log(5, "PlaybackProxy",
                    "Starting SessionLogic server with command " + cmd);
            Process process;
            // exec with an array runs the program directly with these arguments, not through a
            // shell.
            process = Runtime.getRuntime().exec(
                    (String[]) args.toArray(new String[args.size()]));
            // a thread to consume any messages the server outputs
            new StreamGobbler(process.getInputStream(), "").start();
            new StreamGobbler(process.getErrorStream(), "").start();
        }
        catch (IOException e)
        {
            LogManager.err("PlaybackProxy",
                    "Error in start Virtual Classroom server.", e);
            throw new IllegalStateException(
                    "Error in start Virtual Classroom server.", e);
        }
    }

    /**
     * Reads the child process's stream line by line until it ends and discards the text. Draining
     * both output and error streams stops the child from blocking once a pipe buffer fills.
     */
    public class StreamGobbler extends Thread
    {
        InputStream is;
        String type;

        StreamGobbler(InputStream is, String type)
        {
            this.is = is;
            this.type = type;
        }

        public void run()
        {
            try
            {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                // read and discard the output
                while ((line = br.readLine()) != null)
                {
                }
            }
            catch (IOException ioe)
            {
                LogManager.err("PlaybackProxy",
                        "Error in start Virtual Class Room Server.", ioe);
            }
        }
    }

    /**
     * Prefixes the port with "playback", for example "9001" gives "playback9001". The same port
     * always gives the same meeting ID.
     */
    private synchronized String createMeetingID(String port)
    {
        return "playback" + port;
    }

    // escapes a request value before it is put into an HTML error message or page
    static String escapeHtml(String text)
    {
        // String.valueOf turns null into "null", so the loop never sees a null. Each of the five
        // HTML-special characters becomes its entity, for example a<b becomes a&lt;b, and all
        // other characters are copied unchanged.
        String s = String.valueOf(text);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
