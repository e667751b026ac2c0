package org.quarinex.schema;

/**
 * When the node ends.
 */
public class NodeEndTime implements java.io.Serializable {
    public NodeEndTime() {
        super();
    }

}
