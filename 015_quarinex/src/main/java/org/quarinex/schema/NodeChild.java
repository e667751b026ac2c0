package org.quarinex.schema;

/**
 * The name of a child node.
 */
public class NodeChild extends InternalND implements java.io.Serializable {
    public NodeChild() {
        super();
    }

}
