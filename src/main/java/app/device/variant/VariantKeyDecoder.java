/*
 * Turns the result of Switch.connect(105, true) into KeyManager key constants.
 */
package app.device.variant;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.KeyManager;

public class VariantKeyDecoder extends KeyManager{

    @Override
    protected int getKey() {
        int code;
        int keyCode = 0;
        // Positive codes map to the constants below. A positive code that is not listed leaves
        // keyCode at 0, so 64 returns 0.
        if (0 < (code = Switch.connect(105, true))) {
            switch (code) {
            case 67:
                keyCode = KEY_F1;
                break;

            case 68:
                keyCode = KEY_F2;
                break;

            case 87:
                keyCode = KEY_F3;
                break;

            case 88:
                keyCode = KEY_F4;
                break;

            case 63:
                keyCode = KEY_TRIG;
                break;

            // The left and right codes interleave: 310 and 312 give L1 and L2, while 311 and 313
            // give R1 and R2.
            case 310:
                keyCode = KEY_L1;
                break;

            case 312:
                keyCode = KEY_L2;
                break;

            case 311:
                keyCode = KEY_R1;
                break;

            case 313:
                keyCode = KEY_R2;
                break;
            }
        } else {
            // non-positive results are passed through unchanged
            keyCode = code;
        }
        return keyCode;
    }

}
