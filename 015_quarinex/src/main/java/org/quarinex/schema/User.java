/*
 * Concrete user node with nothing beyond UserObject: both marshal overloads hand this object to
 * Castor's static Marshaller, writing XML to a Writer or a SAX DocumentHandler, and let its
 * MarshalException or ValidationException reach the caller.
 */
package org.quarinex.schema;

/**
 * A user node of the directory.
 */
public class User extends UserObject implements java.io.Serializable {
    public User() {
        super();
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.DocumentHandler handler)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
}
