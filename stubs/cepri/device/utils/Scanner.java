package cepri.device.utils;

/**
 * STAND-IN for the handheld HAL's barcode scanner (a native library of the device). The device
 * side presents a barcode, which the running or the next decode returns.
 */
public class Scanner {

	private static boolean open = false;
	private static boolean cancelled = false;
	private static byte[] presented = null;

	public static synchronized int Init() {
		open = true;
		return 0;
	}

	public static synchronized int DeInit() {
		open = false;
		return 0;
	}

	/**
	 * Waits for a presented barcode, a Cancel() or the timeout.
	 * @return the count of barcode bytes copied, 0 when none came, -1 when the scanner is closed
	 */
	public static synchronized int Decode(int timeoutMs, byte[] buf, int offset, int length) {
		if (!open)
			return -1;
		cancelled = false;
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			for (long left = timeoutMs; presented == null && !cancelled && left > 0; left = end - System.currentTimeMillis())
				Scanner.class.wait(left);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (presented == null)
			return 0;
		int n = Math.min(length, presented.length);
		System.arraycopy(presented, 0, buf, offset, n);
		presented = null;
		return n;
	}

	public static synchronized int Cancel() {
		cancelled = true;
		Scanner.class.notifyAll();
		return 0;
	}

	// The device's side

	public static synchronized void present(byte[] barcode) {
		presented = barcode;
		Scanner.class.notifyAll();
	}
}
