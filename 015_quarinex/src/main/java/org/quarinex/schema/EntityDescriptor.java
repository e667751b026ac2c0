package org.quarinex.schema;

/**
 * Class EntityDescriptor: the tree object fields of a plain tree node, so that Castor keeps its node type
 * and rooting on disk.
 */
public class EntityDescriptor extends TreeObjectDescriptor {

    public EntityDescriptor() {
        super();
    }

    public java.lang.Class getJavaClass() {
        return Entity.class;
    }

    public java.lang.String getXMLName() {
        return "Entity";
    }
}
