package app.device.link;

import android.util.Log;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.KeyManager;

public class SwitchKeyManager extends KeyManager {
    @Override
    protected int getKey() {
        // The raw result is logged before any mapping.
        int keyCode = Switch.connect(105, true);
        Log.d("Examplecorp", "KeyManager get key:" + Integer.toString(keyCode));
        if (keyCode > 0) {
            // map raw key codes to key ids
            switch (keyCode) {
                case 0x43: {
                    keyCode = 1;
                    break;
                }
                case 0x44: {
                    keyCode = 2;
                    break;
                }

                case 0x3C: {
                    keyCode = 22;
                    break;
                }
                case 0x3D: {
                    keyCode = 21;
                    break;
                }
                case 0x3E: {
                    keyCode = 32;
                    break;
                }

                default:
                    keyCode = 0;
                    break;
            }
        }

        return keyCode;
    }
}
