/*
 * Abstract TreeObject base for user nodes that adds one VCPersonalInfo reference; it is null until
 * set, and the setter stores the passed object itself.
 */
package org.quarinex.schema;

/**
 * A user node: the user's personal information.
 */
public abstract class UserObject extends TreeObject implements java.io.Serializable {
    private com.zenvotro.vcm.schema.VCPersonalInfo _vcPersonalInfo;

    public UserObject() {
        super();
    }

    public com.zenvotro.vcm.schema.VCPersonalInfo getVCPersonalInfo() { return this._vcPersonalInfo; }
    public void setVCPersonalInfo(com.zenvotro.vcm.schema.VCPersonalInfo vcPersonalInfo) { this._vcPersonalInfo = vcPersonalInfo; }
}
