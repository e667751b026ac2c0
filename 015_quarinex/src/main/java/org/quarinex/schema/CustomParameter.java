/*
 * Keeps an ordered list of Parametervalue entries in a Vector. It exposes the list by index, by
 * enumeration and as a copied array, and Namespaces reuses the list as it is.
 */
package org.quarinex.schema;

/**
 * A list of named parameter values.
 */
public class CustomParameter implements java.io.Serializable {
    /**
     * Starts empty, so the count is 0 and the array getter returns an empty array before any add.
     */
    private java.util.Vector _parametervalueList = new java.util.Vector();

    public CustomParameter() {
        super();
    }

    public void addParametervalue(Parametervalue vParametervalue) { _parametervalueList.addElement(vParametervalue); }
    public java.util.Enumeration enumerateParametervalue() { return _parametervalueList.elements(); }
    public Parametervalue getParametervalue(int index) { return (Parametervalue) _parametervalueList.elementAt(index); }
    /**
     * Copies into a new array sized to the current count, so changing the array does not touch the
     * list.
     */
    public Parametervalue[] getParametervalue() {
        Parametervalue[] mArray = new Parametervalue[_parametervalueList.size()];
        _parametervalueList.copyInto(mArray);
        return mArray;
    }
    public int getParametervalueCount() { return _parametervalueList.size(); }
    /**
     * An index outside 0 to count minus 1 throws from elementAt before anything is removed.
     */
    public Parametervalue removeParametervalue(int index) {
        Object obj = _parametervalueList.elementAt(index);
        _parametervalueList.removeElementAt(index);
        return (Parametervalue) obj;
    }
}
