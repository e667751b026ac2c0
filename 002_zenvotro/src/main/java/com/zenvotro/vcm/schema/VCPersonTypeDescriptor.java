/*
 * Castor class descriptor that tells the marshaller and validator how VCPersonType maps to XML:
 * one required Person child element in a sequence. The constructor registers that single field
 * with an anonymous handler, a namespace and a minimum-occurrence validator. The getters report
 * the XML name, namespace and Java class. Class objects are loaded by name on first use and cached
 * in static fields.
 */
package com.zenvotro.vcm.schema;

/**
 * Class VCPersonTypeDescriptor.
 * 
 */
public class VCPersonTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Field nsURI
     */
    private java.lang.String nsURI = "http://aspen.csit.fsu.edu/project/gxos/vc";

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName = "VCPersonType";

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    /**
     * Field personClass
     */
    private static java.lang.Class personClass;

    /**
     * Field vcPersonTypeClass
     */
    private static java.lang.Class vcPersonTypeClass;

    /**
     * Method classForName
     * 
     * @param className
     */
    static java.lang.Class classForName(final java.lang.String className) {
        try {
            // A ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so
            // the constructor and getJavaClass need no checked-exception handling.
            return java.lang.Class.forName(className);
        } catch (final java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    } //-- classForName

    /**
     * Constructor VCPersonTypeDescriptor
     */
    public VCPersonTypeDescriptor() {
        super();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc          = null;
        org.exolab.castor.xml.XMLFieldHandler             handler       = null;
        org.exolab.castor.xml.FieldValidator              fieldValidator = null;
        //-- set grouping compositor
        setCompositorAsSequence();

        //-- initialize element descriptors

        //-- _person
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(personClass == null ? (personClass = classForName("com.zenvotro.vcm.schema.Person")) : personClass, "_person", "Person", org.exolab.castor.xml.NodeType.Element);
        // The handler reaches the field through the public accessors: getValue reads getPerson,
        // setValue casts and stores the value, and newInstance gives the unmarshaller an empty
        // Person to fill.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
                public java.lang.Object getValue( final java.lang.Object object ) throws IllegalStateException {
                    final VCPersonType target = (VCPersonType) object;
                    return target.getPerson();
                }
                public void setValue( final java.lang.Object object, final java.lang.Object value) throws IllegalArgumentException, IllegalStateException {
                    try {
                        final VCPersonType target = (VCPersonType) object;
                        target.setPerson( (com.zenvotro.vcm.schema.Person) value);
                    } catch (Exception ex) {
                        // Any failure, including a ClassCastException when the value is not a
                        // Person, becomes an IllegalStateException that carries only the original
                        // exception's text.
                        throw new IllegalStateException(ex.toString());
                    }
                }
                public java.lang.Object newInstance(final java.lang.Object parent) {
                    return new com.zenvotro.vcm.schema.Person();
                }
            };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/vc");
        // Required and single-valued, so the Person element appears exactly once.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        //-- validation code for: _person
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of one occurrence is what makes validate fail, and isValid return false, when
        // getPerson returns null.
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    } //-- com.zenvotro.vcm.schema.VCPersonTypeDescriptor()


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is private and never assigned, so this returns null; the subclass descriptor
        // falls back to it.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass() {
        // Loads VCPersonType on the first call and keeps it in the static field that all instances
        // of this descriptor share.
        return vcPersonTypeClass == null ? (vcPersonTypeClass = classForName("com.zenvotro.vcm.schema.VCPersonType")) : vcPersonTypeClass;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     */
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor acts as its own type validator, which lets the field validators
        // registered in the constructor take effect.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName() {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
