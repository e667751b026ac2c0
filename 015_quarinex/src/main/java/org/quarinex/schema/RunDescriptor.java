/*
 * Tells Castor how a Run object maps to and from the XML element named run: its character content
 * plus ten attributes in one namespace. The constructor builds one XMLFieldDescriptor per field,
 * gives it a handler object and a FieldValidator, and registers it with addFieldDescriptor, in the
 * order the fields are written below. Castor's marshaller, unmarshaller and validator then read
 * this metadata through the base class. The static Class fields cache lookups made through
 * loadClass, so each class name is resolved once and then reused by later descriptors and later
 * calls to getJavaClass.
 */
package org.quarinex.schema;

/**
 * Class RunDescriptor.
 */
public class RunDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    /**
     * Namespace given to this descriptor; the constructor sets the same URI on every attribute
     * descriptor but not on the text-content descriptor.
     */
    private java.lang.String nsURI = "http://aspen.csit.fsu.edu/project/gxos/gxos";

    /**
     * Local element name, returned by getXMLName, that Castor matches when reading and writes when
     * marshaling a Run.
     */
    private java.lang.String xmlName = "run";

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    /**
     * Field runClass
     */
    static java.lang.Class runClass;

    /**
     * Field commandTypeClass
     */
    static java.lang.Class commandTypeClass;

    /**
     * Shared cache for java.lang.String; the first string-typed descriptor fills it, and the seven
     * later ones reuse the stored Class.
     */
    static java.lang.Class stringClass;


      //----------------/
     //- Constructors -/
    //----------------/

    public RunDescriptor() {
        // The base constructor must run first so addFieldDescriptor has a descriptor list to add
        // to.
        super();
        
        // The three locals are reused for every field: each block reassigns desc, handler and
        // fieldValidator before registering the next field.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc          = null;
        org.exolab.castor.xml.XMLFieldHandler         handler       = null;
        org.exolab.castor.xml.FieldValidator          fieldValidator= null;
        //-- initialize attribute descriptors
        
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_content", "PCDATA", org.exolab.castor.xml.NodeType.Text);
        // The text content is a String, so its descriptor is flagged immutable, as are the other
        // String-typed fields below.
        desc.setImmutable(true);
        handler = new RunDescriptorClosure();
        desc.setHandler(handler);
        // Registered with NodeType.Text and no namespace, so the element's character data rather
        // than an attribute fills this field.
        addFieldDescriptor(desc);
        
        //-- validation code for: _content
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator contentValidator = new org.exolab.castor.xml.validators.StringValidator();
        // Whitespace is preserved, so leading or trailing spaces in the content are kept rather
        // than collapsed; every string attribute below is set up the same way.
        contentValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(contentValidator);
        desc.setValidator(fieldValidator);
        // Boolean attributes use the primitive class directly, so no loadClass lookup is needed.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_asynchronous", "asynchronous", org.exolab.castor.xml.NodeType.Attribute);
        handler = new RunDescriptorClosure2();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _asynchronous
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Boolean fields get a FieldValidator with no type-specific validator attached, unlike the
        // string fields.
        desc.setValidator(fieldValidator);
        // The command attribute maps to CommandType, which is loaded once here and then reused
        // from the cache on the next line.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(commandTypeClass == null ? (commandTypeClass = loadClass("org.quarinex.schema.types.CommandType")) : commandTypeClass, "_command", "command", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new RunDescriptorClosure3();
        // The plain handler is wrapped in an EnumFieldHandler, which converts between the
        // attribute text and CommandType values; the bare RunDescriptorClosure3 is never set
        // directly.
        desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(commandTypeClass == null ? (commandTypeClass = loadClass("org.quarinex.schema.types.CommandType")) : commandTypeClass, handler));
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        // Command is the only field marked required in this descriptor.
        desc.setRequired(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _command
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // minOccurs of 1 pairs with setRequired, so validating a Run whose command is unset fails
        // with a ValidationException.
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
        // The file, input and output attributes below follow one pattern: two immutable String
        // attributes with whitespace-preserving validators, then one boolean attribute.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_internalfile", "internalfile", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new RunDescriptorClosure4();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _internalfile
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator internalfileValidator = new org.exolab.castor.xml.validators.StringValidator();
        internalfileValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(internalfileValidator);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_externalfile", "externalfile", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new RunDescriptorClosure5();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _externalfile
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator externalfileValidator = new org.exolab.castor.xml.validators.StringValidator();
        externalfileValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(externalfileValidator);
        desc.setValidator(fieldValidator);
        // localfile is a primitive boolean, validated like asynchronous with no type validator.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_localfile", "localfile", org.exolab.castor.xml.NodeType.Attribute);
        handler = new RunDescriptorClosure6();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _localfile
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_internalinput", "internalinput", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new RunDescriptorClosure7();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _internalinput
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator internalinputValidator = new org.exolab.castor.xml.validators.StringValidator();
        internalinputValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(internalinputValidator);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_externalinput", "externalinput", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new RunDescriptorClosure8();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _externalinput
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator externalinputValidator = new org.exolab.castor.xml.validators.StringValidator();
        externalinputValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(externalinputValidator);
        desc.setValidator(fieldValidator);
        // localinput completes the input group in the same pattern as localfile.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_localinput", "localinput", org.exolab.castor.xml.NodeType.Attribute);
        handler = new RunDescriptorClosure9();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _localinput
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_internaloutput", "internaloutput", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new RunDescriptorClosure10();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _internaloutput
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator internaloutputValidator = new org.exolab.castor.xml.validators.StringValidator();
        internaloutputValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(internaloutputValidator);
        desc.setValidator(fieldValidator);
        // externaloutput is the last descriptor added; after the constructor returns, the field
        // list is complete.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_externaloutput", "externaloutput", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new RunDescriptorClosure11();
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        addFieldDescriptor(desc);
        
        //-- validation code for: _externaloutput
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator externaloutputValidator = new org.exolab.castor.xml.validators.StringValidator();
        externaloutputValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(externaloutputValidator);
        desc.setValidator(fieldValidator);
    } //-- org.quarinex.schema.RunDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // Returns null, so no access mode is specified for Run.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * Method getExtends.
     * 
     * @return the extends org.exolab.castor.mapping.ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // Returns null because Run is not described as extending another mapped class.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is never assigned in this class, so this always returns null: Run has no
        // identity field.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass() {
        // Loads the Run class on first call and caches it in the static field; later calls return
        // the cached Class.
        return runClass == null ? (runClass = loadClass("org.quarinex.schema.Run")) : runClass;
    } //-- java.lang.Class getJavaClass()

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix() {
        // nsPrefix is never assigned here, so this returns null and Castor gets no namespace
        // prefix from this descriptor.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix()

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI() {
        // Both reading and writing use this URI to qualify the run element.
        return nsURI;
    } //-- java.lang.String getNameSpaceURI()

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor is its own TypeValidator, so validating a Run runs the checks built from
        // the field validators registered in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator()

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName() {
        // Paired with getNameSpaceURI to form the element's qualified name.
        return xmlName;
    } //-- java.lang.String getXMLName()

    /**
     * Method loadClass.
     * 
     * @param className
     */
    static java.lang.Class loadClass(java.lang.String className) {
        // Shared by every lazy cache in the class; it resolves names through Class.forName using
        // this class's loader.
        try {
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException cnfe) {
            // ClassNotFoundException is checked, so it is rethrown as the unchecked
            // NoClassDefFoundError; that lets the ternary caching expressions call loadClass
            // inline without try blocks, and a missing class fails the constructor or getJavaClass
            // rather than leaving a null cache.
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    } //-- java.lang.Class loadClass(java.lang.String)

}
