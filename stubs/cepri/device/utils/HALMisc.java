package cepri.device.utils;

/**
 * STAND-IN for the handheld HAL's routing of the RFID and PSAM lines (a native library of the
 * device). It keeps the routing the SDK sets; the device side reads it back and fits the UHF
 * module.
 */
public class HALMisc {

	private static int dev = 0;
	private static int psamSlot = 0;
	private static int rfidRoute = 0;
	private static boolean uhfFitted = true;

	public static synchronized int setDev(int n) {
		dev = n;
		return 0;
	}

	public static synchronized int connectPSAM(int slot) {
		psamSlot = slot;
		return 0;
	}

	public static synchronized int connectRFID(int n) {
		rfidRoute = n;
		return 0;
	}

	public static synchronized boolean isUHFExist() {
		return uhfFitted;
	}

	// The device's side

	public static synchronized int dev() {
		return dev;
	}

	public static synchronized int psamSlot() {
		return psamSlot;
	}

	public static synchronized int rfidRoute() {
		return rfidRoute;
	}

	public static synchronized void fitUHF(boolean fitted) {
		uhfFitted = fitted;
	}
}
