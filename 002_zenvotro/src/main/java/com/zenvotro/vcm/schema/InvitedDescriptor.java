package com.zenvotro.vcm.schema;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;

/**
 * Class InvitedDescriptor.
 */
public class InvitedDescriptor extends org.quarinex.schema.InternalNDDescriptor {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field nsPrefix
     */
    private String nsPrefix;

    /**
     * Field nsURI
     */
    private String nsURI = "http://schema.example/gxos/vc";

    /**
     * Field xmlName
     */
    private String xmlName = "Invited";

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

      //----------------/
     //- Constructors -/
    //----------------/

    public InvitedDescriptor() {
        super();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
        org.exolab.castor.xml.XMLFieldHandler             handler        = null;
        org.exolab.castor.xml.FieldValidator              fieldValidator = null;
    }

      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return AccessMode
     */
    public AccessMode getAccessMode() {
        return null;
    }

    /**
     * Method getExtends.
     * 
     * @return ClassDescriptor
     */
    public ClassDescriptor getExtends() {
        return null;
    }

    /**
     * Method getIdentity.
     * 
     * @return FieldDescriptor
     */
    public FieldDescriptor getIdentity() {
        if (identity == null) { return super.getIdentity(); } 
        return identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return Class
     */
    public Class getJavaClass() {
        return com.zenvotro.vcm.schema.Invited.class;
    }

    /**
     * Method getNameSpacePrefix.
     * 
     * @return String
     */
    public String getNameSpacePrefix() {
        return nsPrefix;
    }

    /**
     * Method getNameSpaceURI.
     * 
     * @return String
     */
    public String getNameSpaceURI() {
        return nsURI;
    }

    /**
     * Method getValidator.
     * 
     * @return TypeValidator
     */
    public TypeValidator getValidator() {
        return this;
    }

    /**
     * Method getXMLName.
     * 
     * @return String
     */
    public String getXMLName() {
        return xmlName;
    }

}
