/*
 * Wraps native Win32 calls for launching programs and reading Windows directories.
 */
package com.zenvotro.launcher;

public class LauncherWin32 {
    native public boolean LaunchWin32( LauncherInfo li );
    native public String  GetWindowsDirectoryWin32();
    native public String  GetSystemDirectoryWin32();

    
    public LauncherWin32()
    {
        // The native library must be loaded before any native method here is called.
        System.loadLibrary( "Launcher_Win32" );
    }
    
}
