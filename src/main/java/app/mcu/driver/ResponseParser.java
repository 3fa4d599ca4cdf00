/*
 * Rebuilds one McuFrame from bytes fed one at a time. 0xAA starts a frame, and bytes before the
 * first 0xAA are dropped. Once the length field in bytes 3 and 4 says enough has arrived, the
 * buffer is handed to McuFrame.load.
 */
package app.mcu.driver;

public class ResponseParser
{
	final McuDriver driver;
	
	private byte[] buffer;
	private int length;
	private boolean escaped;
	
	public ResponseParser(McuDriver driver)
	{
		this.driver = driver;
		// the longest frame, 7 + 272 bytes, and one byte more
		buffer = new byte[280];
		reset();
	}
	
	public void reset()
	{
		length = 0;
		escaped = false;
	}
	
	public McuFrame feed(byte b)
	{
		McuFrame m = null;
		// A new 0xAA first tries to load the pending partial frame, then starts over with 0xAA as
		// byte 0.
		if ((byte)0xAA == b)
		{
			if (length > 0)
			{
				m = new McuFrame(driver);
				if (!m.load(buffer, length))
				{
					m = null;
				}
			}
			reset();
			buffer[length++] = b;
		}
		else if (length > 0)
		{
			// 0xFF marks the next byte as escaped, it is stored inverted
			if ((byte)-1 == b)
			{
				escaped = true;
				
			}
			else
			{
				if (escaped)
				{
					buffer[length++] = (byte)(~b);
					escaped = false;
				}
				else
				{
					buffer[length++] = b;
				}
				
				// At 280 bytes the partial frame is dropped and the parser waits for the next
				// 0xAA.
				if (length >= buffer.length)
				{
					reset();
				}
				
				//TODO:应该用更好的方法判断缓存是否有了一个完整的报文
				if (7 <= length)
				{
					// For example, bytes 3 and 4 of 0x00 0x10 give 16, so the frame is complete at
					// 23 bytes. If load fails, the bytes stay and the next byte retries the load.
					int dataLength = (buffer[3] << 8 | (buffer[4] & 0xFF)) & 0xFFFF;
					if(length >= dataLength + 7)
					{
						m = new McuFrame(driver);
						if (m.load(buffer, length))
						{
							reset();
						}
						else
						{
							m = null;
						}
					}
				}
			}
		}
	
		return m;
	}
}
