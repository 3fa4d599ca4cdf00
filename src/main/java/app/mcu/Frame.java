package app.mcu;

/**
 * One MCU frame, in the wire format of app.device.core.Frame, which packs and unpacks it.
 */
public class Frame {

	final McuBridge owner;
	public byte sync = -86;
	public byte command;
	public byte subCommand;
	public int length = 0;
	public byte[] data = new byte[272];

	public Frame(McuBridge owner) {
		this.owner = owner;
	}

	/**
	 * Takes an unescaped frame, sync byte included, of exactly len bytes.
	 * @return false when it is not a valid frame
	 */
	public boolean parse(byte[] buf, int len) {
		byte[] payload = app.device.core.Frame.unpack(buf, len);
		if (payload == null)
			return false;
		sync = buf[0];
		command = buf[1];
		subCommand = buf[2];
		length = payload.length;
		System.arraycopy(payload, 0, data, 0, length);
		return true;
	}

	/**
	 * @return the count of bytes written at off, 0 when the length is out of range
	 */
	public int encode(byte[] out, int off) {
		return app.device.core.Frame.pack(sync, command, subCommand, data, length, out, off);
	}
}
