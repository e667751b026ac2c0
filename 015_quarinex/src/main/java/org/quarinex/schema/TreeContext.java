package org.quarinex.schema;

/**
 * The parameters that a node hands on to the nodes below it.
 */
public class TreeContext extends CustomParameter implements java.io.Serializable {
    public TreeContext() {
        super();
    }

}
