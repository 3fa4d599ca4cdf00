/*
 * Polls Switch.connect(105, true) for a raw key code and translates the nine recognised codes into
 * KeyManager constants.
 */
package app.mcu;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.KeyManager;

public class KeyCodeManager extends KeyManager {
	@Override
	protected int getKey() {

		int key = 0;

		// An unlisted positive code becomes 0, while a zero or negative result is returned as it
		// is.
		if ((key = Switch.connect(105, true)) > 0) {
			switch (key) {
				case 63:
					key = KEY_TRIG;
					break;
				case 310:
					key = KEY_L1;
					break;
				case 311:
					key = KEY_R1;
					break;
				case 312:
					key = KEY_L2;
					break;
				case 313:
					key = KEY_R2;
					break;
				case 87:
					key = KEY_F3;
					break;
				case 88:
					key = KEY_F4;
					break;
				case 67:
					key = KEY_F1;
					break;
				case 68:
					key = KEY_F2;
					break;
				default:
					key = 0;
					break;
			}

		}
		return key;
	}
}
