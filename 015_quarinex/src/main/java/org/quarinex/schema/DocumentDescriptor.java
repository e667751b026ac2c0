package org.quarinex.schema;

/**
 * Class DocumentDescriptor: the tree object fields of a document handle, so that Castor keeps its node type
 * and rooting on disk.
 */
public class DocumentDescriptor extends TreeObjectDescriptor {

    public DocumentDescriptor() {
        super();
    }

    public java.lang.Class getJavaClass() {
        return Document.class;
    }

    public java.lang.String getXMLName() {
        return "Document";
    }
}
