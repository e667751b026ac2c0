package org.quarinex.schema.types;

/**
 * The type of a node. Castor writes a value by its name and reads it back with valueOf.
 */
public enum NodeTypeType {
    COLLECTION, ROOTCONTEXT, DEVICE, DOCUMENT, EVENT, USER, MEGAMEETINGCONTEXT, MEETINGCONTEXT, OTHER
}
