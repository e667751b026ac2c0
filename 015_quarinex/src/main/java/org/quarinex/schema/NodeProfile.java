package org.quarinex.schema;

/**
 * The profile of a node.
 */
public class NodeProfile extends NodeProfileType implements java.io.Serializable {
    public NodeProfile() {
        super();
    }

}
