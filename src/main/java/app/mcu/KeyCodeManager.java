package app.mcu;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.KeyManager;

public class KeyCodeManager extends KeyManager {
	@Override
	protected int getKey() {

		int key = 0;

		// Polls Switch.connect(105, true) for a raw key code. The nine listed codes are
		// translated. Zero, negative and unlisted codes all return 0.
		if ((key = Switch.connect(105, true)) > 0) {
			switch (key) {
				case 63:
					key = 12;
					break;
				case 310:
					key = 21;
					break;
				case 311:
					key = 31;
					break;
				case 312:
					key = 22;
					break;
				case 313:
					key = 32;
					break;
				case 87:
					key = 3;
					break;
				case 88:
					key = 4;
					break;
				case 67:
					key = 1;
					break;
				case 68:
					key = 2;
					break;
				default:
					key = 0;
					break;
			}

		}
		return key;
	}
}
