/*
 * A computer outside the directory, with no fields of its own. Unlike the tree node classes, it
 * can also be read back from XML through the static unmarshal method.
 */
package org.quarinex.schema;

/**
 * A computer outside the directory.
 */
public class ExternalComputer implements java.io.Serializable {
    public ExternalComputer() {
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
     * Castor builds a new ExternalComputer from the XML in the reader, and the cast holds because
     * this class is the target type. Malformed input ends in MarshalException or
     * ValidationException.
     */
    public static ExternalComputer unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (ExternalComputer) org.exolab.castor.xml.Unmarshaller.unmarshal(ExternalComputer.class, reader);
    }
}
