/*
 * Collects role names in insertion order; names can be added and read but not removed, and
 * duplicates are kept.
 */
package com.zenvotro.vcm.schema;

/**
 * The roles of a user.
 */
public class Roles implements java.io.Serializable {
    private java.util.Vector _userRoleList = new java.util.Vector();

    public Roles() {
        super();
    }

    public void addUserRole(String vUserRole) { _userRoleList.addElement(vUserRole); }
    public java.util.Enumeration enumerateUserRole() { return _userRoleList.elements(); }
    public String getUserRole(int index) { return (String) _userRoleList.elementAt(index); }
    /**
     * Returns a fresh array copy, empty when no role was added.
     */
    public String[] getUserRole() {
        String[] mArray = new String[_userRoleList.size()];
        _userRoleList.copyInto(mArray);
        return mArray;
    }
    public int getUserRoleCount() { return _userRoleList.size(); }
}
