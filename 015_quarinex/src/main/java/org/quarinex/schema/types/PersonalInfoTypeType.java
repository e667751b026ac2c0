package org.quarinex.schema.types;

/**
 * The kind of personal information a user node holds. Castor writes a value by its name and reads it back with valueOf.
 */
public enum PersonalInfoTypeType {
    VC
}
