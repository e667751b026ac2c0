/*
 * Describes to Castor how a Meetings object maps to a "Meetings" element in the vc namespace. The
 * constructor registers two repeating child elements in a fixed sequence, Hosting and then
 * Invited. Each has a handler that reads the whole list out when writing XML and appends one item
 * per element when reading it, plus a validator that allows zero occurrences. The remaining
 * methods return fixed metadata, and the descriptor serves as its own type validator.
 */
package com.zenvotro.vcm.schema;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;

/**
 * Class MeetingsDescriptor.
 */
public class MeetingsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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
    private String xmlName = "Meetings";

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

      //----------------/
     //- Constructors -/
    //----------------/

    public MeetingsDescriptor() {
        // Sequence grouping makes the field descriptors' registration order the expected element
        // order, so Hosting elements come before Invited ones.
        super();
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for each field in turn, so each field's setup must finish
        // before they are reassigned for the next.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        
        //-- initialize element descriptors
        
        //-- _hostingList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.zenvotro.vcm.schema.Hosting.class, "_hostingList", "Hosting", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            // Returns a new array built from the list, so the marshaller writes one Hosting
            // element per entry and writes none for an empty list.
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                Meetings target = (Meetings) object;
                return target.getHosting();
            }
            // Called once per Hosting element read, appending rather than replacing, so reading
            // into a Meetings that already holds entries adds to them. Any failure, including a
            // value that is not a Hosting, is rethrown as IllegalStateException carrying only its
            // message text.
            public void setValue( Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Meetings target = (Meetings) object;
                    target.addHosting( (Hosting) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                // Gives Castor an empty Hosting to populate from the element before it is passed
                // to setValue.
                return new Hosting();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://schema.example/gxos/vc");
        // Marks the field as repeating so each matching element is handed to setValue separately.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        // The validator is attached after the descriptor was registered; this works because desc
        // still refers to that same registered object.
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Zero Hosting elements pass validation, and no upper bound is set here.
            fieldValidator.setMinOccurs(0);
        }
        desc.setValidator(fieldValidator);
        
        //-- _invitedList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.zenvotro.vcm.schema.Invited.class, "_invitedList", "Invited", org.exolab.castor.xml.NodeType.Element);
        // Same pattern as the Hosting handler, applied to the Invited list through getInvited and
        // addInvited.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                Meetings target = (Meetings) object;
                return target.getInvited();
            }
            public void setValue( Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Meetings target = (Meetings) object;
                    target.addInvited( (Invited) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return new Invited();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://schema.example/gxos/vc");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(0);
        }
        desc.setValidator(fieldValidator);
        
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
        return identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return Class
     */
    public Class getJavaClass() {
        // The handlers above cast their target to this same class.
        return com.zenvotro.vcm.schema.Meetings.class;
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
        // Returning the descriptor itself means validating a Meetings uses the field validators
        // registered in the constructor.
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
