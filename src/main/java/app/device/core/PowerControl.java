/*
 * Switches device power through the Power library and, for devices 7, 10 and 11, also sends MCU
 * level, range and threshold values. Devices 13 and 14 exclude each other and both need rail 15.
 * The three flags record which of those rails this instance has switched on, so switching follows
 * these flags rather than any state read back from Power.
 */
package app.device.core;

import com.clouiotech.port.x3a.lib.Power;
import com.evnetra.Device;
import com.evnetra.PowerManager;

public class PowerControl extends PowerManager {

	private boolean rail13Enabled = false;
	private boolean rail14Enabled = false;
	private boolean rail15Enabled = false;

	@Override
	public boolean enable(String deviceName) {

		int deviceId;
		deviceId = Device.convertDevice(deviceName);
		if (deviceId == 0)
			return false;

		if (7 == deviceId) {
			// Device 7 only gets MCU settings; their results are ignored, it returns true, and
			// Power is not called.
			McuController.getInstance().setLevel(0, 256);
			McuController.getInstance().setThreshold(256, 0);
			return true;
		} else if (10 == deviceId || 11 == deviceId) {
			// Devices 10 and 11 get MCU settings and then continue to Power.enable like the other
			// devices.
			McuController.getInstance().setRange(0, 56);
			McuController.getInstance().setLevel(0, 56);
			McuController.getInstance().setThreshold(16, 40);
		}

		/* devices 13 and 14 exclude each other */
		if (13 == deviceId && rail14Enabled) {
			// The other rail is switched off first; if that fails, the call stops before anything
			// else changes.
			if (Power.enable(14, false) < 0) {
				return false;
			}
			rail14Enabled = false;
		}
		if (14 == deviceId && rail13Enabled) {
			if (Power.enable(13, false) < 0) {
				return false;
			}
			rail13Enabled = false;
		}

		if (Power.enable(deviceId, true) < 0) {
			return false;
		}
		
		
		if (14 == deviceId) {
			rail14Enabled = true;
		}
		if (13 == deviceId) {
			rail13Enabled = true;
		}

		/* device 13 or 14 also needs rail 15 */
		if ((13 == deviceId || 14 == deviceId) && !rail15Enabled) {
			// Rail 15 comes on 100 ms after the device rail, and only if this instance has not
			// already enabled it.
			try { Thread.sleep(100); } 
			catch (InterruptedException e) { e.printStackTrace(); }
			if (Power.enable(15, true) < 0) {
				return false;
			}
			rail15Enabled = true;
		}
		
		return true;
	}

	@Override
	public boolean disable(String deviceName) {
		
		int deviceId;
		deviceId = Device.convertDevice(deviceName);
		if (deviceId == 0)
			return false;
	 
		if (7 == deviceId) {
			McuController.getInstance().setLevel(0, 256);
			// Disabling device 7 returns the setThreshold result and leaves Power alone.
			return McuController.getInstance().setThreshold(0, 256);
		} else if (10 == deviceId || 11 == deviceId) {
			McuController.getInstance().setRange(0, 56);
			McuController.getInstance().setLevel(0, 56);
			McuController.getInstance().setThreshold(56, 0);
		}
		
		/* rail 15 goes off with device 13 or 14 when the other of them is off */
		if ((13 == deviceId && !rail14Enabled) || (14 == deviceId && !rail13Enabled)) {
			// Rail 15 goes off before the device rail, followed by a 100 ms pause, the reverse of
			// the order used in enable.
			if (Power.enable(15, false) < 0) {
				return false;
			}
			rail15Enabled = false;
			try { Thread.sleep(100); } 
			catch (InterruptedException e) { e.printStackTrace(); }
		}

		if (Power.enable(deviceId, false) < 0) {
			return false;
		}
		
		if (13 == deviceId) {
			rail13Enabled = false;
		}
		if (14 == deviceId) {
			rail14Enabled = false;
		}
		
		return true;
	}

	@Override
	public boolean check(String deviceName) {

		// Always reports false, whatever the device.
		return false;
	}

	@Override
	public int getBackupPowerSOC() {
		
		return Power.getPower(1);
	}

}
