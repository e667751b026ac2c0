/*
 * Castor descriptor that maps User to the element named User: the constructor starts from the
 * inherited TreeObjectDescriptor fields and appends one single-valued VCPersonalInfo element,
 * whose anonymous handler reads and writes the value through UserObject's getter and setter.
 */
package org.quarinex.schema;

/**
 * Class UserDescriptor: the tree object fields of a user node and its VCPersonalInfo, in the
 * namespace of VCPersonalInfo's own descriptor.
 */
public class UserDescriptor extends TreeObjectDescriptor {

    public UserDescriptor() {
        super();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                com.zenvotro.vcm.schema.VCPersonalInfo.class, "_VCPersonalInfo", "VCPersonalInfo", org.exolab.castor.xml.NodeType.Element);
        // Casting to UserObject rather than User lets the same handler serve any UserObject
        // subclass.
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                return ((UserObject) object).getVCPersonalInfo();
            }
            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                ((UserObject) object).setVCPersonalInfo((com.zenvotro.vcm.schema.VCPersonalInfo) value);
            }
            // Castor asks for a new VCPersonalInfo here when it meets the element while
            // unmarshalling.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new com.zenvotro.vcm.schema.VCPersonalInfo();
            }
        });
        // The namespace comes from VCPersonalInfo's own descriptor, so the element matches
        // whatever namespace that type is mapped to.
        desc.setNameSpaceURI(new com.zenvotro.vcm.schema.VCPersonalInfoDescriptor().getNameSpaceURI());
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        desc.setValidator(new org.exolab.castor.xml.FieldValidator());
    }

    public java.lang.Class getJavaClass() {
        return User.class;
    }

    public java.lang.String getXMLName() {
        return "User";
    }
}
