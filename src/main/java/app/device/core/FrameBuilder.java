/*
 * Assembles an outgoing Frame for McuController. setHeader stamps the header byte, command and
 * subcommand and empties the payload. The append methods then copy bytes after it, big-endian for
 * ints and shorts, and refuse anything that would take the payload past 272 bytes.
 */
package app.device.core;

/**
 * This class helps building a frame
 *
 */
public class FrameBuilder {

	final McuController owner;
	/**
	 * Read directly by callers as builder.frame and passed to transact; call setHeader before
	 * appending, since it is what resets length to 0.
	 */
	Frame frame;
	
	public FrameBuilder(McuController owner) {
		super();
		this.owner = owner;
		frame = new Frame(this.owner);
	}
	
	public void setHeader(byte command, byte subcommand) {
		frame.header = -86;
		frame.command = command;
		frame.subcommand = subcommand;
		frame.length = 0;
	}
	
	public boolean append(byte[] data, int offset, int length) {
		// The limit is checked before copying, so a refused append leaves the frame unchanged;
		// with 270 bytes already present, appendInt fails while appendShort still fits.
		if (frame.length + length > 272)
			return false;
		System.arraycopy(data, offset, frame.data, frame.length, length);
		frame.length += length;
		return true;
	}
	
	public boolean append(byte[] data) {
		return append(data, 0, data.length);
	}
	
	public boolean appendInt(int value) {
		byte[] data = new byte[4];
		// Most significant byte first: 0x01020304 is written as 01 02 03 04.
		data[0] = (byte)((value >> 24) & 0xFF);
		data[1] = (byte)((value >> 16) & 0xFF);
		data[2] = (byte)((value >> 8) & 0xFF);
		data[3] = (byte)(value & 0xFF);
		return append(data);
	}
	
	public boolean appendShort(short value) {
		byte[] data = new byte[2];
		data[0] = (byte)((value >> 8) & 0xFF);
		data[1] = (byte)(value & 0xFF);
		return append(data);
	}
	
	public boolean appendByte(byte value) {
		byte[] data = new byte[1];
		data[0] = value;
		return append(data);
	}
	
}
