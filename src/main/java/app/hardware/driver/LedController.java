/*
 * Accepts LED show requests but does nothing with them.
 */
package app.hardware.driver;

import com.evnetra.LEDManager;

/**
 * LED manager
 */
public class LedController extends LEDManager {

	@Override
	public void show(int id, int colour, int timing) {
	}

}
