/*
 * Drives the indicator light by passing all three show arguments unchanged to LED.led.
 */
package app.device.link;

import com.clouiotech.port.x3a.lib.LED;
import com.evnetra.LEDManager;

public class LedManagerImpl extends LEDManager {
    public LedManagerImpl() {
        super();
    }

    @Override
    public void show(int switchOrReturn, int lightColor, int times) {
        LED.led(switchOrReturn, lightColor, times);
    }
}
