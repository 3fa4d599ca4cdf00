/*
 * Power manager that performs no power actions. enable and disable return false only for names
 * that Device.convertDevice maps to 0, check always returns false, and the battery level is always
 * 0.
 */
package app.device.manager;

import com.evnetra.Device;
import com.evnetra.PowerManager;

public class NullPowerManager extends PowerManager {

    @Override
    public boolean enable(String name) {
        if (Device.convertDevice(name) == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean disable(String name) {
        if (Device.convertDevice(name) == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean check(String name) {
        return false;
    }

    @Override
    public int getBackupPowerSOC() {
        return 0;
    }
}
