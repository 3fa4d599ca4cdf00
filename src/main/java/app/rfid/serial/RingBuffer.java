/*
 * A fixed-size circular byte queue with read and write positions and a count of bytes held. read
 * copies without consuming, and callers follow it with skip. No method synchronizes; the reader
 * uses it only under its lock.
 */
package app.rfid.serial;

public class RingBuffer
{
	private byte[] data = null;
	private int count = 0;
	private int readPos = 0;
	private int writePos = 0;
	
	public RingBuffer(int capacity)
	{
		count = 0;
		readPos = 0;
		writePos = 0;
		data = new byte[capacity];
	}
	
	public int size()
	{
		return count;
		
	}
	
	public byte peek(int index) throws Exception
	{
		if(index < count)
		{
			// Wraps the index: with capacity 8, readPos 6 and index 3, position 9 becomes data[1].
			return (readPos + index) < data.length ? data[readPos + index] : data[(readPos + index) - data.length];
			
		}
		else
		{
			throw new Exception ("Ring buffer is unusual, index overflow");
		}
	}
	
	public void skip(int n)
	{
		// Skipping all held bytes or more empties the queue and rewinds both positions to 0.
		if(n >= count)
		{
			count = 0;
			readPos = 0;
			writePos = 0;
			
		}
		else
		{
			if ((readPos + n) >= data.length)
			{
				readPos = (readPos + n) - data.length; 
			}
			else
			{
				readPos += n; 
			}
			
			count = count - n;
		}
	}
	
	public void write(byte[] buff, int offset, int n)
	{
		// A write larger than the free space stores nothing.
		if ((data.length - count) >= n)
		{
			if ((writePos + n) < data.length)
			{
				System.arraycopy(buff, offset, data, writePos, n); 
				writePos += n; 
				count += n; 
			}
			else
			{
				// Example: capacity 8, writePos 6, n 4 gives rightCount 2 and leftCount 2. Bytes
				// go to 6-7 and 0-1, and writePos ends at 2.
				int rightCount = (writePos + n) - data.length; 
				int leftCount = n - rightCount; 
				System.arraycopy(buff, offset, data, writePos, leftCount); 
				writePos = 0;
				offset += leftCount; 
				count += leftCount; 
				if (rightCount != 0) 
				{
					System.arraycopy(buff, offset, data, writePos, rightCount); 
				}
				
				writePos += rightCount; 
				count += rightCount; 
			}
		}
	}
	
	public void read(byte[] buff, int offset, int n) throws Exception
	{
		// Mirrors write's split across the end but leaves readPos and count unchanged.
		if (n <= count)
		{
			if ((readPos + n) < data.length)
			{
				System.arraycopy(data, readPos, buff, offset, n);
			}
			else
			{
				int rightCount = (readPos + n) - data.length; 
				int leftCount = n - rightCount;
				System.arraycopy(data, readPos, buff, offset, leftCount); 
				offset += leftCount;
				if (rightCount != 0) 
				{
					System.arraycopy(data, 0, buff, offset, rightCount);
				}
				
			}
		}
		else
		{
			throw new Exception ("Ring buffer is unusual, read length is greater than the length of the data");
		}
	}
}
