/*
 * Checks switch names only: enable and disable return false when SwitchManager.convertSwitch gives
 * 0, and true otherwise, with no further action.
 */
package app.device.manager;

import com.evnetra.SwitchManager;

public class CommonSwitchManager extends SwitchManager {
    @Override
    public boolean enable(String name) {
        if (SwitchManager.convertSwitch(name) == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean disable(String name) {
        if (SwitchManager.convertSwitch(name) == 0) {
            return false;
        }
        return true;
    }
}
