package device;

/**
 * STAND-IN: one port of the handheld's HAL library (cepri.device.utils), over a Line of the
 * port's name. 0 is success, as the callers test; a closed port refuses with -1.
 */
public final class Port {

	private final Line line;
	private boolean open = false;
	private int timeoutMs = 0;

	public Port(String name) {
		line = Line.of(name);
	}

	public synchronized int init() {
		open = true;
		return 0;
	}

	public synchronized int deInit() {
		open = false;
		return 0;
	}

	public synchronized int setTimeOut(int ms) {
		timeoutMs = ms;
		return 0;
	}

	public synchronized int config(int a, int b, int c, int d, int e) {
		line.settings = new int[] { a, b, c, d, e };
		return open ? 0 : -1;
	}

	public int send(byte[] b, int off, int len) {
		if (!isOpen())
			return -1;
		line.write(b, off, len);
		return 0;
	}

	/** Waits up to the last timeout set for bytes. */
	public int recv(byte[] b, int off, int len) {
		if (!isOpen())
			return -1;
		return line.read(b, off, len, timeoutMs);
	}

	public int clearInput() {
		line.clearInput();
		return 0;
	}

	public int clearOutput() {
		line.clearOutput();
		return 0;
	}

	public synchronized boolean isOpen() {
		return open;
	}
}
