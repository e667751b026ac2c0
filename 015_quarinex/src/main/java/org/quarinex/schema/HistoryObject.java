package org.quarinex.schema;

/**
 * The history of a node.
 */
public class HistoryObject implements java.io.Serializable {
    public HistoryObject() {
        super();
    }

}
