/*
 * Holds one primary e-mail and an ordered, growable list of secondary ones; the primary starts
 * null and the list empty.
 */
package com.zenvotro.vcm.schema;

/**
 * The primary and secondary e-mail addresses of a person.
 */
public class Email implements java.io.Serializable {
    private String _primary;
    private java.util.Vector _secondaryList = new java.util.Vector();

    public Email() {
        super();
    }

    public String getPrimary() { return this._primary; }
    public void setPrimary(String primary) { this._primary = primary; }
    public void addSecondary(String vSecondary) { _secondaryList.addElement(vSecondary); }
    public java.util.Enumeration enumerateSecondary() { return _secondaryList.elements(); }
    /**
     * An index outside 0 to count minus 1 throws ArrayIndexOutOfBoundsException.
     */
    public String getSecondary(int index) { return (String) _secondaryList.elementAt(index); }
    /**
     * Returns a new array, so changing it leaves the list as it is.
     */
    public String[] getSecondary() {
        String[] mArray = new String[_secondaryList.size()];
        _secondaryList.copyInto(mArray);
        return mArray;
    }
    public int getSecondaryCount() { return _secondaryList.size(); }
    public void removeAllSecondary() { _secondaryList.removeAllElements(); }
}
