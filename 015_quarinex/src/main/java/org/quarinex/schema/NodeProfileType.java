/*
 * Holds the TreeContext of a node's profile as a plain property, null until set. NodeProfile
 * extends this class without change.
 */
package org.quarinex.schema;

/**
 * The profile of a node.
 */
public class NodeProfileType implements java.io.Serializable {
    private TreeContext _treeContext;

    public NodeProfileType() {
        super();
    }

    public TreeContext getTreeContext() { return this._treeContext; }
    public void setTreeContext(TreeContext treeContext) { this._treeContext = treeContext; }
}
