/*
 * Stand-in for the browser's privilege manager (netscape.security), which is not served.
 * Enabling a privilege is a no-op: the applet runs with the JVM's own permissions here.
 */
package netscape.security;

public class PrivilegeManager
{
    public static void enablePrivilege( String privilege )
    {
    }
}
