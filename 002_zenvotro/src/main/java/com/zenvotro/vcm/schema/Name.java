package com.zenvotro.vcm.schema;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Name.
 */
public class Name implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _prefixList
     */
    private java.util.Vector _prefixList;

    /**
     * Field _firstName
     */
    private java.lang.String _firstName;

    /**
     * Field _midName
     */
    private java.lang.String _midName;

    /**
     * Field _lastName
     */
    private java.lang.String _lastName;

    /**
     * Field _suffixList
     */
    private java.util.Vector _suffixList;

      //----------------/
     //- Constructors -/
    //----------------/

    public Name() {
        super();
        _prefixList = new Vector();
        _suffixList = new Vector();
    }

      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addPrefix
     * 
     * @param vPrefix
     */
    public void addPrefix(java.lang.String vPrefix) throws java.lang.IndexOutOfBoundsException {
        _prefixList.addElement(vPrefix);
    } //-- void addPrefix(java.lang.String) 

    /**
     * Method addSuffix
     * 
     * @param vSuffix
     */
    public void addSuffix(java.lang.String vSuffix) throws java.lang.IndexOutOfBoundsException {
        _suffixList.addElement(vSuffix);
    } //-- void addSuffix(java.lang.String) 

    /**
     * Method enumeratePrefix
     */
    public java.util.Enumeration enumeratePrefix() {
        return _prefixList.elements();
    } //-- java.util.Enumeration enumeratePrefix() 

    /**
     * Method enumerateSuffix
     */
    public java.util.Enumeration enumerateSuffix() {
        return _suffixList.elements();
    } //-- java.util.Enumeration enumerateSuffix() 

    /**
     * Returns the value of field 'firstName'.
     * 
     * @return the value of field 'firstName'.
     */
    public java.lang.String getFirstName() {
        return this._firstName;
    } //-- java.lang.String getFirstName() 

    /**
     * Returns the value of field 'lastName'.
     * 
     * @return the value of field 'lastName'.
     */
    public java.lang.String getLastName() {
        return this._lastName;
    } //-- java.lang.String getLastName() 

    /**
     * Returns the value of field 'midName'.
     * 
     * @return the value of field 'midName'.
     */
    public java.lang.String getMidName() {
        return this._midName;
    } //-- java.lang.String getMidName() 

    /**
     * Method getPrefix
     * 
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public java.lang.String getPrefix(int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _prefixList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (java.lang.String) _prefixList.elementAt(index);
    } //-- java.lang.String getPrefix(int) 

    /**
     * Method getPrefix
     */
    public java.lang.String[] getPrefix() {
        int size = _prefixList.size();
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (java.lang.String) _prefixList.elementAt(index);
        }
        return mArray;
    } //-- java.lang.String[] getPrefix() 

    /**
     * Method getPrefixCount
     */
    public int getPrefixCount() {
        return _prefixList.size();
    } //-- int getPrefixCount() 

    /**
     * Method getSuffix
     * 
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public java.lang.String getSuffix(int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _suffixList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (java.lang.String) _suffixList.elementAt(index);
    } //-- java.lang.String getSuffix(int) 

    /**
     * Method getSuffix
     */
    public java.lang.String[] getSuffix() {
        int size = _suffixList.size();
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (java.lang.String) _suffixList.elementAt(index);
        }
        return mArray;
    } //-- java.lang.String[] getSuffix() 

    /**
     * Method getSuffixCount
     */
    public int getSuffixCount() {
        return _suffixList.size();
    } //-- int getSuffixCount() 

    /**
     * Method isValid
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.DocumentHandler handler)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.DocumentHandler) 

    /**
     * Method removeAllPrefix
     */
    public void removeAllPrefix() {
        _prefixList.removeAllElements();
    } //-- void removeAllPrefix() 

    /**
     * Method removeAllSuffix
     */
    public void removeAllSuffix() {
        _suffixList.removeAllElements();
    } //-- void removeAllSuffix() 

    /**
     * Method removePrefix
     * 
     * @param index
     */
    public java.lang.String removePrefix(int index) {
        java.lang.Object obj = _prefixList.elementAt(index);
        _prefixList.removeElementAt(index);
        return (java.lang.String) obj;
    } //-- java.lang.String removePrefix(int) 

    /**
     * Method removeSuffix
     * 
     * @param index
     */
    public java.lang.String removeSuffix(int index) {
        java.lang.Object obj = _suffixList.elementAt(index);
        _suffixList.removeElementAt(index);
        return (java.lang.String) obj;
    } //-- java.lang.String removeSuffix(int) 

    /**
     * Sets the value of field 'firstName'.
     * 
     * @param firstName the value of field 'firstName'.
     */
    public void setFirstName(java.lang.String firstName) {
        this._firstName = firstName;
    } //-- void setFirstName(java.lang.String) 

    /**
     * Sets the value of field 'lastName'.
     * 
     * @param lastName the value of field 'lastName'.
     */
    public void setLastName(java.lang.String lastName) {
        this._lastName = lastName;
    } //-- void setLastName(java.lang.String) 

    /**
     * Sets the value of field 'midName'.
     * 
     * @param midName the value of field 'midName'.
     */
    public void setMidName(java.lang.String midName) {
        this._midName = midName;
    } //-- void setMidName(java.lang.String) 

    /**
     * Method setPrefix
     * 
     * @param vPrefix
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public void setPrefix(java.lang.String vPrefix, int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _prefixList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _prefixList.setElementAt(vPrefix, index);
    } //-- void setPrefix(java.lang.String, int) 

    /**
     * Method setPrefix
     * 
     * @param prefixArray
     */
    public void setPrefix(java.lang.String[] prefixArray) {
        //-- copy array
        _prefixList.removeAllElements();
        for (int i = 0; i < prefixArray.length; i++) {
            _prefixList.addElement(prefixArray[i]);
        }
    } //-- void setPrefix(java.lang.String[]) 

    /**
     * Method setSuffix
     * 
     * @param vSuffix
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public void setSuffix(java.lang.String vSuffix, int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _suffixList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _suffixList.setElementAt(vSuffix, index);
    } //-- void setSuffix(java.lang.String, int) 

    /**
     * Method setSuffix
     * 
     * @param suffixArray
     */
    public void setSuffix(java.lang.String[] suffixArray) {
        //-- copy array
        _suffixList.removeAllElements();
        for (int i = 0; i < suffixArray.length; i++) {
            _suffixList.addElement(suffixArray[i]);
        }
    } //-- void setSuffix(java.lang.String[]) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static Name unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (Name) Unmarshaller.unmarshal(com.zenvotro.vcm.schema.Name.class, reader);
    } //-- Name unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
