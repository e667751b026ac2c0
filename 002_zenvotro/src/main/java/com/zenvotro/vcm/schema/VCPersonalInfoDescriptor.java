/*
 * Castor descriptor for VCPersonalInfo that reuses its parent's setup, so the element keeps the
 * single required Person field that the parent constructor registers. It overrides only the XML
 * name, namespace and Java class reported for the subclass. For identity it defers to the parent
 * when it has none of its own. Its private fields hide the parent's same-named ones, so each
 * getter here reads this class's copy.
 */
package com.zenvotro.vcm.schema;

/**
 * Class VCPersonalInfoDescriptor.
 * 
 */
public class VCPersonalInfoDescriptor extends com.zenvotro.vcm.schema.VCPersonTypeDescriptor {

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
    private java.lang.String xmlName = "VCPersonalInfo";

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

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
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    } //-- classForName

    /**
     * Constructor VCPersonalInfoDescriptor
     */
    public VCPersonalInfoDescriptor() {
        // The parent constructor registers the Person field descriptor and its validator; this
        // constructor adds no further fields.
        super();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc          = null;
        org.exolab.castor.xml.XMLFieldHandler             handler       = null;
        org.exolab.castor.xml.FieldValidator              fieldValidator = null;
    } //-- com.zenvotro.vcm.schema.VCPersonalInfoDescriptor()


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
        // identity is never assigned here, so this always defers to the parent, which also returns
        // null.
        return ((identity==null) ? super.getIdentity() : identity);
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass() {
        // Loads VCPersonalInfo on the first call and caches it in this descriptor's static field,
        // so Castor is told the concrete class rather than the abstract parent.
        return com.zenvotro.vcm.schema.VCPersonalInfoDescriptor.vcPersonalInfoClass == null ? (com.zenvotro.vcm.schema.VCPersonalInfoDescriptor.vcPersonalInfoClass = classForName("com.zenvotro.vcm.schema.VCPersonalInfo")) : com.zenvotro.vcm.schema.VCPersonalInfoDescriptor.vcPersonalInfoClass;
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
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName() {
        // The subclass's own name, so marshalled elements are named VCPersonalInfo rather than
        // VCPersonType.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
