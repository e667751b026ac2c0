package org.quarinex.schema;

import java.util.Vector;

import org.quarinex.schema.types.NodeRootingType;
import org.quarinex.schema.types.NodeTypeType;

/**
 * Class TreeObject.
 */
public abstract class TreeObject implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public TreeObject() {
        super();
        _customExtensionList = new Vector();
        _nodeCommentList = new Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vCustomExtension
     */
    public void addCustomExtension(
            CustomExtension vCustomExtension)
    throws java.lang.IndexOutOfBoundsException {
        _customExtensionList.addElement(vCustomExtension);
    }

    /**
     * 
     * 
     * @param vNodeComment
     */
    public void addNodeComment(
            String vNodeComment)
    throws java.lang.IndexOutOfBoundsException {
        _nodeCommentList.addElement(vNodeComment);
    }

    /**
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateCustomExtension(
    ) {
        return _customExtensionList.elements();
    }

    /**
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateNodeComment(
    ) {
        return _nodeCommentList.elements();
    }

    /**
     * Method getCustomExtension.
     * 
     * @param index
     * @return CustomExtension
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public CustomExtension getCustomExtension(
            int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _customExtensionList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (CustomExtension) _customExtensionList.elementAt(index);
    }

    /**
     * Method getCustomExtension.Returns the contents of the
     * collection in an Array.
     * 
     * @return CustomExtension
     */
    public CustomExtension[] getCustomExtension(
    ) {
        int size = _customExtensionList.size();
        CustomExtension[] mArray = new CustomExtension[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (CustomExtension) _customExtensionList.elementAt(index);
        }
        return mArray;
    }

    /**
     * Method getCustomExtensionCount.
     * 
     * @return int
     */
    public int getCustomExtensionCount(
    ) {
        return _customExtensionList.size();
    }

    /**
     * Returns the value of field 'customType'.
     * 
     * @return String
     * @return the value of field 'customType'.
     */
    public String getCustomType(
    ) {
        return this._customType;
    }

    /**
     * Returns the value of field 'extensions'.
     * 
     * @return Extensions
     * @return the value of field 'extensions'.
     */
    public Extensions getExtensions(
    ) {
        return this._extensions;
    }

    /**
     * Returns the value of field 'historyObject'.
     * 
     * @return HistoryObject
     * @return the value of field 'historyObject'.
     */
    public HistoryObject getHistoryObject(
    ) {
        return this._historyObject;
    }

    /**
     * Returns the value of field 'namespaces'.
     * 
     * @return Namespaces
     * @return the value of field 'namespaces'.
     */
    public Namespaces getNamespaces(
    ) {
        return this._namespaces;
    }

    /**
     * Returns the value of field 'nodeChildren'.
     * 
     * @return NodeChildren
     * @return the value of field 'nodeChildren'.
     */
    public NodeChildren getNodeChildren(
    ) {
        return this._nodeChildren;
    }

