/*
 * Holds one contact as a Castor XML bean: three ordered Vector lists of Address, Phone and Fax
 * objects plus a single Email. Each list has the same set of operations: append, enumerate,
 * indexed get and replace, copy to or from an array, count, remove one and remove all. The
 * marshal, unmarshal, validate and isValid methods hand the whole object to Castor.
 */
package com.zenvotro.vcm.schema;

public class Contact implements java.io.Serializable {
    /**
     * The three lists are created in the constructor and never reassigned, so they are never null;
     * the array setters replace their contents, not the Vector itself. _email stays null until
     * setEmail runs.
     */
    private java.util.Vector _addressList;
    private com.zenvotro.vcm.schema.Email _email;
    private java.util.Vector _phoneList;
    private java.util.Vector _faxList;
    /**
     * Creates empty lists so add, count and get work at once; no Email is created.
     */
    public Contact(
    ) {
        super();
        this._addressList = new java.util.Vector();
        this._phoneList = new java.util.Vector();
        this._faxList = new java.util.Vector();
    }
    /**
     * Appends at the end of the list; a null argument is stored like any other element.
     */
    public void addAddress(
            com.zenvotro.vcm.schema.Address vAddress)
    throws java.lang.IndexOutOfBoundsException {
        this._addressList.addElement(vAddress);
    }
    public void addFax(
            com.zenvotro.vcm.schema.Fax vFax)
    throws java.lang.IndexOutOfBoundsException {
        this._faxList.addElement(vFax);
    }
    public void addPhone(
            com.zenvotro.vcm.schema.Phone vPhone)
    throws java.lang.IndexOutOfBoundsException {
        this._phoneList.addElement(vPhone);
    }
    /**
     * Enumerates the list in index order, which is insertion order unless elements were replaced
     * or removed.
     */
    public java.util.Enumeration enumerateAddress(
    ) {
        return this._addressList.elements();
    }
    public java.util.Enumeration enumerateFax(
    ) {
        return this._faxList.elements();
    }
    public java.util.Enumeration enumeratePhone(
    ) {
        return this._phoneList.elements();
    }
    /**
     * Any index outside 0 to size-1 ends in an IndexOutOfBoundsException, thrown either by the
     * check or by elementAt. With two addresses, index 1 returns the second one.
     */
    public com.zenvotro.vcm.schema.Address getAddress(
            int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._addressList.size())) {
            throw new IndexOutOfBoundsException();
        }
        return (com.zenvotro.vcm.schema.Address) _addressList.elementAt(index);
    }
    /**
     * Copies the list into a new array of its current size, so changing the array leaves the list
     * alone, though the Address objects are shared; an empty list gives a zero-length array.
     */
    public com.zenvotro.vcm.schema.Address[] getAddress(
    ) {
        int size = this._addressList.size();
        com.zenvotro.vcm.schema.Address[] mArray = new com.zenvotro.vcm.schema.Address[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.zenvotro.vcm.schema.Address) _addressList.elementAt(index);
        }
        return mArray;
    }
    public int getAddressCount(
    ) {
        return this._addressList.size();
    }
    public com.zenvotro.vcm.schema.Email getEmail(
    ) {
        return this._email;
    }
    /**
     * Same bounds rule as getAddress(int).
     */
    public com.zenvotro.vcm.schema.Fax getFax(
            int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._faxList.size())) {
            throw new IndexOutOfBoundsException();
        }
        return (com.zenvotro.vcm.schema.Fax) _faxList.elementAt(index);
    }
    public com.zenvotro.vcm.schema.Fax[] getFax(
    ) {
        int size = this._faxList.size();
        com.zenvotro.vcm.schema.Fax[] mArray = new com.zenvotro.vcm.schema.Fax[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.zenvotro.vcm.schema.Fax) _faxList.elementAt(index);
        }
        return mArray;
    }
    public int getFaxCount(
    ) {
        return this._faxList.size();
    }
    /**
     * Same bounds rule as getAddress(int).
     */
    public com.zenvotro.vcm.schema.Phone getPhone(
            int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._phoneList.size())) {
            throw new IndexOutOfBoundsException();
        }
        return (com.zenvotro.vcm.schema.Phone) _phoneList.elementAt(index);
    }
    public com.zenvotro.vcm.schema.Phone[] getPhone(
    ) {
        int size = this._phoneList.size();
        com.zenvotro.vcm.schema.Phone[] mArray = new com.zenvotro.vcm.schema.Phone[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.zenvotro.vcm.schema.Phone) _phoneList.elementAt(index);
        }
        return mArray;
    }
    public int getPhoneCount(
    ) {
        return this._phoneList.size();
    }
    /**
     * Only ValidationException becomes false; other exceptions from validate propagate.
     */
    public boolean isValid(
    ) {
        try {
            this.validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    public void marshal(
            java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }
    public void marshal(
            org.xml.sax.DocumentHandler handler)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
    /**
     * No check is made; a bad index makes elementAt throw before anything is removed. Later
     * elements shift down: removing index 0 from [a, b, c] returns a and leaves [b, c].
     */
    public com.zenvotro.vcm.schema.Address removeAddress(
            int index) {
        java.lang.Object obj = _addressList.elementAt(index);
        _addressList.removeElementAt(index);
        return (com.zenvotro.vcm.schema.Address) obj;
    }
    public void removeAllAddress(
    ) {
        this._addressList.removeAllElements();
    }
    public void removeAllFax(
    ) {
        this._faxList.removeAllElements();
    }
    public void removeAllPhone(
    ) {
        this._phoneList.removeAllElements();
    }
    public com.zenvotro.vcm.schema.Fax removeFax(
            int index) {
        java.lang.Object obj = _faxList.elementAt(index);
        _faxList.removeElementAt(index);
        return (com.zenvotro.vcm.schema.Fax) obj;
    }
    public com.zenvotro.vcm.schema.Phone removePhone(
            int index) {
        java.lang.Object obj = _phoneList.elementAt(index);
        _phoneList.removeElementAt(index);
        return (com.zenvotro.vcm.schema.Phone) obj;
    }
    /**
     * Replaces the element in place and never grows the list, so use addAddress to append; any
     * index outside 0 to size-1 ends in an IndexOutOfBoundsException.
     */
    public void setAddress(
            com.zenvotro.vcm.schema.Address vAddress,
            int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._addressList.size())) {
            throw new IndexOutOfBoundsException();
        }
        this._addressList.setElementAt(vAddress, index);
    }
    /**
     * Clears the list, then copies the array in order; a null array empties the list and then
     * throws NullPointerException.
     */
    public void setAddress(
            com.zenvotro.vcm.schema.Address[] addressArray) {
        //-- copy array
        this._addressList.removeAllElements();
        for (int i = 0; i < addressArray.length; i++) {
            this._addressList.addElement(addressArray[i]);
        }
    }
    /**
     * Holds at most one Email; passing null clears it.
     */
    public void setEmail(
            com.zenvotro.vcm.schema.Email _email) {
        this._email = _email;
    }
    /**
     * Same replace-in-place and bounds rule as setAddress(Address, int).
     */
    public void setFax(
            com.zenvotro.vcm.schema.Fax vFax,
            int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._faxList.size())) {
            throw new IndexOutOfBoundsException();
        }
        this._faxList.setElementAt(vFax, index);
    }
    /**
     * Same clear-then-copy behaviour as setAddress(Address[]).
     */
    public void setFax(
            com.zenvotro.vcm.schema.Fax[] faxArray) {
        //-- copy array
        this._faxList.removeAllElements();
        for (int i = 0; i < faxArray.length; i++) {
            this._faxList.addElement(faxArray[i]);
        }
    }
    /**
     * Same replace-in-place and bounds rule as setAddress(Address, int).
     */
    public void setPhone(
            com.zenvotro.vcm.schema.Phone vPhone,
            int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._phoneList.size())) {
            throw new IndexOutOfBoundsException();
        }
        this._phoneList.setElementAt(vPhone, index);
    }
    /**
     * Same clear-then-copy behaviour as setAddress(Address[]).
     */
    public void setPhone(
            com.zenvotro.vcm.schema.Phone[] phoneArray) {
        //-- copy array
        this._phoneList.removeAllElements();
        for (int i = 0; i < phoneArray.length; i++) {
            this._phoneList.addElement(phoneArray[i]);
        }
    }
    /**
     * Builds a new Contact, including its lists and Email, from the XML read from reader.
     */
    public static com.zenvotro.vcm.schema.Contact unmarshal(
            java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.zenvotro.vcm.schema.Contact) org.exolab.castor.xml.Unmarshaller.unmarshal(com.zenvotro.vcm.schema.Contact.class, reader);
    }
    /**
     * A new Castor Validator checks this object on each call.
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
