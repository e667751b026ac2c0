/*
 * Concrete form of VCPersonType. It carries only the inherited Person and adds the XML entry
 * points. marshal writes the object to a Writer or a SAX DocumentHandler through Castor's static
 * Marshaller, and unmarshal builds one from a Reader. validate and isValid check the object
 * against the rules its descriptor declares. The Class used for unmarshalling is loaded by name
 * once and cached.
 */
package com.zenvotro.vcm.schema;

/**
 * Class VCPersonalInfo.
 * 
 */
public class VCPersonalInfo extends com.zenvotro.vcm.schema.VCPersonType 
implements java.io.Serializable {

    /**
     * Field vcPersonalInfoClass
     */
    private static java.lang.Class vcPersonalInfoClass;

    /**
     * Method classForName
     * 
     * @param className
     */
    static java.lang.Class classForName(final java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (final java.lang.ClassNotFoundException e) {
            // A missing class surfaces as NoClassDefFoundError, so unmarshal's signature lists
            // only Castor's exceptions.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    } //-- classForName

    /**
     * Method isValid
     */
    public boolean isValid() {
        try {
            validate();
        } catch (final org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid()

    /**
     * 
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out) 
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * 
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.DocumentHandler handler) 
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.DocumentHandler) 

    /**
     * 
     * 
     * @param reader
     */
    public static com.zenvotro.vcm.schema.VCPersonalInfo unmarshal(final java.io.Reader reader) 
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The cast holds because the Unmarshaller is given VCPersonalInfo as the target class;
        // malformed input raises MarshalException instead.
        return (com.zenvotro.vcm.schema.VCPersonalInfo) org.exolab.castor.xml.Unmarshaller.unmarshal(vcPersonalInfoClass == null ? (vcPersonalInfoClass = classForName("com.zenvotro.vcm.schema.VCPersonalInfo")) : vcPersonalInfoClass, reader);
    } //-- com.zenvotro.vcm.schema.VCPersonalInfo unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
