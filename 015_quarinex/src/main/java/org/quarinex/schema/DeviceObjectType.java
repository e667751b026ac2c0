/*
 * Holds four plain properties of a device node on top of TreeObject: machine name, domain, IP and
 * device type. They are read and set with no checks, and each is null until it is set.
 */
package org.quarinex.schema;

/**
 * A device node: its machine name, domain, address and type.
 */
public abstract class DeviceObjectType extends TreeObject implements java.io.Serializable {
    private String _machinename;
    private String _domain;
    private String _ip;
    private org.quarinex.schema.types.DeviceTypeType _deviceType;

    public DeviceObjectType() {
        super();
    }

    public String getMachinename() { return this._machinename; }
    public void setMachinename(String machinename) { this._machinename = machinename; }
    public String getDomain() { return this._domain; }
    public void setDomain(String domain) { this._domain = domain; }
    /**
     * The IP address is kept as a string and is neither parsed nor checked here.
     */
    public String getIP() { return this._ip; }
    public void setIP(String ip) { this._ip = ip; }
    public org.quarinex.schema.types.DeviceTypeType getDeviceType() { return this._deviceType; }
    public void setDeviceType(org.quarinex.schema.types.DeviceTypeType deviceType) { this._deviceType = deviceType; }
}
