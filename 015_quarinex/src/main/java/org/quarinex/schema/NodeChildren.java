/*
 * Keeps an ordered list of NodeChild names in a Vector, with add, get and remove by index,
 * enumeration and a copied array, as CustomParameter does.
 */
package org.quarinex.schema;

/**
 * The names of the children of a node.
 */
public class NodeChildren implements java.io.Serializable {
    private java.util.Vector _nodeChildList = new java.util.Vector();

    public NodeChildren() {
        super();
    }

    public void addNodeChild(NodeChild vNodeChild) { _nodeChildList.addElement(vNodeChild); }
    public java.util.Enumeration enumerateNodeChild() { return _nodeChildList.elements(); }
    public NodeChild getNodeChild(int index) { return (NodeChild) _nodeChildList.elementAt(index); }
    public NodeChild[] getNodeChild() {
        NodeChild[] mArray = new NodeChild[_nodeChildList.size()];
        _nodeChildList.copyInto(mArray);
        return mArray;
    }
    public int getNodeChildCount() { return _nodeChildList.size(); }
    /**
     * Reads the element before removing it so that it can be returned. A bad index throws from
     * elementAt and leaves the list unchanged.
     */
    public NodeChild removeNodeChild(int index) {
        Object obj = _nodeChildList.elementAt(index);
        _nodeChildList.removeElementAt(index);
        return (NodeChild) obj;
    }
}