    /**
     * Method getNodeComment.
     * 
     * @param index
     * @return String
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public String getNodeComment(
            int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _nodeCommentList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (String) _nodeCommentList.elementAt(index);
    }

    /**
     * Method getNodeComment.Returns the contents of the
     * collection in an Array.
     * 
     * @return String
     */
    public String[] getNodeComment(
    ) {
        int size = _nodeCommentList.size();
        String[] mArray = new String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (String) _nodeCommentList.elementAt(index);
        }
        return mArray;
    }

    /**
     * Method getNodeCommentCount.
     * 
     * @return int
     */
    public int getNodeCommentCount(
    ) {
        return _nodeCommentList.size();
    }

    /**
     * Returns the value of field 'nodeContents'.
     * 
     * @return NodeContents
     * @return the value of field 'nodeContents'.
     */
    public NodeContents getNodeContents(
    ) {
        return this._nodeContents;
    }

    /**
     * Returns the value of field 'nodeEndTime'.
     * 
     * @return NodeEndTime
     * @return the value of field 'nodeEndTime'.
     */
    public NodeEndTime getNodeEndTime(
    ) {
        return this._nodeEndTime;
    }

    /**
     * Returns the value of field 'nodeName'.
     * 
     * @return String
     * @return the value of field 'nodeName'.
     */
    public String getNodeName(
    ) {
        return this._nodeName;
    }

    /**
     * Returns the value of field 'nodeProfile'.
     * 
     * @return NodeProfile
     * @return the value of field 'nodeProfile'.
     */
    public NodeProfile getNodeProfile(
    ) {
        return this._nodeProfile;
    }

    /**
     * Returns the value of field 'nodeRooting'.
     * 
     * @return NodeRootingType
     * @return the value of field 'nodeRooting'.
     */
    public NodeRootingType getNodeRooting(
    ) {
        return this._nodeRooting;
    }

    /**
     * Returns the value of field 'nodeStartTime'.
     * 
     * @return NodeStartTime
     * @return the value of field 'nodeStartTime'.
     */
    public NodeStartTime getNodeStartTime(
    ) {
        return this._nodeStartTime;
    }

    /**
     * Returns the value of field 'nodeType'.
     * 
     * @return NodeTypeType
     * @return the value of field 'nodeType'.
     */
    public NodeTypeType getNodeType(
    ) {
        return this._nodeType;
    }

    /**
     * Returns the value of field 'nodeUpdateTime'.
     * 
     * @return NodeUpdateTime
     * @return the value of field 'nodeUpdateTime'.
     */
    public NodeUpdateTime getNodeUpdateTime(
    ) {
        return this._nodeUpdateTime;
    }

    /**
     * Returns the value of field 'nodeVersionNumber'.
     * 
     * @return String
     * @return the value of field 'nodeVersionNumber'.
     */
    public String getNodeVersionNumber(
    ) {
        return this._nodeVersionNumber;
    }

    /**
     * Returns the value of field 'parentObject'.
     * 
     * @return ParentObject
     * @return the value of field 'parentObject'.
     */
    public ParentObject getParentObject(
    ) {
        return this._parentObject;
    }

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method marshal.
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public abstract void marshal(
            java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    /**
     * Method marshal.
     * 
     * @param handler
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public abstract void marshal(
            org.xml.sax.DocumentHandler handler)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    public void removeAllCustomExtension(
    ) {
        _customExtensionList.removeAllElements();
    }

    public void removeAllNodeComment(
    ) {
        _nodeCommentList.removeAllElements();
    }

    /**
     * Method removeCustomExtension.
     * 
     * @param index
     * @return CustomExtension
     */
    public CustomExtension removeCustomExtension(
            int index) {
        Object obj = _customExtensionList.elementAt(index);
        _customExtensionList.removeElementAt(index);
        return (CustomExtension) obj;
    }

    /**
     * Method removeNodeComment.
     * 
     * @param index
     * @return String
     */
    public String removeNodeComment(
            int index) {
        Object obj = _nodeCommentList.elementAt(index);
        _nodeCommentList.removeElementAt(index);
        return (String) obj;
    }

    /**
     * 
     * 
     * @param vCustomExtension
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setCustomExtension(
            CustomExtension vCustomExtension, 
            int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _customExtensionList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _customExtensionList.setElementAt(vCustomExtension, index);
    }

    /**
     * 
     * 
     * @param customExtensionArray
     */
    public void setCustomExtension(
            CustomExtension[] customExtensionArray) {
        //-- copy array
        _customExtensionList.removeAllElements();
        for (int i = 0; i < customExtensionArray.length; i++) {
            _customExtensionList.addElement(customExtensionArray[i]);
        }
    }

    /**
     * Sets the value of field 'customType'.
     * 
     * @param customType the value of field 'customType'.
     */
    public void setCustomType(
            String customType) {
        this._customType = customType;
    }

    /**
     * Sets the value of field 'extensions'.
     * 
     * @param extensions the value of field 'extensions'.
     */
    public void setExtensions(
            Extensions extensions) {
        this._extensions = extensions;
    }

    /**
     * Sets the value of field 'historyObject'.
     * 
     * @param historyObject the value of field 'historyObject'.
     */
    public void setHistoryObject(
            HistoryObject historyObject) {
        this._historyObject = historyObject;
    }

    /**
     * Sets the value of field 'namespaces'.
     * 
     * @param namespaces the value of field 'namespaces'.
     */
    public void setNamespaces(
            Namespaces namespaces) {
        this._namespaces = namespaces;
    }

    /**
     * Sets the value of field 'nodeChildren'.
     * 
     * @param nodeChildren the value of field 'nodeChildren'.
     */
    public void setNodeChildren(
            NodeChildren nodeChildren) {
        this._nodeChildren = nodeChildren;
    }

    /**
     * 
     * 
     * @param vNodeComment
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setNodeComment(
            String vNodeComment, 
            int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _nodeCommentList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _nodeCommentList.setElementAt(vNodeComment, index);
    }

    /**
     * 
     * 
     * @param nodeCommentArray
     */
    public void setNodeComment(
            String[] nodeCommentArray) {
        //-- copy array
        _nodeCommentList.removeAllElements();
        for (int i = 0; i < nodeCommentArray.length; i++) {
            _nodeCommentList.addElement(nodeCommentArray[i]);
        }
    }

    /**
     * Sets the value of field 'nodeContents'.
     * 
     * @param nodeContents the value of field 'nodeContents'.
     */
    public void setNodeContents(
            NodeContents nodeContents) {
        this._nodeContents = nodeContents;
    }

    /**
     * Sets the value of field 'nodeEndTime'.
     * 
     * @param nodeEndTime the value of field 'nodeEndTime'.
     */
    public void setNodeEndTime(
            NodeEndTime nodeEndTime) {
        this._nodeEndTime = nodeEndTime;
    }

    /**
     * Sets the value of field 'nodeName'.
     * 
     * @param nodeName the value of field 'nodeName'.
     */
    public void setNodeName(
            String nodeName) {
        this._nodeName = nodeName;
    }

    /**
     * Sets the value of field 'nodeProfile'.
     * 
     * @param nodeProfile the value of field 'nodeProfile'.
     */
    public void setNodeProfile(
            NodeProfile nodeProfile) {
        this._nodeProfile = nodeProfile;
    }

    /**
     * Sets the value of field 'nodeRooting'.
     * 
     * @param nodeRooting the value of field 'nodeRooting'.
     */
    public void setNodeRooting(
            NodeRootingType nodeRooting) {
        this._nodeRooting = nodeRooting;
    }

    /**
     * Sets the value of field 'nodeStartTime'.
     * 
     * @param nodeStartTime the value of field 'nodeStartTime'.
     */
    public void setNodeStartTime(
            NodeStartTime nodeStartTime) {
        this._nodeStartTime = nodeStartTime;
    }

    /**
     * Sets the value of field 'nodeType'.
     * 
     * @param nodeType the value of field 'nodeType'.
     */
    public void setNodeType(
            NodeTypeType nodeType) {
        this._nodeType = nodeType;
    }

    /**
     * Sets the value of field 'nodeUpdateTime'.
     * 
     * @param nodeUpdateTime the value of field 'nodeUpdateTime'.
     */
    public void setNodeUpdateTime(
            NodeUpdateTime nodeUpdateTime) {
        this._nodeUpdateTime = nodeUpdateTime;
    }

    /**
     * Sets the value of field 'nodeVersionNumber'.
     * 
     * @param nodeVersionNumber the value of field
     * 'nodeVersionNumber'.
     */
    public void setNodeVersionNumber(
            String nodeVersionNumber) {
        this._nodeVersionNumber = nodeVersionNumber;
    }

    /**
     * Sets the value of field 'parentObject'.
     * 
     * @param parentObject the value of field 'parentObject'.
     */
    public void setParentObject(
            ParentObject parentObject) {
        this._parentObject = parentObject;
    }

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }


      //-----------------------/
     //- Private Member Data -/
    //-----------------------/

        private Namespaces _namespaces;
    
        private ParentObject _parentObject;
    
        private String _nodeName;
    
        private NodeTypeType _nodeType;
    
        private String _customType;
    
        private NodeRootingType _nodeRooting;
    
        private String _nodeVersionNumber;
    
          //----------------------------/
         //- Vector _nodeCommentList -/
        //----------------------------/
        private Vector _nodeCommentList;
    
        private NodeUpdateTime _nodeUpdateTime;
    
        private NodeChildren _nodeChildren;
    
        private HistoryObject _historyObject;
    
        private NodeStartTime _nodeStartTime;
    
        private NodeEndTime _nodeEndTime;
    
        private Extensions _extensions;
    
          //-----------------------------/
         //- Vector _customExtensionList -/
        //-----------------------------/
        private Vector _customExtensionList;
    
        private NodeProfile _nodeProfile;
    
        private NodeContents _nodeContents;


}
