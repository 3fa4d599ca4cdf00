package app.device.core;

import com.util.Helper.Helper_Protocol;

import java.util.Arrays;

/**
 * One MCU frame: 0xAA, command, subcommand, 2-byte big-endian data length, up to 272 data bytes,
 * 2 check bytes (CRC16_8005 over command through data). After the 0xAA, a 0xAA or 0xFF byte goes
 * out as 0xFF then the byte inverted. The static pack and unpack serve every MCU frame class.
 */
public class Frame {

	final McuController owner;
	public byte header = -86;
	public byte command;
	public byte subcommand;
	public int length = 0;
	public byte[] data = new byte[272];

	public Frame(McuController owner) {
		this.owner = owner;
	}

	/**
	 * Takes an unescaped frame, header included, of exactly len bytes.
	 * @return false when the header, the length or the check is wrong
	 */
	public boolean verify(byte[] buf, int len) {
		byte[] payload = unpack(buf, len);
		if (payload == null)
			return false;
		header = buf[0];
		command = buf[1];
		subcommand = buf[2];
		length = payload.length;
		System.arraycopy(payload, 0, data, 0, length);
		return true;
	}

	/**
	 * @return the count of bytes written at off, 0 when the length is out of range
	 */
	public int encode(byte[] out, int off) {
		return pack(header, command, subcommand, data, length, out, off);
	}

	/**
	 * @return the data of an unescaped frame of exactly len bytes, null when it is not one
	 */
	public static byte[] unpack(byte[] buf, int len) {
		if (len < 7 || buf[0] != -86)
			return null;
		int size = (buf[3] & 0xFF) << 8 | (buf[4] & 0xFF);
		if (size > 272 || len != size + 7)
			return null;
		byte[] crc = Helper_Protocol.CRC16_8005(Arrays.copyOfRange(buf, 1, len - 2), len - 3);
		if (crc[0] != buf[len - 2] || crc[1] != buf[len - 1])
			return null;
		return Arrays.copyOfRange(buf, 5, 5 + size);
	}

	/**
	 * Writes the escaped frame at off.
	 * @return the count of bytes written, 0 when the length is out of range
	 */
	public static int pack(byte header, byte command, byte subcommand, byte[] data, int length, byte[] out, int off) {
		if (length < 0 || length > 272)
			return 0;
		byte[] body = new byte[length + 6];
		body[0] = command;
		body[1] = subcommand;
		body[2] = (byte) (length >> 8);
		body[3] = (byte) length;
		System.arraycopy(data, 0, body, 4, length);
		byte[] crc = Helper_Protocol.CRC16_8005(body, length + 4);
		body[length + 4] = crc[0];
		body[length + 5] = crc[1];
		int pos = off;
		out[pos++] = header;
		for (byte b : body) {
			if (b == -86 || b == -1) {
				out[pos++] = -1;
				out[pos++] = (byte) ~b;
			} else {
				out[pos++] = b;
			}
		}
		return pos - off;
	}
}
