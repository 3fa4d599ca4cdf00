package com.clouiotech.port.x3a.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the handheld vendor's switch library. It keeps each switch's state; switch 105 is
 * the key poll: the raw code of the held key, or -1 when none is held. The device side holds and
 * releases keys and reads the switches back.
 */
public class Switch {

	private static final Map<Integer, Boolean> STATES = new HashMap<>();
	private static int heldKey = -1;

	public static synchronized int connect(int id, boolean on) {
		if (id == 105)
			return heldKey;
		STATES.put(id, on);
		return 0;
	}

	// The device's side

	public static synchronized void hold(int rawCode) {
		heldKey = rawCode;
	}

	public static synchronized void release() {
		heldKey = -1;
	}

	/** @return the switch's last state, null when the SDK never set it */
	public static synchronized Boolean state(int id) {
		return STATES.get(id);
	}
}
