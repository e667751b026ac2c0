package org.quarinex.schema;

/**
 * The extensions of a node.
 */
public class Extensions implements java.io.Serializable {
    public Extensions() {
        super();
    }

}
