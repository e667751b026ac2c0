package com.zenvotro.vcm.schema;

/**
 * The name of a hosting user.
 */
public class Hosting extends org.quarinex.schema.InternalND implements java.io.Serializable {
    public Hosting() {
        super();
    }

}
