/*
 * Stand-in for the browser VM's permission name type (com.ms.security), which is not served.
 * Only the SYSTEM permission that the installer applet asserts is here.
 */
package com.ms.security;

public class PermissionID
{
    public static final PermissionID SYSTEM = new PermissionID();

    private PermissionID()
    {
    }
}
