package org.quarinex.schema;

/**
 * Class SecurityObjectDescriptor.
 */
public class SecurityObjectDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    private java.lang.String nsURI = "http://aspen.csit.fsu.edu/project/gxos/gxos";

    private java.lang.String xmlName = "SecurityObject";

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    static java.lang.Class authenticationClass;

    /**
     * Field policyClass
     */
    static java.lang.Class policyClass;

    /**
     * Field securityObjectClass
     */
    static java.lang.Class securityObjectClass;


      //----------------/
     //- Constructors -/
    //----------------/

    public SecurityObjectDescriptor() {
        super();
        
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc          = null;
        org.exolab.castor.xml.XMLFieldHandler         handler       = null;
        org.exolab.castor.xml.FieldValidator          fieldValidator= null;
        //-- set grouping compositor
        setCompositorAsSequence();
        //-- initialize element descriptors
        
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(policyClass == null ? (policyClass = loadClass("org.quarinex.schema.Policy")) : policyClass, "_policyList", "Policy", org.exolab.castor.xml.NodeType.Element);
        handler = new SecurityObjectDescriptorClosure();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _policyList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(authenticationClass == null ? (authenticationClass = loadClass("org.quarinex.schema.Authentication")) : authenticationClass, "_authentication", "Authentication", org.exolab.castor.xml.NodeType.Element);
        handler = new SecurityObjectDescriptorClosure2();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _authentication
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
    } //-- org.quarinex.schema.SecurityObjectDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * Method getExtends.
     * 
     * @return the extends org.exolab.castor.mapping.ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass() {
        return securityObjectClass == null ? (securityObjectClass = loadClass("org.quarinex.schema.SecurityObject")) : securityObjectClass;
    } //-- java.lang.Class getJavaClass()

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix()

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI()

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator()

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName() {
        return xmlName;
    } //-- java.lang.String getXMLName()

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
