/*
 * Serves TCP clients on the given server socket one at a time. Each client sends one line. In
 * playback mode, the EVENT value from that line is passed to the Playbacker. In every mode, the
 * lines of response.txt under the Playbacker's home path are then sent back and the connection is
 * closed. The loop ends only through an exception; closing the server socket from elsewhere ends
 * it with a SocketException, which is logged as a normal close.
 */
package com.zenvotro.recorderServer;

import com.zenvotro.util.misc.LogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PlaybackThread extends Thread {

	private ServerSocket m_serverSocket = null;
	private Playbacker m_playbacker ;
	
	public PlaybackThread (ServerSocket socket, Playbacker playbacker){
		super("PlaybackThread");
		m_serverSocket = socket;
		m_playbacker = playbacker;
	}
	
	public void run(){
		Socket clientSocket = null;
		PrintWriter out;
		BufferedReader in;
		
		try{
			while(true){
				// accept blocks until a client connects, and each client is fully answered before
				// the next accept, so one slow client delays all later ones.
				clientSocket = m_serverSocket.accept();
				try {
				out = new PrintWriter(clientSocket.getOutputStream(), true);
				in = new BufferedReader(new InputStreamReader (clientSocket.getInputStream()));
				
				String inputLine;
				
				inputLine = in.readLine();

				// The mode is read again for every request, so a mode switch on the Playbacker
				// changes how the next client is handled without restarting this thread.
				if(m_playbacker.getMode().equals("playback")){
					Hashtable queries = getQueries(inputLine == null ? "" : inputLine);
					String event = (String) queries.get("EVENT");
					
					if (event == null)
						LogManager.log(5,"PlaybackThread","Nothing to playback.");
					else
						m_playbacker.playback(event);
				}
				
				// The response file is reopened for each client, so changes to it show up on the
				// very next request.
				File file = new File(m_playbacker.getHomePath()+File.separator, "response.txt");
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String input;
				while((input = reader.readLine()) != null)
					out.println(input);
				reader.close();
				
				//clean up
				out.flush();
				out.close();
				in.close();
				} catch (IOException e) {
					LogManager.err("PlaybackThread", "Client handling failed.", e);
				} finally {
					try { clientSocket.close(); } catch (IOException e) { LogManager.err("PlaybackThread", "Client close failed.", e); }
				}
			}
		} catch (SocketException e){
			LogManager.log(5, "PlaybackThread", "ServerSocket closed");
		} catch (IOException e) {
			LogManager.err("PlaybackThread", "Accept failed.", e);
		} catch (Exception e) {
			LogManager.err("PlaybackThread", "Unknown Exception", e);
		}
	}

	// parses "name=value" pairs of the request line into a Hashtable keyed by upper-case name
	private Hashtable getQueries(String s){
		Hashtable result = new Hashtable();
		// Delimiters come back as tokens so that "=" can be detected. For example, "GET /?event=42
		// HTTP/1.0" yields GET, " ", "/", "?", "event", "=", "42", " ", "HTTP/1.0", and the "="
		// stores EVENT -> "42".
		StringTokenizer st = new StringTokenizer(s, "?&= ", true);

		String formerToken = "";
		String token = "";

		while (st.hasMoreTokens()){
			token = st.nextToken();
			if (token.equals("=")) {
				// nextToken consumes the value token, so it is never taken as the next name; a
				// missing value is stored as an empty string. If a name repeats, the last value
				// wins, because put overwrites the earlier entry.
				String value = st.hasMoreTokens() ? st.nextToken() : "";
				boolean empty = "?&= ".indexOf(value) >= 0;
				result.put(formerToken.toUpperCase(), empty ? "" : value);
				if (empty)
					formerToken = value;
			}
			else
				formerToken = token;
		}
		return result;
	}
}
