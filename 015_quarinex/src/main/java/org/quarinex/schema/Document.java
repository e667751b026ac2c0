/*
 * A document handle node that adds no fields to TreeObject, and DocumentDescriptor maps it. Both
 * marshal methods pass the object to Castor's Marshaller, one writing to a Writer, one to a
 * DocumentHandler.
 */
package org.quarinex.schema;

/**
 * A document handle node of the directory.
 */
public class Document extends TreeObject implements java.io.Serializable {
    public Document() {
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
