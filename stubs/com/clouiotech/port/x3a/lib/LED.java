package com.clouiotech.port.x3a.lib;

/**
 * STAND-IN for the handheld vendor's LED library. It keeps the last call, which the device side
 * reads back as text such as "led(1,255,3)".
 */
public class LED {

	private static String shown = "";

	public static synchronized int led(int a, int b, int c) {
		shown = "led(" + a + "," + b + "," + c + ")";
		return 0;
	}

	public static synchronized int led_k3a(int a, int b, int c) {
		shown = "led_k3a(" + a + "," + b + "," + c + ")";
		return 0;
	}

	// The device's side

	public static synchronized String shown() {
		return shown;
	}
}
