/*
 * Static logging to three PrintWriters for debug, error and message output, all starting on
 * System.out with autoflush. Each line is prefixed with the current date in brackets. Debug lines
 * are written only while debug_on is set; error and message lines are skipped when their writer is
 * null.
 */
package org.quarinex.debug;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;

/**
  *
  *        API to manage debugging and logging.
  **/

public class Log {

	static boolean debug_on = false;
	static PrintWriter debugWriter = new PrintWriter(System.out, true);
	static PrintWriter errorWriter = new PrintWriter(System.out, true);
	static PrintWriter msgWriter = new PrintWriter(System.out, true);


	public static void setDebugWriter(Writer writer) {
		// A null writer turns debugging off, and any other writer turns it on; a writer that is
		// not a PrintWriter is wrapped with autoflush.
		if ( writer == null ) debug_on=false; else {
			debug_on = true;
			if ( !(writer instanceof PrintWriter) )
				writer = new PrintWriter(writer, true);
		}
		debugWriter = (PrintWriter)writer;
	}


	public static void setErrorWriter(Writer writer) {
		if (writer == null ) {
			// A null writer disables error output, because error() checks for null.
			errorWriter = null;
		} else {
			if ( !(writer instanceof PrintWriter) )
				writer = new PrintWriter(writer, true);
			errorWriter = (PrintWriter)writer;
		}
	}


	public static void setMessageWriter(Writer writer) {
		if (writer == null ) {
			// A null writer disables message output in the same way.
			msgWriter = null;
		} else {
			if ( !(writer instanceof PrintWriter) )
				writer = new PrintWriter(writer, true);
			msgWriter = (PrintWriter)writer;
		}
	}


	public static void debug(boolean d) {
		// Toggles debug output without changing the writer.
		debug_on = d;
	}


	public static void debug(String msg) {
		if (debug_on) {
			Date d = new Date();
			debugWriter.println("["+d.toString()+"] "+msg);
		}
	}


	public static void debug(Object obj, String msg) {
		if (debug_on) {
			Date d = new Date();
			debugWriter.println("["+d.toString()+"] "+obj+" "+msg);
		}
	}


	public static void error(String err) {
		Date d = new Date();
		if (errorWriter != null)
			errorWriter.println("["+d.toString()+"] ERROR: "+err);
	}


	public static void msg(String msg) {
		Date d = new Date();
		if (msgWriter != null)
			msgWriter.println("["+d.toString()+"] "+msg);
	}
}
