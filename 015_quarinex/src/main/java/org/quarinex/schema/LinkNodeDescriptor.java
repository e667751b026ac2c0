package org.quarinex.schema;

/**
 * Class LinkNodeDescriptor: the tree object fields of a link, so that Castor keeps its node type
 * and rooting on disk.
 */
public class LinkNodeDescriptor extends TreeObjectDescriptor {

    public LinkNodeDescriptor() {
        super();
    }

    public java.lang.Class getJavaClass() {
        return LinkNode.class;
    }

    public java.lang.String getXMLName() {
        return "LinkNode";
    }
}
