/*
 * Exposes one of the MCU's three bridged serial channels as a link, passing each operation to the
 * McuBridge singleton with the channel number fixed at construction. Open reconfigures the channel
 * over the bridge, close disables it, and reads and writes go through the bridge's per-channel
 * byte queues.
 */
package app.mcu;

import com.evnetra.Link;

public class ChannelLink extends Link {

	private int channel = -1;

	public ChannelLink(int link_id) {
		channel = link_id;
	}

	@Override
	public boolean open(String params) {
		// Expects "baud:parity:dataBits:stopBits", such as "115200:E:8:1". A short or non-numeric
		// string throws out of open, because parsing happens before the try.
		String[] parts = params.split(":");
		int baud = Integer.parseInt(parts[0]);
		int dataBits = Integer.parseInt(parts[2]);
		// Only a stop-bit value of 2 is passed on as 2; any other value, 1 included, becomes 0.
		int stopBits = 2 == Integer.parseInt(parts[3]) ? 2 : 0;

		int parity;
		if (parts[1].equalsIgnoreCase("E") || parts[1].equalsIgnoreCase("EVEN")) {
			parity = 2;
		} else if (parts[1].equalsIgnoreCase("O") || parts[1].equalsIgnoreCase("ODD")) {
			parity = 1;
		} else {
			parity = 0;
		}

		try {
			// The channel is disabled first, then enabled with the new settings; the second call's
			// result decides the outcome.
			McuBridge.getInstance().configureSerial(channel, 9600, 8, 0, 0, false);
			return McuBridge.getInstance().configureSerial(channel, baud, dataBits, stopBits, parity, true);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void close() {
		try {
			McuBridge.getInstance().configureSerial(channel, 9600, 8, 0, 0, false);
		} catch (Exception e) {
		}
	}

	@Override
	public int write(byte[] buffer, int offset, int len) {
		if (null == buffer) {
			return -1;
		}

		if (offset + len > buffer.length) {
			return -2;
		}

		try {
			return McuBridge.getInstance().writeSerial(channel, buffer, offset, len);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int len) {
		if (null == buffer) {
			return -1;
		}

		if (offset + len > buffer.length) {
			return -2;
		}

		try {
			return McuBridge.getInstance().readSerial(channel, buffer, offset, len);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void clear_input() {
		try {
			McuBridge.getInstance().clearSerialInput(channel);
		} catch (Exception e) {
		}
	}

	@Override
	public void clear_output() {
		try {
			McuBridge.getInstance().clearSerialOutput(channel);
		} catch (Exception e) {
		}
	}

	@Override
	public byte[] xfer(byte[] buffer, int offset, int length) {
		return null;
	}

}
