/*
 * Forwards LED requests to the native LED library, using led_k3a on the K3A and K3B device types
 * and the generic led call on every other type.
 */
package app.device.core;

import com.clouiotech.port.x3a.lib.LED;
import com.evnetra.Adapt;
import com.evnetra.LEDManager;

public class LedController extends LEDManager{

    @Override
    public void show(int led, int argb, int freq) {
        if (Adapt.getDeviceType() == Adapt.DEVICE_TYPE_K3A || Adapt.getDeviceType() == Adapt.DEVICE_TYPE_K3B) {
            LED.led_k3a(led, argb, freq);
        } else {
            LED.led(led, argb, freq);
        }
    }
}
