/*
 * Fills one reusable Frame with a command, sub-command and payload. Call begin first to reset the
 * payload length, then the append methods add big-endian values up to the 272-byte payload limit.
 */
package app.mcu;

public class FrameBuilder {

	Frame frame;
	final McuBridge owner;

	public FrameBuilder(McuBridge bridge) {
		owner = bridge;
		frame = new Frame(owner);
	}

	public void begin(byte cmd, byte sub) {
		frame.sync = -86;
		frame.command = cmd;
		frame.subCommand = sub;
		frame.length = 0;
	}

	public boolean appendBytes(byte[] buffer, int offset, int length) {
		// An append that would pass the limit copies nothing and returns false, so the payload is
		// unchanged.
		if (frame.length + length > 272) {
			return false;
		}

		System.arraycopy(buffer, offset, frame.data, frame.length, length);
		frame.length += length;

		return true;
	}

	public boolean appendBytes(byte[] buffer) {
		return appendBytes(buffer, 0, buffer.length);
	}

	public boolean appendInt(int num) {
		byte[] _4bytes = new byte[4];
		// Most significant byte first: 9600 becomes 00 00 25 80.
		_4bytes[0] = (byte) ((num >> 24) & 0xFF);
		_4bytes[1] = (byte) ((num >> 16) & 0xFF);
		_4bytes[2] = (byte) ((num >> 8) & 0xFF);
		_4bytes[3] = (byte) (num & 0xFF);
		return appendBytes(_4bytes);
	}

	public boolean appendShort(short num) {
		byte[] _2bytes = new byte[2];
		_2bytes[0] = (byte) ((num >> 8) & 0xFF);
		_2bytes[1] = (byte) (num & 0xFF);
		return appendBytes(_2bytes);
	}

	public boolean appendByte(byte num) {
		byte[] _1byte = new byte[1];
		_1byte[0] = num;
		return appendBytes(_1byte);
	}

}
