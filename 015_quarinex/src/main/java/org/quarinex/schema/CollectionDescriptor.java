package org.quarinex.schema;

/**
 * Class CollectionDescriptor: the tree object fields of a plain collection, so that Castor keeps its node type
 * and rooting on disk.
 */
public class CollectionDescriptor extends TreeObjectDescriptor {

    public CollectionDescriptor() {
        super();
    }

    public java.lang.Class getJavaClass() {
        return Collection.class;
    }

    public java.lang.String getXMLName() {
        return "Collection";
    }
}
