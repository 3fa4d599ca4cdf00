package com.evnetra;

/**
 * 外部设备开关配置
 */
public abstract class SwitchManager {

	public abstract boolean enable(String name);

	public abstract boolean disable(String name);

	/**
	 * Switch names share the device table, so a switch has the number of its device.
	 * @return the switch number, 0 for an unknown name
	 */
	public static int convertSwitch(String name) {
		return Device.convertDevice(name);
	}
}
