package app.mcu.driver;

import app.device.core.Frame;

/**
 * One MCU frame, in the wire format of app.device.core.Frame, which packs and unpacks it.
 */
public class McuFrame
{
	final McuDriver driver;
	public byte header = -86;
	public byte command;
	public byte param;
	public int size = 0;
	public byte[] data = new byte[272];
	
	public McuFrame(McuDriver driver)
	{
		this.driver = driver;
	}
	
	/**
	 * Takes an unescaped frame, header included, of exactly len bytes.
	 * @return false when it is not a valid frame
	 */
	public boolean load(byte[] buf, int len)
	{
		byte[] payload = Frame.unpack(buf, len);
		if (payload == null)
		{
			return false;
		}
		header = buf[0];
		command = buf[1];
		param = buf[2];
		size = payload.length;
		System.arraycopy(payload, 0, data, 0, size);
		return true;
	}
	
	/**
	 * @return the count of bytes written at off, 0 when the size is out of range
	 */
	public int copyTo(byte[] out, int off)
	{
		return Frame.pack(header, command, param, data, size, out, off);
	}
}
