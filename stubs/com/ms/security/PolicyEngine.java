/*
 * Stand-in for the browser VM's policy engine (com.ms.security), which is not served.
 * Asserting a permission is a no-op: the applet runs with the JVM's own permissions here.
 * Its presence on the class path is what makes the installer applet take its install path.
 */
package com.ms.security;

public class PolicyEngine
{
    public static void assertPermission( PermissionID id )
    {
    }
}
