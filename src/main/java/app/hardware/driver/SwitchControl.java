/*
 * Connects or disconnects a named switch through the Switch driver. The name is mapped with
 * SwitchManager.convertSwitch, and false is returned for code 0 or a negative driver result;
 * otherwise the result is true.
 */
package app.hardware.driver;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.SwitchManager;

public class SwitchControl extends SwitchManager {

	@Override
	public boolean enable(String param) {
		int device = 0;

		if ((device = SwitchManager.convertSwitch(param)) == 0)
			return false;

		if (Switch.connect(device, true) < 0)
			return false;

		return true;
	}

	@Override
	public boolean disable(String param) {
		int device = 0;

		if ((device = SwitchManager.convertSwitch(param)) == 0)
			return false;

		if (Switch.connect(device, false) < 0)
			return false;

		return true;
	}

}
