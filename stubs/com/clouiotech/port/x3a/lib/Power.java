package com.clouiotech.port.x3a.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the handheld vendor's power library. It keeps each power line's state and reports
 * the battery levels the device side sets.
 */
public class Power {

	private static final Map<Integer, Boolean> STATES = new HashMap<>();
	private static final Map<Integer, Integer> LEVELS = new HashMap<>();

	public static synchronized int enable(int id, boolean on) {
		STATES.put(id, on);
		return 0;
	}

	public static synchronized int getPower(int battery) {
		return LEVELS.getOrDefault(battery, 0);
	}

	// The device's side

	/** @return the line's last state, null when the SDK never switched it */
	public static synchronized Boolean state(int id) {
		return STATES.get(id);
	}

	public static synchronized void setLevel(int battery, int level) {
		LEVELS.put(battery, level);
	}
}
