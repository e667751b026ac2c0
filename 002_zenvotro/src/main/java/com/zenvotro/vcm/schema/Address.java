/*
 * Holds the seven string fields of one address as a Castor XML bean. Setters store values as
 * given, validate runs Castor's Validator on the object, isValid turns that check into a boolean,
 * and the marshal and unmarshal methods convert between the object and XML through Castor's
 * Marshaller and Unmarshaller.
 */
package com.zenvotro.vcm.schema;

public class Address implements java.io.Serializable {
    /**
     * Every field starts null and stays so until its setter runs; no setter checks or trims its
     * value.
     */
    private java.lang.String _addresstype;
    private java.lang.String _street;
    private java.lang.String _extension;
    private java.lang.String _city;
    private java.lang.String _state;
    private java.lang.String _zip;
    private java.lang.String _country;
    public java.lang.String getAddresstype(
    ) {
        return this._addresstype;
    }
    public java.lang.String getCity(
    ) {
        return this._city;
    }
    public java.lang.String getCountry(
    ) {
        return this._country;
    }
    public java.lang.String getExtension(
    ) {
        return this._extension;
    }
    public java.lang.String getState(
    ) {
        return this._state;
    }
    public java.lang.String getStreet(
    ) {
        return this._street;
    }
    public java.lang.String getZip(
    ) {
        return this._zip;
    }
    /**
     * Only ValidationException is turned into false; any other exception from validate still
     * propagates.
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
    /**
     * Writes this object as XML to the writer; the second overload sends the same content as SAX
     * events to a DocumentHandler instead.
     */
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
    public void setAddresstype(
            java.lang.String _addresstype) {
        this._addresstype = _addresstype;
    }
    public void setCity(
            java.lang.String _city) {
        this._city = _city;
    }
    public void setCountry(
            java.lang.String _country) {
        this._country = _country;
    }
    public void setExtension(
            java.lang.String _extension) {
        this._extension = _extension;
    }
    public void setState(
            java.lang.String _state) {
        this._state = _state;
    }
    public void setStreet(
            java.lang.String _street) {
        this._street = _street;
    }
    public void setZip(
            java.lang.String _zip) {
        this._zip = _zip;
    }
    /**
     * Builds a new Address from the XML read from reader and casts Castor's result to this type.
     */
    public static com.zenvotro.vcm.schema.Address unmarshal(
            java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.zenvotro.vcm.schema.Address) org.exolab.castor.xml.Unmarshaller.unmarshal(com.zenvotro.vcm.schema.Address.class, reader);
    }
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is made on each call, so nothing is kept between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
