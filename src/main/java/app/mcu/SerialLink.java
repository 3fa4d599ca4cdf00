/*
 * Opens the same device as McuBridge directly, without the MCU framing. Open first makes the
 * bridge give up the port, and close hands it back through reopen. Reads and writes go straight to
 * the port's streams and return 0 when the link is not open or an I/O error occurs.
 */
package app.mcu;

import com.clouiotech.port.x3a.lib.Serial;
import com.evnetra.Link;

import java.io.File;
import java.io.IOException;

public class SerialLink extends Link {

	private static final File DEVICE_PATH = new File("/dev/ttyMT1");
	private Serial port = null;

	@Override
	public boolean open(String params) {
		// Uses the same "baud:parity:dataBits:stopBits" form as ChannelLink, but a stop-bit value
		// of 0 becomes 1 and other values pass unchanged.
		String[] parts = params.split(":");
		int baud = Integer.parseInt(parts[0]);
		int dataBits = Integer.parseInt(parts[2]);
		int stopBits = Integer.parseInt(parts[3]);
		if (0 == stopBits) {
			stopBits = 1;
		}

		int parity;
		if (parts[1].equalsIgnoreCase("E") || parts[1].equalsIgnoreCase("EVEN")) {
			parity = 2;
		} else if (parts[1].equalsIgnoreCase("O") || parts[1].equalsIgnoreCase("ODD")) {
			parity = 1;
		} else {
			parity = 0;
		}

		try {
			port = new Serial(DEVICE_PATH);
			if (null == port) {
				return false;
			}
			// The bridge releases the port before the new settings are applied. An IOException
			// runs close, which reopens the bridge's port if this link's port was opened.
			McuBridge.getInstance().closePort();
			port.setOption(baud, parity, dataBits, stopBits);
		} catch (SecurityException e) {
			return false;
		} catch (IOException e) {
			close();
			return false;
		}

		return true;
	}

	@Override
	public void close() {
		if (null == port) {
			return;
		}

		port.close();
		port = null;

		McuBridge.getInstance().reopen();
	}

	@Override
	public int write(byte[] buffer, int offset, int len) {
		if (null == port) {
			return 0;
		}

		try {
			port.getOutputStream().write(buffer, offset, len);
			port.getOutputStream().flush();
		} catch (IOException e) {
			return 0;
		}

		return len;
	}

	@Override
	public int read(byte[] buffer, int offset, int len) {
		if (null == port) {
			return 0;
		}

		try {
			return port.getInputStream().read(buffer, offset, len);
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public void clear_input() {
		if (null == port) {
			return;
		}

		port.flushInput();
	}

	@Override
	public void clear_output() {
	}

	@Override
	public byte[] xfer(byte[] buffer, int offset, int length) {
		return null;
	}

}
