package app.hardware.driver;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.KeyManager;

public class KeyMapper extends KeyManager {
	@Override
	protected int getKey() {
		int key = 0;

		// Translate raw key codes from the switch driver into KeyManager codes
		if ((key = Switch.connect(105, true)) > 0) {
			// Only the listed codes are translated; any other positive code returns 0. A driver
			// result of 0 or less is returned as it is (negative: no key held).
			switch (key) {
			case 466:
				key = KEY_F1;
				break;
			case 467:
				key = KEY_F2;
				break;
			case 468:
				key = KEY_F3;
				break;
			case 469:
				key = KEY_F4;
				break;
			case 470:
				key = KEY_L2;
				break;
			case 471:
				key = KEY_L1;
				break;
			case 472:
				key = KEY_R1;
				break;
			case 473:
				key = KEY_R2;
				break;
			case 59:
				key = KEY_TRIG;
				break;
			default:
				key = 0;
				break;
			}
		}

		return key;
	}

}
