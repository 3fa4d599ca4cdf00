/*
 * LED manager whose show call accepts any arguments and does nothing.
 */
package app.device.manager;

import com.evnetra.LEDManager;

public class NullLedManager extends LEDManager {
    public NullLedManager() {
        super();
    }

    @Override
    public void show(int switchOrReturn, int lightColor, int times) {

    }
}
