/*
 * Static logger that writes each line to the console and, once setLogFile has been called, also to
 * a file. Every public method funnels into the synchronized logUtil, which prints a message only
 * when its verbosity level is at or below the current threshold.
 */
package com.zenvotro.util.misc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

public class LogManager {
    // the type of messages we can log.
    private static final int FATAL_ERROR   = 0;
    /**
     * Message kinds passed to logUtil; the level constants below are what decide filtering.
     */
    private static final int ERROR         = 10;
    private static final int WARN          = 20;
    private static final int LOG           = 30;
    public static final int PRODUCTION     = 0;
    public static final int DEBUG          = 5;
    public static final int ALL            = 10;

    private static Date s_date = new Date();
    /**
     * Messages are printed when their level is at most this value; for example log(ALL, ...) has
     * level 10 and is dropped under the default of 5, while setLevel(PRODUCTION) also drops the
     * DEBUG-level calls.
     */
    private static int s_level = DEBUG;  // by default, log up to DEBUG
    
    /**
     * Slot 0 is the console and slot 1 the optional log file; null slots are skipped.
     */
    private static PrintStream[] s_stdout = { System.out, null };
    
	public static void err(int verboseLevel, String module, String text) {
        logUtil(ERROR,verboseLevel, "ERR", module, text, null);
	}

	public static void err(int verboseLevel, String module, String text,
						   Exception e) {
        logUtil(ERROR,verboseLevel, "ERR", module, text,e);
	}

	/**
	 * Uses DEBUG as the level, so it prints under the default threshold.
	 */
	public static void err(String module, String text) {
        logUtil(ERROR, DEBUG, "ERR", module, text, null);
	}

	public static void err(String module, String text, Exception e) {
        logUtil(ERROR, DEBUG, "ERR", module, text, e);
	}

	public static void log(int verboseLevel, String module, String text) {
        logUtil(LOG,verboseLevel, "LOG", module, text, null);
	}

	public static void log(String module, String text) {
        logUtil(LOG,DEBUG, "LOG", module, text, null);
	}

	/**
	 * Synchronized so that lines from concurrent callers do not interleave and the shared s_date
	 * is not changed mid-print.
	 */
	private static synchronized void logUtil (int type, int level, String levelStr,
								 String module, String text, Exception e) {
        for (int i=0; i<s_stdout.length; i++) {
            if (s_stdout[i]!=null) {
                if (level <= s_level) {
                    s_stdout[i].print(levelStr);
                    s_stdout[i].print(" (");
                    // The single shared Date is reset to the current time for each output stream,
                    // so the console and file lines may differ slightly.
                    s_date.setTime(System.currentTimeMillis());
                    s_stdout[i].print(s_date.toString());
                    s_stdout[i].print(") [");
                    s_stdout[i].print(module);
                    s_stdout[i].print("]: ");
                    if (text != null) {
                        s_stdout[i].println(text);
                    }
                    else {
                        s_stdout[i].println(text);
                    }

                    if (e!=null) {
                        e.printStackTrace(s_stdout[i]);
                    }
                }
            }
        }
	}

    public static void setLevel(int level) {
        s_level = level;
    }

    /**
     * The new stream is installed before the old one is closed, so logging never sees a closed
     * file; if opening fails, the previous file stays in use and the failure is logged.
     */
    public static void setLogFile(String filename) {
        try {
          OutputStream stream = new FileOutputStream(filename);
            PrintStream old = s_stdout[1];
            s_stdout[1] = new PrintStream(stream);
            if (old != null) {
                old.close();
            }
        }
        catch (IOException e) {
            err("LogManager",
                "Unable to log to file "+filename);
        }
    }

    public static void warn(String module, String text) {
        logUtil(WARN,DEBUG, "WARN", module, text, null);
	}


	public static void warn(String module, String text, Exception e) {
        logUtil(WARN,DEBUG, "WARN", module, text, e);
	}
}
