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
				key = 1;
				break;
			case 467:
				key = 2;
				break;
			case 468:
				key = 3;
				break;
			case 469:
				key = 4;
				break;
			case 470:
				key = 22;
				break;
			case 471:
				key = 21;
				break;
			case 472:
				key = 31;
				break;
			case 473:
				key = 32;
				break;
			case 59:
				key = 12;
				break;
			default:
				key = 0;
				break;
			}
		}

		return key;
	}

}
