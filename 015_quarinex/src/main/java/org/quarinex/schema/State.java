package org.quarinex.schema;

/**
 * Class State.
 */
public class State implements java.io.Serializable {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _status
     */
    private java.lang.String _status;

    /**
     * Field stateClass
     */
    static java.lang.Class stateClass;


      //----------------/
     //- Constructors -/
    //----------------/

    public State() {
        super();
    } //-- org.quarinex.schema.State()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'status'.
     * 
     * @return the value of field 'status'.
     */
    public java.lang.String getStatus() {
        return this._status;
    } //-- java.lang.String getStatus() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.DocumentHandler handler)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.DocumentHandler) 

    /**
     * Sets the value of field 'status'.
     * 
     * @param status the value of field 'status'.
     */
    public void setStatus(java.lang.String status) {
        this._status = status;
    } //-- void setStatus(java.lang.String) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled org.quarinex.schema.State
     */
    public static org.quarinex.schema.State unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (org.quarinex.schema.State) org.exolab.castor.xml.Unmarshaller.unmarshal(stateClass == null ? (stateClass = loadClass("org.quarinex.schema.State")) : stateClass, reader);
    } //-- org.quarinex.schema.State unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

    /**
     * Method loadClass.
     * 
     * @param className
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException cnfe) {
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    } //-- java.lang.Class loadClass(java.lang.String)

}
