/*
 * Validates switch names through SwitchManager.convertSwitch and rejects id 0. For id 102 it also
 * turns the signal of the SCAN link, fetched from Adapt's link manager, on or off.
 */
package app.device.link;

import com.evnetra.Adapt;
import com.evnetra.SwitchManager;

public class SwitchManagerImpl extends SwitchManager {
    @Override
    public boolean enable(String name) {
        int id = SwitchManager.convertSwitch(name);
        if (id == 0) {
            return false;
        }
        // 102 is the scanner switch
        if (102 == id) {
            ((ScannerLink) Adapt.getLinkmanagerInstance().getLink("SCAN")).signal(true);
        }
        return true;
    }

    @Override
    public boolean disable(String name) {
        int id = SwitchManager.convertSwitch(name);
        if (id == 0) {
            return false;
        }
        // disable mirrors enable, passing false to signal for id 102. Other valid ids simply
        // return true.
        if (102 == id) {
            ((ScannerLink) Adapt.getLinkmanagerInstance().getLink("SCAN")).signal(false);
        }
        return true;
    }
}
