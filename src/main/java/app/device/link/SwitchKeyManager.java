package app.device.link;

import android.util.Log;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.KeyManager;

public class SwitchKeyManager extends KeyManager {
    @Override
    protected int getKey() {
        // The raw result is logged before any mapping.
        int beep_status = Switch.connect(105, true);
        Log.d("Examplecorp", "KeyManager get key:" + Integer.toString(beep_status));
        if (beep_status > 0) {
            // map raw key codes to key ids
            switch (beep_status) {
                case 0x43: {
                    beep_status = 1;
                    break;
                }
                case 0x44: {
                    beep_status = 2;
                    break;
                }

                case 0x3C: {
                    beep_status = 22;
                    break;
                }
                case 0x3D: {
                    beep_status = 21;
                    break;
                }
                case 0x3E: {
                    beep_status = 32;
                    break;
                }

                default:
                    beep_status = 0;
                    break;
            }
        }

        return beep_status;
    }
}
