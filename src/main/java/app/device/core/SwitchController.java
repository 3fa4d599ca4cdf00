/*
 * Turns switches on and off by control bit. Bit 7 uses MCU mask 0x4000, bit 101 uses 0x200, and
 * every other nonzero bit goes through Switch.connect.
 */
package app.device.core;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.SwitchManager;

public class SwitchController extends SwitchManager{
	
	@Override
	public boolean enable(String command) {
		int controlBit = SwitchManager.convertSwitch(command);
		if (controlBit == 0) {
			return false;
		}
		// Enable puts the mask in the first setThreshold argument and disable puts it in the
		// second. Both return true without checking the MCU results.
		if (7 == controlBit) {
			McuController.getInstance().setLevel(0, 0x4000);
			McuController.getInstance().setThreshold(0x4000, 0);
			return true;
		}
		if (101 == controlBit) {
			McuController.getInstance().setLevel(0, 0x200);
			McuController.getInstance().setThreshold(0x200, 0);
			return true;
		}
		// Only a negative result from Switch.connect counts as failure.
		if (Switch.connect(controlBit, true) < 0) {
			return false;
		}
        return true;
	}

	@Override
	public boolean disable(String command) {
		int controlBit = SwitchManager.convertSwitch(command);
		if (controlBit == 0) {
			return false;
		}
		if (7 == controlBit) {
			McuController.getInstance().setLevel(0, 0x4000);
			McuController.getInstance().setThreshold(0, 0x4000);
			return true;
		} else if (101 == controlBit) {
			McuController.getInstance().setLevel(0, 0x200);
			McuController.getInstance().setThreshold(0, 0x200);
			return true;
		} else if (Switch.connect(controlBit, false) < 0) {
			return false;
		}
		return true;
	}
}
