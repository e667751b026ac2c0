package org.quarinex.schema;

/**
 * The name of the parent node.
 */
public class ParentObject extends InternalND implements java.io.Serializable {
    public ParentObject() {
        super();
    }

}
