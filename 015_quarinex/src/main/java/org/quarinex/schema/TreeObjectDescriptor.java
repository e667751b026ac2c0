/*
 * Describes to the Castor XML framework how a TreeObject maps to and from XML, as one element
 * whose child elements come in a fixed sequence. The constructor builds one field descriptor per
 * child element, in document order, and gives each a handler that reads or writes the matching
 * TreeObject property and a validator that enforces how often the element may appear. The handler
 * classes in this package cast the target to TreeObject and call its getter or setter, and they
 * rethrow any failure in setValue as an IllegalStateException. Class objects are loaded by name
 * through loadClass and cached in static fields so that each is resolved once and then reused.
 */
package org.quarinex.schema;

/**
 * Class TreeObjectDescriptor.
 */
public class TreeObjectDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    /**
     * Namespace URI reported for the TreeObject element itself; every field descriptor below is
     * given the same URI, so child elements must be in this namespace too.
     */
    private java.lang.String nsURI = "http://aspen.csit.fsu.edu/project/gxos/gxos";

    /**
     * Local element name that Castor matches when unmarshaling and writes when marshaling a
     * TreeObject.
     */
    private java.lang.String xmlName = "TreeObject";

    /**
     * Returned by getIdentity; the constructor gives it no value.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    /**
     * Lazily filled Class caches: each is null until the first expression that needs it calls
     * loadClass and stores the result, and later uses read the stored value instead of loading
     * again.
     */
    static java.lang.Class nodeRootingTypeClass;

    static java.lang.Class nodeProfileClass;

    static java.lang.Class nodeChildrenClass;

    static java.lang.Class nodeTypeTypeClass;

    static java.lang.Class customExtensionClass;

    /**
     * Shared by the four string-typed fields (NodeName, CustomType, NodeVersionNumber,
     * NodeComment), so only the first of them triggers a load.
     */
    static java.lang.Class java_lang_StringClass;

    /**
     * Used only by getJavaClass.
     */
    static java.lang.Class treeObjectClass;

    static java.lang.Class nodeContentsClass;

    static java.lang.Class nodeStartTimeClass;

    static java.lang.Class parentObjectClass;

    static java.lang.Class extensionsClass;

    static java.lang.Class nodeEndTimeClass;

    static java.lang.Class namespacesClass;

    static java.lang.Class nodeUpdateTimeClass;

    static java.lang.Class historyObjectClass;


      //----------------/
     //- Constructors -/
    //----------------/

    public TreeObjectDescriptor() {
        super();

        // These three locals are reused for every field, so each block must finish configuring its
        // own desc, handler and validator before the next block reassigns them.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl    desc          = null;
        org.exolab.castor.xml.XMLFieldHandler                handler       = null;
        org.exolab.castor.xml.FieldValidator                 fieldValidator= null;
        // Sequence compositor: children are expected in the order the descriptors are added below,
        // so reordering the blocks changes the expected element order, for example Namespaces,
        // ParentObject, NodeName, NodeType and so on through NodeContents, 17 fields in all.
        setCompositorAsSequence();

        //-- initialize element descriptors

        //-- _namespaces
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(namespacesClass == null
                ? (namespacesClass = loadClass("org.quarinex.schema.Namespaces"))
                : namespacesClass, "_namespaces", "Namespaces", org.exolab.castor.xml.NodeType.Element);
        // The handler's getValue returns TreeObject.getNamespaces, setValue calls setNamespaces,
        // and newInstance supplies an empty Namespaces for Castor to fill while unmarshaling.
        handler = (new NamespacesHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        // Neither setRequired nor a minimum occurrence is applied here, so Namespaces may be
        // absent.
        addFieldDescriptor(desc);
        
            //-- validation code for: _namespaces
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            // A FieldValidator with no limits set; it is attached so the field still takes part in
            // validation.
            desc.setValidator(fieldValidator);
        //-- _parentObject
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(parentObjectClass == null
                ? (parentObjectClass = loadClass("org.quarinex.schema.ParentObject"))
                : parentObjectClass, "_parentObject", "ParentObject", org.exolab.castor.xml.NodeType.Element);
        handler = (new ParentObjectHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _parentObject
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            desc.setValidator(fieldValidator);
        //-- _nodeName
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java_lang_StringClass == null
                ? (java_lang_StringClass = loadClass("java.lang.String"))
                : java_lang_StringClass, "_nodeName", "NodeName", org.exolab.castor.xml.NodeType.Element);
        // Strings are marked immutable, so Castor builds the whole value and then passes it to
        // setValue instead of creating an object through newInstance; NodeNameHandler.newInstance
        // returns null for this reason.
        desc.setImmutable(true);
        handler = (new NodeNameHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        // NodeName is required: a document without it fails validation, and the minimum of 1 below
        // enforces the same rule on the occurrence count.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeName
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            { //-- local scope
                fieldValidator.setMinOccurs(1);
                org.exolab.castor.xml.validators.StringValidator typeValidator;
                typeValidator = new org.exolab.castor.xml.validators.StringValidator();
                // Preserve keeps the element text exactly as written, with leading, trailing and
                // internal whitespace left intact.
                typeValidator.setWhiteSpace("preserve");
                fieldValidator.setValidator(typeValidator);
            }
            desc.setValidator(fieldValidator);
        //-- _nodeType
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(nodeTypeTypeClass == null
                ? (nodeTypeTypeClass = loadClass("org.quarinex.schema.types.NodeTypeType"))
                : nodeTypeTypeClass, "_nodeType", "NodeType", org.exolab.castor.xml.NodeType.Element);
        // This closure only gets and sets the raw property; it is not installed directly but
        // wrapped in the EnumFieldHandler on the next line.
        handler = (new TreeObjectDescriptorClosure4());
        // EnumFieldHandler converts between the element's text and NodeTypeType values, keyed by
        // the class passed here; the same null-check-and-load expression is repeated so that the
        // cached class is used once it exists.
        desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(nodeTypeTypeClass == null
                ? (nodeTypeTypeClass = loadClass("org.quarinex.schema.types.NodeTypeType"))
                : nodeTypeTypeClass, handler));
        desc.setImmutable(true);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        // NodeType is required and, like NodeName, is checked both through setRequired and through
        // a minimum occurrence of 1.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeType
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            fieldValidator.setMinOccurs(1);
            desc.setValidator(fieldValidator);
        //-- _customType
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java_lang_StringClass == null
                ? (java_lang_StringClass = loadClass("java.lang.String"))
                : java_lang_StringClass, "_customType", "CustomType", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        // CustomType has no required flag or minimum, so it is optional, but any text it carries
        // keeps its whitespace as written.
        handler = (new TreeObjectDescriptorClosure5());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _customType
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            { //-- local scope
                org.exolab.castor.xml.validators.StringValidator typeValidator;
                typeValidator = new org.exolab.castor.xml.validators.StringValidator();
                typeValidator.setWhiteSpace("preserve");
                fieldValidator.setValidator(typeValidator);
            }
            desc.setValidator(fieldValidator);
        //-- _nodeRooting
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(nodeRootingTypeClass == null
                ? (nodeRootingTypeClass = loadClass("org.quarinex.schema.types.NodeRootingType"))
                : nodeRootingTypeClass, "_nodeRooting", "NodeRooting", org.exolab.castor.xml.NodeType.Element);
        // Same enum arrangement as NodeType: the closure holds the raw property and
        // EnumFieldHandler converts it to and from NodeRootingType.
        handler = (new TreeObjectDescriptorClosure6());
        desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(nodeRootingTypeClass == null
                ? (nodeRootingTypeClass = loadClass("org.quarinex.schema.types.NodeRootingType"))
                : nodeRootingTypeClass, handler));
        desc.setImmutable(true);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        // NodeRooting is the third required field, after NodeName and NodeType.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeRooting
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            fieldValidator.setMinOccurs(1);
            desc.setValidator(fieldValidator);
        //-- _nodeVersionNumber
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java_lang_StringClass == null
                ? (java_lang_StringClass = loadClass("java.lang.String"))
                : java_lang_StringClass, "_nodeVersionNumber", "NodeVersionNumber", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        // NodeVersionNumber is kept as a string, not a number, so any text passes and whitespace
        // is preserved.
        handler = (new TreeObjectDescriptorClosure7());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeVersionNumber
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            { //-- local scope
                org.exolab.castor.xml.validators.StringValidator typeValidator;
                typeValidator = new org.exolab.castor.xml.validators.StringValidator();
                typeValidator.setWhiteSpace("preserve");
                fieldValidator.setValidator(typeValidator);
            }
            desc.setValidator(fieldValidator);
        //-- _nodeCommentList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java_lang_StringClass == null
                ? (java_lang_StringClass = loadClass("java.lang.String"))
                : java_lang_StringClass, "_nodeCommentList", "NodeComment", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new TreeObjectDescriptorClosure8());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        // Multivalued makes Castor call the handler once per occurrence instead of treating a
        // second NodeComment as a duplicate of a single field.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeCommentList
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            // A minimum of 0 with no maximum set lets a TreeObject carry any number of comments,
            // including none.
            fieldValidator.setMinOccurs(0);
            desc.setValidator(fieldValidator);
        //-- _nodeUpdateTime
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(nodeUpdateTimeClass == null
                ? (nodeUpdateTimeClass = loadClass("org.quarinex.schema.NodeUpdateTime"))
                : nodeUpdateTimeClass, "_nodeUpdateTime", "NodeUpdateTime", org.exolab.castor.xml.NodeType.Element);
        // NodeUpdateTime is optional; like the time fields further down it is a nested element
        // type rather than plain text.
        handler = (new TreeObjectDescriptorClosure9());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeUpdateTime
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            desc.setValidator(fieldValidator);
        //-- _nodeChildren
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(nodeChildrenClass == null
                ? (nodeChildrenClass = loadClass("org.quarinex.schema.NodeChildren"))
                : nodeChildrenClass, "_nodeChildren", "NodeChildren", org.exolab.castor.xml.NodeType.Element);
        // The handler's newInstance creates an empty NodeChildren that Castor fills from the child
        // element before setValue stores it on the TreeObject.
        handler = (new NodeChildrenHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeChildren
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            desc.setValidator(fieldValidator);
        //-- _historyObject
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(historyObjectClass == null
                ? (historyObjectClass = loadClass("org.quarinex.schema.HistoryObject"))
                : historyObjectClass, "_historyObject", "HistoryObject", org.exolab.castor.xml.NodeType.Element);
        // HistoryObject follows the same get, set and create pattern as the other single-object
        // fields and is optional.
        handler = (new HistoryObjectHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _historyObject
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            desc.setValidator(fieldValidator);
        //-- _nodeStartTime
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(nodeStartTimeClass == null
                ? (nodeStartTimeClass = loadClass("org.quarinex.schema.NodeStartTime"))
                : nodeStartTimeClass, "_nodeStartTime", "NodeStartTime", org.exolab.castor.xml.NodeType.Element);
        // Start and end times are separate optional elements, each with its own handler and class,
        // and neither is checked against the other here.
        handler = (new NodeStartTimeHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeStartTime
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            desc.setValidator(fieldValidator);
        //-- _nodeEndTime
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(nodeEndTimeClass == null
                ? (nodeEndTimeClass = loadClass("org.quarinex.schema.NodeEndTime"))
                : nodeEndTimeClass, "_nodeEndTime", "NodeEndTime", org.exolab.castor.xml.NodeType.Element);
        handler = (new NodeEndTimeHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeEndTime
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            desc.setValidator(fieldValidator);
        //-- _extensions
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(extensionsClass == null
                ? (extensionsClass = loadClass("org.quarinex.schema.Extensions"))
                : extensionsClass, "_extensions", "Extensions", org.exolab.castor.xml.NodeType.Element);
        // Extensions is a single optional element, distinct from the repeatable CustomExtension
        // list that follows it in the sequence.
        handler = (new ExtensionsHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _extensions
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            desc.setValidator(fieldValidator);
        //-- _customExtensionList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(customExtensionClass == null
                ? (customExtensionClass = loadClass("org.quarinex.schema.CustomExtension"))
                : customExtensionClass, "_customExtensionList", "CustomExtension", org.exolab.castor.xml.NodeType.Element);
        // CustomExtensionHandler.setValue appends through addCustomExtension instead of replacing,
        // so two CustomExtension elements produce two list entries; getValue returns
        // getCustomExtension.
        handler = (new CustomExtensionHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        // Multivalued together with the minimum of 0 below allows zero or more CustomExtension
        // elements at this position in the sequence.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
            //-- validation code for: _customExtensionList
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            fieldValidator.setMinOccurs(0);
            desc.setValidator(fieldValidator);
        //-- _nodeProfile
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(nodeProfileClass == null
                ? (nodeProfileClass = loadClass("org.quarinex.schema.NodeProfile"))
                : nodeProfileClass, "_nodeProfile", "NodeProfile", org.exolab.castor.xml.NodeType.Element);
        // NodeProfile comes late in the sequence yet is required, so a TreeObject that ends after
        // Extensions fails validation.
        handler = (new NodeProfileHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        // This is the fourth and last required field; the 13 other fields are optional.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeProfile
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            fieldValidator.setMinOccurs(1);
            desc.setValidator(fieldValidator);
        //-- _nodeContents
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(nodeContentsClass == null
                ? (nodeContentsClass = loadClass("org.quarinex.schema.NodeContents"))
                : nodeContentsClass, "_nodeContents", "NodeContents", org.exolab.castor.xml.NodeType.Element);
        // NodeContents is the final element of the sequence and is optional.
        handler = (new NodeContentsHandler());
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://aspen.csit.fsu.edu/project/gxos/gxos");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
            //-- validation code for: _nodeContents
            fieldValidator = new org.exolab.castor.xml.FieldValidator();
            desc.setValidator(fieldValidator);
    } //-- org.quarinex.schema.TreeObjectDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // Null means this descriptor specifies no access mode of its own.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extends of this class.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // Null means the descriptor has no parent class descriptor, so the 17 fields added in the
        // constructor make up the whole element.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // Whatever the identity field holds; since the constructor does not set it, this is null.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        // Loads TreeObject on the first call and caches it in the static field, so later calls
        // return the same Class without another lookup.
        return treeObjectClass == null ? (treeObjectClass = org.quarinex.schema.TreeObjectDescriptor.loadClass("org.quarinex.schema.TreeObject")) : treeObjectClass;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // nsPrefix is not assigned anywhere in this class, so this returns null.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor serves as its own TypeValidator; the per-field validators attached in the
        // constructor carry the occurrence and string rules.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        // Returns the element name set in the field initializer.
        return xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Loads a class by name; a missing class becomes a NoClassDefFoundError.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            // Class.forName resolves the name through the class loader of this class, so the named
            // types must be reachable from it.
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked error, which lets
            // loadClass be called inside the conditional expressions in the constructor and in
            // getJavaClass without declaring a checked exception.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
        
    }

}
