package device;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN: the wires between the handheld and one of its devices (a serial device file or a HAL
 * port), which this machine lacks. The SDK's side writes and reads through the vendor stand-ins;
 * a test or the example plays the device through takeSent and feed.
 */
public final class Line {

	private static final Map<String, Line> LINES = new HashMap<>();

	private final ArrayDeque<Byte> toDevice = new ArrayDeque<>();
	private final ArrayDeque<Byte> toHost = new ArrayDeque<>();

	/** The last line settings the SDK gave, as it passed them. */
	public volatile int[] settings = new int[0];

	public static synchronized Line of(String name) {
		return LINES.computeIfAbsent(name, n -> new Line());
	}

	// The SDK's side

	public synchronized void write(byte[] b, int off, int len) {
		for (int i = off; i < off + len; i++)
			toDevice.add(b[i]);
		notifyAll();
	}

	/**
	 * Waits up to waitMs for the first byte, then takes what has arrived.
	 * @return the count of bytes taken, 0 when none came
	 */
	public synchronized int read(byte[] b, int off, int len, long waitMs) {
		long end = System.currentTimeMillis() + waitMs;
		try {
			for (long left = waitMs; toHost.isEmpty() && left > 0; left = end - System.currentTimeMillis())
				wait(left);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		int n = 0;
		while (n < len && !toHost.isEmpty())
			b[off + n++] = toHost.poll();
		return n;
	}

	public synchronized int available() {
		return toHost.size();
	}

	public synchronized void clearInput() {
		toHost.clear();
	}

	public synchronized void clearOutput() {
		toDevice.clear();
	}

	// The device's side

	/**
	 * Waits up to waitMs for bytes from the SDK.
	 * @return all bytes sent so far and not yet taken, empty when none came
	 */
	public synchronized byte[] takeSent(long waitMs) {
		long end = System.currentTimeMillis() + waitMs;
		try {
			for (long left = waitMs; toDevice.isEmpty() && left > 0; left = end - System.currentTimeMillis())
				wait(left);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		byte[] b = new byte[toDevice.size()];
		for (int i = 0; i < b.length; i++)
			b[i] = toDevice.poll();
		return b;
	}

	/** Bytes the device sends to the SDK. */
	public synchronized void feed(byte[] b) {
		for (byte value : b)
			toHost.add(value);
		notifyAll();
	}
}
