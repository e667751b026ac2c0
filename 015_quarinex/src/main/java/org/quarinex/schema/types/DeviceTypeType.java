package org.quarinex.schema.types;

/**
 * The type of a device. Castor writes a value by its name and reads it back with valueOf.
 */
public enum DeviceTypeType {
}
