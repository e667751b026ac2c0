package org.quarinex;

import java.net.InetAddress;

import org.quarinex.debug.Log;
import org.quarinex.schema.DeviceObjectType;
import org.quarinex.schema.types.DeviceTypeType;
import org.quarinex.schema.types.NodeRootingType;
import org.quarinex.schema.types.NodeTypeType;

/**
 * Static API for manipulating {@link DeviceObjectType} objects.
 */
public class Devices {

	/**
	 * A static facade for filling in a device type object with the given information and some default values.
	 * @param device The device object to fill in.
	 * @param name The name of the device.
	 * @param domain The domain of this device.
	 * @param ip The IP address of this device as a <code>String</code>.
	 * @param type The type of the device.
	 * @return The given <code>device</code>.
	 */
	public static DeviceObjectType constructDevice(DeviceObjectType device, String name, String domain, String ip, 
														  DeviceTypeType type) {
		try {
			org.quarinex.Defaults.initEntity(device, name, NodeTypeType.DEVICE, NodeRootingType.LEAF);
			name += (domain.equals("")?"":"."+domain);
			device.setMachinename(name);
			device.setDomain(domain);
			device.setIP(ip);
			device.setDeviceType(type);
		} catch (Exception e) { Log.error(e.getMessage()); }
		return device;
	}

	/**
	 * A static facade for filling in a device type object with the given host address. A lookup is done
	 * to find the IP address related to this object.
	 * @param device The device object to fill in.
	 * @param hostaddr The host address.
	 * @param type The type of the device.
	 * @return The given <code>device</code>.
	 */
	public static DeviceObjectType constructDevice(DeviceObjectType device, String hostaddr, DeviceTypeType type) {
		try {
			String ip = InetAddress.getByName(hostaddr).getHostAddress();
			String name = hostaddr;
			String domain = "";
			int i = name.indexOf(".");
			if (i>=0) {
				domain = name.substring(i+1);
				name = name.substring(0, i);
			}
			constructDevice(device, name, domain, ip, type);
		} catch (Exception e) { Log.error(e.getMessage()); throw new IllegalArgumentException(e); }
		return device;
	}
}
