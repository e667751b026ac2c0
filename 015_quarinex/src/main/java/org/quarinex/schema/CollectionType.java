package org.quarinex.schema;

/**
 * A tree node that holds other nodes.
 */
public abstract class CollectionType extends TreeObject implements java.io.Serializable {
    public CollectionType() {
        super();
    }

}
