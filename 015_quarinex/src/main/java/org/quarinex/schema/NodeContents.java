package org.quarinex.schema;

/**
 * The contents of a node.
 */
public class NodeContents implements java.io.Serializable {
    public NodeContents() {
        super();
    }

}
