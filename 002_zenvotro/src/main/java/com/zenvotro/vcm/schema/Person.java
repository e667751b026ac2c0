package com.zenvotro.vcm.schema;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Person.
 */
public class Person implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _userID
     */
    private java.lang.String _userID;

    /**
     * Field _password
     */
    private byte[] _password;

    /**
     * Field _name
     */
    private Name _name;

    /**
     * Field _organizationsList
     */
    private java.util.Vector _organizationsList;

    /**
     * Field _contact
     */
    private Contact _contact;

    /**
     * Field _roles
     */
    private Roles _roles;

    /**
     * Field _groups
     */
    private Groups _groups;

    /**
     * Field _eNews
     */
    private java.lang.String _eNews;

    /**
     * Field _sessionKey
     */
    private java.lang.String _sessionKey;

      //----------------/
     //- Constructors -/
    //----------------/

    public Person() {
        super();
        _organizationsList = new Vector();
    }

      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addOrganizations
     * 
     * @param vOrganizations
     */
    public void addOrganizations(java.lang.String vOrganizations) throws java.lang.IndexOutOfBoundsException {
        _organizationsList.addElement(vOrganizations);
    } //-- void addOrganizations(java.lang.String) 

    /**
     * Method enumerateOrganizations
     */
    public java.util.Enumeration enumerateOrganizations() {
        return _organizationsList.elements();
    } //-- java.util.Enumeration enumerateOrganizations() 

    /**
     * Returns the value of field 'contact'.
     * 
     * @return the value of field 'contact'.
     */
    public Contact getContact() {
        return this._contact;
    } //-- Contact getContact() 

    /**
     * Returns the value of field 'ENews'.
     * 
     * @return the value of field 'ENews'.
     */
    public java.lang.String getENews() {
        return this._eNews;
    } //-- java.lang.String getENews() 

    /**
     * Returns the value of field 'groups'.
     * 
     * @return the value of field 'groups'.
     */
    public Groups getGroups() {
        return this._groups;
    } //-- Groups getGroups() 

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'name'.
     */
    public Name getName() {
        return this._name;
    } //-- Name getName() 

    /**
     * Method getOrganizations
     * 
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public java.lang.String getOrganizations(int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _organizationsList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (java.lang.String) _organizationsList.elementAt(index);
    } //-- java.lang.String getOrganizations(int) 

    /**
     * Method getOrganizations
     */
    public java.lang.String[] getOrganizations() {
        int size = _organizationsList.size();
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (java.lang.String) _organizationsList.elementAt(index);
        }
        return mArray;
    } //-- java.lang.String[] getOrganizations() 

    /**
     * Method getOrganizationsCount
     */
    public int getOrganizationsCount() {
        return _organizationsList.size();
    } //-- int getOrganizationsCount() 

    /**
     * Returns the value of field 'password'.
     * 
     * @return the value of field 'password'.
     */
    public byte[] getPassword() {
        return this._password;
    } //-- byte[] getPassword() 

    /**
     * Returns the value of field 'roles'.
     * 
     * @return the value of field 'roles'.
     */
    public Roles getRoles() {
        return this._roles;
    } //-- Roles getRoles() 

    /**
     * Returns the value of field 'sessionKey'.
     * 
     * @return the value of field 'sessionKey'.
     */
    public java.lang.String getSessionKey() {
        return this._sessionKey;
    } //-- java.lang.String getSessionKey() 

    /**
     * Returns the value of field 'userID'.
     * 
     * @return the value of field 'userID'.
     */
    public java.lang.String getUserID() {
        return this._userID;
    } //-- java.lang.String getUserID() 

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
     * Method removeAllOrganizations
     */
    public void removeAllOrganizations() {
        _organizationsList.removeAllElements();
    } //-- void removeAllOrganizations() 

    /**
     * Method removeOrganizations
     * 
     * @param index
     */
    public java.lang.String removeOrganizations(int index) {
        java.lang.Object obj = _organizationsList.elementAt(index);
        _organizationsList.removeElementAt(index);
        return (java.lang.String) obj;
    } //-- java.lang.String removeOrganizations(int) 

    /**
     * Sets the value of field 'contact'.
     * 
     * @param contact the value of field 'contact'.
     */
    public void setContact(Contact contact) {
        this._contact = contact;
    } //-- void setContact(Contact) 

    /**
     * Sets the value of field 'ENews'.
     * 
     * @param ENews the value of field 'ENews'.
     */
    public void setENews(java.lang.String ENews) {
        this._eNews = ENews;
    } //-- void setENews(java.lang.String) 

    /**
     * Sets the value of field 'groups'.
     * 
     * @param groups the value of field 'groups'.
     */
    public void setGroups(Groups groups) {
        this._groups = groups;
    } //-- void setGroups(Groups) 

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(Name name) {
        this._name = name;
    } //-- void setName(Name) 

    /**
     * Method setOrganizations
     * 
     * @param vOrganizations
     * @param index
     * @throws IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public void setOrganizations(java.lang.String vOrganizations, int index) throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _organizationsList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _organizationsList.setElementAt(vOrganizations, index);
    } //-- void setOrganizations(java.lang.String, int) 

    /**
     * Method setOrganizations
     * 
     * @param organizationsArray
     */
    public void setOrganizations(java.lang.String[] organizationsArray) {
        //-- copy array
        _organizationsList.removeAllElements();
        for (int i = 0; i < organizationsArray.length; i++) {
            _organizationsList.addElement(organizationsArray[i]);
        }
    } //-- void setOrganizations(java.lang.String[]) 

    /**
     * Sets the value of field 'password'.
     * 
     * @param password the value of field 'password'.
     */
    public void setPassword(byte[] password) {
        this._password = password;
    } //-- void setPassword(byte[]) 

    /**
     * Sets the value of field 'roles'.
     * 
     * @param roles the value of field 'roles'.
     */
    public void setRoles(Roles roles) {
        this._roles = roles;
    } //-- void setRoles(Roles) 

    /**
     * Sets the value of field 'sessionKey'.
     * 
     * @param sessionKey the value of field 'sessionKey'.
     */
    public void setSessionKey(java.lang.String sessionKey) {
        this._sessionKey = sessionKey;
    } //-- void setSessionKey(java.lang.String) 

    /**
     * Sets the value of field 'userID'.
     * 
     * @param userID the value of field 'userID'.
     */
    public void setUserID(java.lang.String userID) {
        this._userID = userID;
    } //-- void setUserID(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static Person unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (Person) Unmarshaller.unmarshal(com.zenvotro.vcm.schema.Person.class, reader);
    } //-- Person unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
