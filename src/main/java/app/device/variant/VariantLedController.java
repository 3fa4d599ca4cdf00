/*
 * Passes every LED request to the generic LED.led call, whatever the device type.
 */
package app.device.variant;

import com.clouiotech.port.x3a.lib.LED;
import com.evnetra.LEDManager;

public class VariantLedController extends LEDManager{

    @Override
    public void show(int led, int argb, int freq) {
        LED.led(led, argb, freq);
    }
}
