/*
 * Turns a link node into XML with Castor's static Marshaller, either as text into a Writer or as
 * SAX events.
 */
package org.quarinex.schema;

/**
 * A link: its first node child holds the linked name.
 */
public class LinkNode extends TreeObject implements java.io.Serializable {
    public LinkNode() {
        super();
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Gives the same output as the Writer form, delivered as SAX 1 callbacks instead of text.
     */
    public void marshal(org.xml.sax.DocumentHandler handler)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
}
