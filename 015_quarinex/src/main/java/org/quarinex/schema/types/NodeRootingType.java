package org.quarinex.schema.types;

/**
 * Where a node stands in the tree. Castor writes a value by its name and reads it back with valueOf.
 */
public enum NodeRootingType {
    ROOT, INTERNALNODE, LEAF
}
