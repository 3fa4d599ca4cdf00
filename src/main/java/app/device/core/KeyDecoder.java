package app.device.core;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.KeyManager;

public class KeyDecoder extends KeyManager{

    @Override
    protected int getKey() {
        int code;
        int keyCode = 0;
        // Switch 105 is polled for a raw key code, and positive codes are mapped to key numbers;
        // for example, 310 becomes 21. A positive code not listed returns 0, the initial value.
        if (0 < (code = Switch.connect(105, true))) {
            switch (code) {
            case 67:
                keyCode = 1;
                break;

            case 68:
                keyCode = 2;
                break;

            case 87:
                keyCode = 3;
                break;

            case 88:
                keyCode = 4;
                break;

            case 63:
                keyCode = 12;
                break;

            case 310:
                keyCode = 21;
                break;

            case 312:
                keyCode = 22;
                break;

            case 311:
                keyCode = 31;
                break;

            case 313:
                keyCode = 32;
                break;
            }
        } else {
            // non-positive results are passed through unchanged
            keyCode = code;
        }
        return keyCode;
    }

}
