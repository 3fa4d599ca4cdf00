/*
 * Turns a key value read from Switch.connect into one of KeyManager's key ids, logging each raw
 * value.
 */
package app.device.link;

import android.util.Log;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.KeyManager;

public class SwitchKeyManager extends KeyManager {
    @Override
    protected int getKey() {
        int keyCode = Switch.connect(105, true);
        Log.d("Examplecorp", "KeyManager get key:" + Integer.toString(keyCode));
        // Only positive raw values are translated, and zero or negative values are returned
        // unchanged.
        if (keyCode > 0) {
            // map raw key codes to key ids
            switch (keyCode) {
                case 0x43: {
                    keyCode = KEY_F1;
                    break;
                }
                case 0x44: {
                    keyCode = KEY_F2;
                    break;
                }

                // 0x3C gives KEY_L2 and 0x3D gives KEY_L1. Any positive code not listed, for
                // example 0x40, becomes 0.
                case 0x3C: {
                    keyCode = KEY_L2;
                    break;
                }
                case 0x3D: {
                    keyCode = KEY_L1;
                    break;
                }
                case 0x3E: {
                    keyCode = KEY_R2;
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
