/*
 * Switches power for a named device through the Power driver and reads the backup battery charge.
 * enable and disable both map the name to a device code, return false for code 0, remap code 8 to
 * 9, and return false when the driver result is negative. check always returns false.
 */
package app.hardware.driver;

import com.clouiotech.port.x3a.lib.Power;
import com.evnetra.Device;
import com.evnetra.PowerManager;

public class PowerControl extends PowerManager {

	@Override
	public boolean enable(String param) {
		int device = 0;

		if ((device = Device.convertDevice(param)) == 0)
			return false;

		// device 8 is powered through power line 9
		if (8 == device)
			device = 9;

		if (Power.enable(device, true) < 0)
			return false;

		return true;
	}

	@Override
	public boolean disable(String param) {
		int device = 0;

		if ((device = Device.convertDevice(param)) == 0)
			return false;

		// device 8 is powered through power line 9
		if (8 == device)
			device = 9;

		if (Power.enable(device, false) < 0)
			return false;

		return true;
	}

	@Override
	public boolean check(String param) {
		return false;
	}

	@Override
	public int getBackupPowerSOC() {
		return Power.getPower(0);
	}

}
