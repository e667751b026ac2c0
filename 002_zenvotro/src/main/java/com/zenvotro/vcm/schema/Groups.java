/*
 * Collects group names in insertion order; names can be added and read but not removed, and
 * duplicates are kept.
 */
package com.zenvotro.vcm.schema;

/**
 * The groups of a user.
 */
public class Groups implements java.io.Serializable {
    private java.util.Vector _userGroupList = new java.util.Vector();

    public Groups() {
        super();
    }

    public void addUserGroup(String vUserGroup) { _userGroupList.addElement(vUserGroup); }
    public java.util.Enumeration enumerateUserGroup() { return _userGroupList.elements(); }
    public String getUserGroup(int index) { return (String) _userGroupList.elementAt(index); }
    /**
     * Returns a fresh array copy, empty when no group was added.
     */
    public String[] getUserGroup() {
        String[] mArray = new String[_userGroupList.size()];
        _userGroupList.copyInto(mArray);
        return mArray;
    }
    public int getUserGroupCount() { return _userGroupList.size(); }
}
