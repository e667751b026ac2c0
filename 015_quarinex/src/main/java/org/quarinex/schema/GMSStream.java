package org.quarinex.schema;

/**
 * The name of a message stream.
 */
public class GMSStream extends InternalND implements java.io.Serializable {
    public GMSStream() {
        super();
    }

}
