/*
 * Names a node inside the directory by an address and a handle, plus an ordered list of
 * HelpDirectory entries. GMSStream, NodeChild and ParentObject extend it without change.
 * InternalNDDescriptor maps only the address and handle.
 */
package org.quarinex.schema;

/**
 * A name inside the directory, with its handle and help directories.
 */
public class InternalND implements java.io.Serializable {
    private String _internalAddress;
    private String _internalHandle;
    /**
     * Starts empty. Entries can be added, read by index, enumerated or copied out, but this class
     * has no method to remove them.
     */
    private java.util.Vector _helpDirectoryList = new java.util.Vector();

    public InternalND() {
        super();
    }

    public String getInternalAddress() { return this._internalAddress; }
    public void setInternalAddress(String internalAddress) { this._internalAddress = internalAddress; }
    public String getInternalHandle() { return this._internalHandle; }
    public void setInternalHandle(String internalHandle) { this._internalHandle = internalHandle; }
    public void addHelpDirectory(HelpDirectory vHelpDirectory) { _helpDirectoryList.addElement(vHelpDirectory); }
    public java.util.Enumeration enumerateHelpDirectory() { return _helpDirectoryList.elements(); }
    public HelpDirectory getHelpDirectory(int index) { return (HelpDirectory) _helpDirectoryList.elementAt(index); }
    /**
     * Returns a new array sized to the current count, so changes to the array leave the list as it
     * is.
     */
    public HelpDirectory[] getHelpDirectory() {
        HelpDirectory[] mArray = new HelpDirectory[_helpDirectoryList.size()];
        _helpDirectoryList.copyInto(mArray);
        return mArray;
    }
    public int getHelpDirectoryCount() { return _helpDirectoryList.size(); }
}
