/*
 * Tells Castor how to read and write an InternalND as XML: a sequence of two string elements,
 * InternalAddress then InternalHandle. Each element is reached through an anonymous handler that
 * casts the object to InternalND and calls the matching getter or setter.
 */
package org.quarinex.schema;

/**
 * Class InternalNDDescriptor: the internal address and handle of a name inside the directory.
 * Descriptors of InternalND subclasses extend it and name their own class.
 */
public class InternalNDDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    public InternalNDDescriptor() {
        super();
        setJavaClass(InternalND.class);
        setXMLName("InternalND");
        // With a sequence compositor, the elements follow the order in which their field
        // descriptors are added, so InternalAddress comes before InternalHandle.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc;
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(String.class, "_internalAddress", "InternalAddress", org.exolab.castor.xml.NodeType.Element);
        // Marks the string field immutable, so its value is replaced through setValue rather than
        // changed in place.
        desc.setImmutable(true);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((InternalND) object).getInternalAddress(); }
            public void setValue(Object object, Object value) { ((InternalND) object).setInternalAddress((String) value); }
            // A string field has no object to build, so newInstance returns null and the value
            // arrives through setValue.
            public Object newInstance(Object parent) { return null; }
        });
        addFieldDescriptor(desc);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(String.class, "_internalHandle", "InternalHandle", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((InternalND) object).getInternalHandle(); }
            public void setValue(Object object, Object value) { ((InternalND) object).setInternalHandle((String) value); }
            public Object newInstance(Object parent) { return null; }
        });
        addFieldDescriptor(desc);
    }
}
