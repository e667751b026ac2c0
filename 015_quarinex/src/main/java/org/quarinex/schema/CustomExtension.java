package org.quarinex.schema;

/**
 * A custom extension of a node.
 */
public class CustomExtension implements java.io.Serializable {
    public CustomExtension() {
        super();
    }

}
