/*
 * Rebuilds frames from the incoming stream one byte at a time. A sync byte starts a frame and an
 * escape byte marks the next byte as inverted. A frame is returned once its declared length has
 * arrived.
 */
package app.mcu;

public class FrameParser {

	final McuBridge owner;
	private byte[] buffer;
	private int length;
	private boolean escaped;

	public FrameParser(McuBridge bridge) {
		owner = bridge;
		// the longest frame, 7 + 272 bytes, and one byte more
		buffer = new byte[280];
		reset();
	}

	public void reset() {
		length = 0;
		escaped = false;
	}

	public Frame feed(byte value) {
		// 0xAA starts a new frame
		if (-86 == value) {
			Frame ret = null;
			if (length > 0) {
				ret = new Frame(owner);
				if (!ret.parse(buffer, length)) {
					ret = null;
				}
			}
			reset();

			buffer[length++] = value;
			return ret;
		} else {
			// Bytes that arrive before the first sync byte are dropped.
			if (length <= 0) {
				return null;
			}
		}

		// 0xFF escapes the next byte, which arrives inverted
		if (-1 == value) {
			escaped = true;
			return null;
		}

		if (escaped) {
			escaped = false;
			buffer[length++] = (byte) (~value & 0xFF);
		} else {
			buffer[length++] = value;
		}

		if (length >= buffer.length) {
			reset();
		}

		if (length >= 7) {
			// The payload length is big-endian in bytes 3 and 4. With 00 05 there, the frame
			// completes at 5 + 7 = 12 bytes.
			int dataLength = ((buffer[3] & 0xFF) << 8 | (buffer[4] & 0xFF)) & 0xFFFF;
			if (length >= dataLength + 7) {
				Frame ret = new Frame(owner);
				if (ret.parse(buffer, length)) {
					reset();
					return ret;
				}
			}
		}

		return null;
	}

}
