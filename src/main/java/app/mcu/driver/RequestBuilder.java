/*
 * Builds an outgoing McuFrame. setHeader sets the 0xAA start byte, command and parameter and
 * zeroes the size, then each append copies bytes into frame.data after those already held.
 */
package app.mcu.driver;

public class RequestBuilder
{
	final McuDriver driver;
	
	McuFrame frame;
	
	public RequestBuilder(McuDriver driver)
	{
		this.driver = driver;
		frame = new McuFrame(driver);
	}
	
	public void setHeader(byte cmd, byte param)
	{
		frame.header = (byte)0xAA;
		frame.command = cmd;
		frame.param = param;
		frame.size = 0;
	}
	
	public boolean append(byte[] data)
	{
		int _size = data.length;
		// An append that would take the data past 272 bytes copies nothing and returns false.
		if ((frame.size + _size) > 272)
		{
			return false;
		}
		else
		{
			System.arraycopy(data, 0, frame.data, frame.size, _size);
			frame.size += _size;
			return true;
		}
	}
}
