package com.zenvotro.vcm.schema;

/**
 * The name of an invited user.
 */
public class Invited extends org.quarinex.schema.InternalND implements java.io.Serializable {
    public Invited() {
        super();
    }

}
