/*
 * Switches peripheral power by device code. Code 7 goes only through MCU masks, codes 10 and 11
 * set MCU masks and then call Power.enable, and every other nonzero code goes straight to
 * Power.enable. Backup battery charge comes from Power.getPower(1).
 */
package app.device.core;

import com.clouiotech.port.x3a.lib.Power;
import com.evnetra.Device;
import com.evnetra.PowerManager;

public class PowerController extends PowerManager {

    @Override
    public boolean enable(String command) {
        int deviceCode = Device.convertDevice(command);
        // Only code 0 is rejected here; any other code, negative ones included, carries on.
        if (deviceCode == 0) {
            return false;
        }
        // Code 7 never reaches Power.enable, and enable reports true whatever the MCU calls
        // return.
        if (7 == deviceCode) {
            McuController.getInstance().setLevel(0, 0x100);
            McuController.getInstance().setThreshold(0x100, 0);
        } else {
            if ((10 == deviceCode) || (11 == deviceCode)) {
                // 0x38 is 0x10 plus 0x28. Enable passes these two parts to setThreshold
                // separately, while disable passes all of 0x38 as the first argument.
                McuController.getInstance().setRange(0, 0x38);
                McuController.getInstance().setLevel(0, 0x38);
                McuController.getInstance().setThreshold(0x10, 0x28);
            }
            // Only a negative native result counts as failure.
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
            // Unlike enable, disabling code 7 returns the result of the MCU threshold call.
            return McuController.getInstance().setThreshold(0, 0x100);
        }
        if ((10 == deviceCode) || (11 == deviceCode)) {
            McuController.getInstance().setRange(0, 0x38);
            McuController.getInstance().setLevel(0, 0x38);
            McuController.getInstance().setThreshold(0x38, 0);
        }

        if (Power.enable(deviceCode, false) < 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean check(String command) {
        // Reports false for every command.
        return false;
    }

    @Override
    public int getBackupPowerSOC() {
        return Power.getPower(1);
    }
}
