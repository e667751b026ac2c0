/*
 * A directory used to help resolve a name, with no fields of its own. InternalND keeps a list of
 * them, and the static unmarshal method reads one back from XML.
 */
package org.quarinex.schema;

/**
 * A directory that helps to resolve a name.
 */
public class HelpDirectory implements java.io.Serializable {
    public HelpDirectory() {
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

    /**
     * Castor builds a new HelpDirectory from the reader's XML. Malformed input throws
     * MarshalException or ValidationException.
     */
    public static HelpDirectory unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (HelpDirectory) org.exolab.castor.xml.Unmarshaller.unmarshal(HelpDirectory.class, reader);
    }
}
