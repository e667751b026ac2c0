package com.zenvotro.vcm.schema;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Meetings.
 */
public class Meetings implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _hostingList
     */
    private java.util.Vector _hostingList;

    /**
     * Field _invitedList
     */
    private java.util.Vector _invitedList;

      //----------------/
     //- Constructors -/
    //----------------/

    public Meetings() {
        super();
        _hostingList = new Vector();
        _invitedList = new Vector();
    }

      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addHosting
     * 
     * @param vHosting
     */
    public void addHosting(Hosting vHosting) throws java.lang.IndexOutOfBoundsException {
        _hostingList.addElement(vHosting);
    } //-- void addHosting(Hosting) 

    /**
     * Method addInvited
     * 
     * @param vInvited
     */
    public void addInvited(Invited vInvited) throws java.lang.IndexOutOfBoundsException {
        _invitedList.addElement(vInvited);
    } //-- void addInvited(Invited) 

    /**
     * Method enumerateHosting
     */
    public java.util.Enumeration enumerateHosting() {
        return _hostingList.elements();
    } //-- java.util.Enumeration enumerateHosting() 

    /**
     * Method enumerateInvited
     */
    public java.util.Enumeration enumerateInvited() {
        return _invitedList.elements();
    } //-- java.util.Enumeration enumerateInvited() 

    /**
     * Method getHosting
     * 
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public Hosting getHosting(int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _hostingList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (Hosting) _hostingList.elementAt(index);
    } //-- Hosting getHosting(int) 

    /**
     * Method getHosting
     */
    public Hosting[] getHosting() {
        int size = _hostingList.size();
        Hosting[] mArray = new Hosting[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Hosting) _hostingList.elementAt(index);
        }
        return mArray;
    } //-- Hosting[] getHosting() 

    /**
     * Method getHostingCount
     */
    public int getHostingCount() {
        return _hostingList.size();
    } //-- int getHostingCount() 

    /**
     * Method getInvited
     * 
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public Invited getInvited(int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _invitedList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (Invited) _invitedList.elementAt(index);
    } //-- Invited getInvited(int) 

    /**
     * Method getInvited
     */
    public Invited[] getInvited() {
        int size = _invitedList.size();
        Invited[] mArray = new Invited[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Invited) _invitedList.elementAt(index);
        }
        return mArray;
    } //-- Invited[] getInvited() 

    /**
     * Method getInvitedCount
     */
    public int getInvitedCount() {
        return _invitedList.size();
    } //-- int getInvitedCount() 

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
     * Method removeAllHosting
     */
    public void removeAllHosting() {
        _hostingList.removeAllElements();
    } //-- void removeAllHosting() 

    /**
     * Method removeAllInvited
     */
    public void removeAllInvited() {
        _invitedList.removeAllElements();
    } //-- void removeAllInvited() 

    /**
     * Method removeHosting
     * 
     * @param index
     */
    public Hosting removeHosting(int index) {
        java.lang.Object obj = _hostingList.elementAt(index);
        _hostingList.removeElementAt(index);
        return (Hosting) obj;
    } //-- Hosting removeHosting(int) 

    /**
     * Method removeInvited
     * 
     * @param index
     */
    public Invited removeInvited(int index) {
        java.lang.Object obj = _invitedList.elementAt(index);
        _invitedList.removeElementAt(index);
        return (Invited) obj;
    } //-- Invited removeInvited(int) 

    /**
     * Method setHosting
     * 
     * @param vHosting
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public void setHosting(Hosting vHosting, int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _hostingList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _hostingList.setElementAt(vHosting, index);
    } //-- void setHosting(Hosting, int) 

    /**
     * Method setHosting
     * 
     * @param hostingArray
     */
    public void setHosting(Hosting[] hostingArray) {
        //-- copy array
        _hostingList.removeAllElements();
        for (int i = 0; i < hostingArray.length; i++) {
            _hostingList.addElement(hostingArray[i]);
        }
    } //-- void setHosting(Hosting[]) 

    /**
     * Method setInvited
     * 
     * @param vInvited
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public void setInvited(Invited vInvited, int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _invitedList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _invitedList.setElementAt(vInvited, index);
    } //-- void setInvited(Invited, int) 

    /**
     * Method setInvited
     * 
     * @param invitedArray
     */
    public void setInvited(Invited[] invitedArray) {
        //-- copy array
        _invitedList.removeAllElements();
        for (int i = 0; i < invitedArray.length; i++) {
            _invitedList.addElement(invitedArray[i]);
        }
    } //-- void setInvited(Invited[]) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static Meetings unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (Meetings) Unmarshaller.unmarshal(com.zenvotro.vcm.schema.Meetings.class, reader);
    } //-- Meetings unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
