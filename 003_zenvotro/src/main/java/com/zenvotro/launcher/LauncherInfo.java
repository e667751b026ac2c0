/*
 * Carries a file name, a command line and integer flags for a native launch request.
 */
package com.zenvotro.launcher;

public class LauncherInfo {
    public String filename;
    public String commandLine;
    public int flags;
    
    public LauncherInfo( String _filename, String _commandLine, int _flags )
    {
        // Both strings are copied, so a null argument throws NullPointerException here.
        filename = new String(_filename);
        commandLine = new String(_commandLine);
        flags = _flags;
    }
    
    public LauncherInfo()
    {
        filename = new String("");
        commandLine = new String("");
        flags = 0;
    }
}
