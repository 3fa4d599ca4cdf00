package cepri.device.utils;

import device.Port;

/**
 * STAND-IN for the handheld HAL's RFID reader port (a native library of the device). Bytes go over the
 * device.Line named "RFID", where a test or the example plays the device.
 */
public class RFID {

	private static final Port PORT = new Port("RFID");

	public static int Init() {
		return PORT.init();
	}

	public static int DeInit() {
		return PORT.deInit();
	}

	public static int SetTimeOut(int unit, int ms) {
		return PORT.setTimeOut(ms);
	}

	public static int Config(int a, int b, int c, int d, int e) {
		return PORT.config(a, b, c, d, e);
	}

	public static int SendData(byte[] buf, int offset, int length) {
		return PORT.send(buf, offset, length);
	}

	/** Waits up to the timeout last set for bytes and returns their count. */
	public static int RecvData(byte[] buf, int offset, int length) {
		return PORT.recv(buf, offset, length);
	}

	public static int ClearRecvCache() {
		return PORT.clearInput();
	}

	public static int ClearSendCache() {
		return PORT.clearOutput();
	}
}
