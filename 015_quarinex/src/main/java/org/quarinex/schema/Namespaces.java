package org.quarinex.schema;

/**
 * The namespaces of a node, each a name and the path it stands for.
 */
public class Namespaces extends CustomParameter implements java.io.Serializable {
    public Namespaces() {
        super();
    }

}
