/*
 * Switches peripheral power by device code. Code 7 goes only through MCU masks, codes 10 and 11
 * set MCU masks before calling Power.enable, and other nonzero codes go to Power.enable directly.
 * Device code 2 is sent to the native library as 3 when enabling and when disabling.
 * getBackupPowerSOC reads Power.getPower(1), and check always answers false.
 */
package app.device.variant;

import app.device.core.McuController;

import com.clouiotech.port.x3a.lib.Power;
import com.evnetra.Device;
import com.evnetra.PowerManager;

public class VariantPowerController extends PowerManager {

    @Override
    public boolean enable(String command) {
        int deviceCode = Device.convertDevice(command);
        // Only 0 is rejected here; negative codes still reach Power.enable.
        if (deviceCode == 0) {
            return false;
        }
        // Enabling code 7 returns true without checking the MCU results.
        if (7 == deviceCode) {
            McuController.getInstance().setLevel(0, 0x100);
            McuController.getInstance().setThreshold(0x100, 0);
        } else {
            if ((10 == deviceCode) || (11 == deviceCode)) {
                // Enable splits the 0x38 mask into 0x10 and 0x28 for setThreshold, while disable
                // passes the whole 0x38.
                McuController.getInstance().setRange(0, 0x38);
                McuController.getInstance().setLevel(0, 0x38);
                McuController.getInstance().setThreshold(0x10, 0x28);
            }
            // The remap comes after the MCU branches, so only the native call sees it: a request
            // for code 2 switches native index 3.
            if (2 == deviceCode) {
                deviceCode = 3;
            }
            if (Power.enable(deviceCode, true) < 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean disable(String command) {
        int deviceCode = Device.convertDevice(command);
        if (deviceCode == 0) {
            return false;
        }
        if (7 == deviceCode) {
            McuController.getInstance().setLevel(0, 0x100);
            // Disabling code 7 returns the threshold call's result, while enabling does not.
            return McuController.getInstance().setThreshold(0, 0x100);
        }
        if ((10 == deviceCode) || (11 == deviceCode)) {
            McuController.getInstance().setRange(0, 0x38);
            McuController.getInstance().setLevel(0, 0x38);
            McuController.getInstance().setThreshold(0x38, 0);
        }
        // This applies the same 2-to-3 remap as enable, so both directions reach the same native
        // index.
        if (2 == deviceCode) {
            deviceCode = 3;
        }
        if (Power.enable(deviceCode, false) < 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean check(String command) {
        return false;
    }

    @Override
    public int getBackupPowerSOC() {
        return Power.getPower(1);
    }
}
