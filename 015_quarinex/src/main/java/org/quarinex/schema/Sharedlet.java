/*
 * A sharedlet node that adds no fields to TreeObject. Both marshal methods pass the object to
 * Castor's Marshaller, one writing XML to a Writer, one sending SAX events to a DocumentHandler.
 */
package org.quarinex.schema;

/**
 * A sharedlet node of the directory.
 */
public class Sharedlet extends TreeObject implements java.io.Serializable {
    public Sharedlet() {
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
