/*
 * Serves an MCU data snapshot as a read-only link. Open requests the data and keeps the reply,
 * read copies from it, and close tells the MCU to stop. xfer passes raw requests to the bridge.
 */
package app.mcu;

import com.evnetra.Link;

public class SensorLink extends Link {

	byte[] data = null;

	@Override
	public boolean open(String params) {
		try {
			data = McuBridge.getInstance().readData(true);
		} catch (Exception e) {
			data = null;
		}
		// Open succeeds only if a reply arrived within readData's 3 s wait.
		if (null != data) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void close() {
		try {
			McuBridge.getInstance().readData(false);
		} catch (Exception e) {
		}
	}

	@Override
	public int write(byte[] buffer, int offset, int len) {
		return 0;
	}

	@Override
	public int read(byte[] buffer, int offset, int len) {
		if (null == buffer) {
			return -1;
		}

		if (offset + len > buffer.length) {
			return -2;
		}

		if (null == data) {
			return 0;
		}

		int size = len;
		if (size > data.length) {
			size = data.length;
		}

		// Each read copies from the start of the snapshot, so repeated reads return the same
		// bytes.
		System.arraycopy(data, 0, buffer, offset, size);
		return size;
	}

	@Override
	public void clear_input() {
	}

	@Override
	public void clear_output() {
	}

	/**
	 * Sends the range as a raw MCU request. Returns the reply payload, or null when the range
	 * passes 272 bytes or no reply arrives within 3 s.
	 */
	@Override
	public byte[] xfer(byte[] buffer, int offset, int length) {
		if (null == buffer) {
			return null;
		}

		if (offset + length > buffer.length) {
			return null;
		}

		try {
			return McuBridge.getInstance().transferRaw(buffer, offset, length);
		} catch (Exception e) {
			return null;
		}
	}

}
