/*
 * Extends the TreeObject field mapping with the eight MeetingObject properties, so that Castor can
 * read and write a Meeting as XML. The constructor lets the superclass register the shared fields
 * first. It then adds each meeting field through addField, with a handler that casts to
 * MeetingObject and calls the matching getter or setter. The name given to addField becomes the
 * element name, and with an underscore in front it becomes the field name.
 */
package org.quarinex.schema;

/**
 * Class MeetingDescriptor: the tree object fields of a meeting node and its own eight fields,
 * so that Castor keeps its node type and rooting on disk.
 */
public class MeetingDescriptor extends TreeObjectDescriptor {

    public MeetingDescriptor() {
        // Registers the tree object fields before any meeting field is added.
        super();
        // The three string fields build no object in newInstance and get their text through
        // setValue.
        addField(String.class, "MeetingID", new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((MeetingObject) object).getMeetingID(); }
            public void setValue(Object object, Object value) { ((MeetingObject) object).setMeetingID((String) value); }
            public Object newInstance(Object parent) { return null; }
        });
        addField(String.class, "OwnerID", new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((MeetingObject) object).getOwnerID(); }
            public void setValue(Object object, Object value) { ((MeetingObject) object).setOwnerID((String) value); }
            public Object newInstance(Object parent) { return null; }
        });
        addField(String.class, "Type", new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((MeetingObject) object).getType(); }
            public void setValue(Object object, Object value) { ((MeetingObject) object).setType((String) value); }
            public Object newInstance(Object parent) { return null; }
        });
        // Each complex field returns a fresh object from newInstance. Castor fills that object
        // from the child elements and then hands it to setValue.
        addField(Information.class, "Information", new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((MeetingObject) object).getInformation(); }
            public void setValue(Object object, Object value) { ((MeetingObject) object).setInformation((Information) value); }
            public Object newInstance(Object parent) { return new Information(); }
        });
        addField(Times.class, "Times", new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((MeetingObject) object).getTimes(); }
            public void setValue(Object object, Object value) { ((MeetingObject) object).setTimes((Times) value); }
            public Object newInstance(Object parent) { return new Times(); }
        });
        addField(State.class, "State", new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((MeetingObject) object).getState(); }
            public void setValue(Object object, Object value) { ((MeetingObject) object).setState((State) value); }
            public Object newInstance(Object parent) { return new State(); }
        });
        addField(References.class, "References", new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((MeetingObject) object).getReferences(); }
            public void setValue(Object object, Object value) { ((MeetingObject) object).setReferences((References) value); }
            public Object newInstance(Object parent) { return new References(); }
        });
        addField(Passwords.class, "Passwords", new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) { return ((MeetingObject) object).getPasswords(); }
            public void setValue(Object object, Object value) { ((MeetingObject) object).setPasswords((Passwords) value); }
            public Object newInstance(Object parent) { return new Passwords(); }
        });
    }

    /**
     * Builds one single-valued element descriptor. For xmlName "Times" it maps field "_Times" to
     * element "Times" of type Times. Only String fields are marked immutable. The namespace is
     * read from getNameSpaceURI at the moment of the call, so a namespace set after construction
     * is not copied into these fields.
     */
    private void addField(java.lang.Class type, String xmlName, org.exolab.castor.xml.XMLFieldHandler handler) {
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                type, "_" + xmlName, xmlName, org.exolab.castor.xml.NodeType.Element);
        if (type == String.class) desc.setImmutable(true);
        desc.setHandler(handler);
        desc.setNameSpaceURI(getNameSpaceURI());
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        // Attaches a plain FieldValidator, which Castor uses when it validates the meeting.
        desc.setValidator(new org.exolab.castor.xml.FieldValidator());
    }

    /**
     * Overrides the superclass so that this descriptor maps the Meeting class under the element
     * name "Meeting".
     */
    public java.lang.Class getJavaClass() {
        return Meeting.class;
    }

    public java.lang.String getXMLName() {
        return "Meeting";
    }
}
