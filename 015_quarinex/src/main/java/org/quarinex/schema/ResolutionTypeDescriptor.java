package org.quarinex.schema;

/**
 * Class ResolutionTypeDescriptor.
 */
public class ResolutionTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    private java.lang.String nsURI = "http://aspen.csit.fsu.edu/project/gxos/gxos";

    private java.lang.String xmlName = "ResolutionType";

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    static java.lang.Class stringClass;

    /**
     * Field resolutionTypeClass
     */
    static java.lang.Class resolutionTypeClass;


      //----------------/
     //- Constructors -/
    //----------------/

    public ResolutionTypeDescriptor() {
        super();
        
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc          = null;
        org.exolab.castor.xml.XMLFieldHandler         handler       = null;
        org.exolab.castor.xml.FieldValidator          fieldValidator= null;
        //-- initialize attribute descriptors
        
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(float.class, "_x", "x", org.exolab.castor.xml.NodeType.Attribute);
        handler = new ResolutionTypeDescriptorClosure();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _x
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.FloatValidator xValidator = new org.exolab.castor.xml.validators.FloatValidator();
        fieldValidator.setValidator(xValidator);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(float.class, "_y", "y", org.exolab.castor.xml.NodeType.Attribute);
        handler = new ResolutionTypeDescriptorClosure2();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _y
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.FloatValidator yValidator = new org.exolab.castor.xml.validators.FloatValidator();
        fieldValidator.setValidator(yValidator);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(float.class, "_z", "z", org.exolab.castor.xml.NodeType.Attribute);
        handler = new ResolutionTypeDescriptorClosure3();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _z
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.FloatValidator zValidator = new org.exolab.castor.xml.validators.FloatValidator();
        fieldValidator.setValidator(zValidator);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_color", "color", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new ResolutionTypeDescriptorClosure4();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _color
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator colorValidator = new org.exolab.castor.xml.validators.StringValidator();
        colorValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(colorValidator);
        desc.setValidator(fieldValidator);
    } //-- org.quarinex.schema.ResolutionTypeDescriptor()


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
        return resolutionTypeClass == null ? (resolutionTypeClass = loadClass("org.quarinex.schema.ResolutionType")) : resolutionTypeClass;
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
