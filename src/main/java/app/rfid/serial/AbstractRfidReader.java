/*
 * Holds the shared state of a framed RFID reader and turns its byte stream into frames. A
 * receiving thread writes into ringBuffer under lock and notifies. processLoop waits on the same
 * lock, cuts whole frames out, checks CRC, then sends tag reports to listener or puts responses in
 * lastFrame and notifies responseLock. A caller that sent a command waits in receiveFrame or
 * receiveFrameById for a frame with the expected class id and MID. Setting running false ends the
 * loop at its next check.
 */
package app.rfid.serial;

import android.util.Log;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.lanletix.rfid.EPCModel;
import com.lanletix.rfid.IAsynchronousMessage;
import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import app.util.Strings;

public abstract class AbstractRfidReader
{
	/**
	 * ReceiveTask holds back a write that would take the buffer past this capacity.
	 */
	public RingBuffer ringBuffer = new RingBuffer(1*1024*1024);//1M
	public byte[] buffer = new byte[1024];
	public long frameCount = 0;
	
	public Object lock = new Object();
	public BaseFrame lastFrame = null;
	public Object responseLock = new Object();
	
	public boolean running = true;
	
	public IAsynchronousMessage listener = null;
	
	/**
	 * When set, the header is 6 bytes and frames must carry macByte.
	 */
	private boolean encrypted = false;
	private Byte macByte = (byte)0;
	
	public void processLoop()
	{
		while(running)
		{
			byte[] arr = null;
			synchronized(lock)
			{
				try
				{
					// frame: header 0xAA, header bytes ending with the U16 data length (big-endian, as on the
					// wire), data, 2 bytes CRC
					int headerLength = 5;
					if (encrypted) 
					{
						headerLength = 6;
					}
					
					// Seven bytes is the smallest frame with a 5-byte header: header and CRC, no
					// data.
					if (ringBuffer.size() < 7)
					{
						lock.wait();
						continue;
					}
					
					// Resynchronises by dropping one byte at a time until 0xAA is at the front.
					if ((ringBuffer.peek(0) & 0xFF) != 0xAA)
					{
						ringBuffer.skip(1);
						continue;
					}
					
					byte[] header = new byte[headerLength];
					// read copies without consuming, so skip(1) on a bad length resumes the search
					// from the next byte.
					ringBuffer.read(header, 0, header.length);
					// For example, last header bytes 0x00 0x14 give 20, so a 5-byte-header frame
					// needs 27 bytes buffered.
					int dataLen = ((header[header.length - 2] & 0xFF) << 8) | (header[header.length - 1] & 0xFF);
					if ((dataLen < 0) || (dataLen > (1 * 1024)))
					{
						ringBuffer.skip(1);
						Log.d("Debug","数据长度错误！");
						continue;
					}

					int totalLength = header.length + dataLen + 2;
					if (ringBuffer.size() < totalLength)
					{
						lock.wait();
						continue;
					}
					// The frame is copied out, then consumed by the skip.
					arr = new byte[totalLength];
					ringBuffer.read(arr, 0, arr.length); //接收帧数据
					ringBuffer.skip(totalLength); //清除容器数据
				}
				catch(Exception ex)
				{
					Log.d("Debug", "处理接收到的数据异常："+ex.getMessage());
				}
			}
			
			if (arr != null)
			{
				BaseFrame frame = new BaseFrame(arr);
				if (frame.CheckCRC())
				{
					if(encrypted&&frame._Serial_Mac!=macByte)
					{
						continue;
					}
					// Frames with _CW_12 "0" are responses and go to lastFrame for receiveFrame,
					// except MIDs 0x80 and 0xA0 outside class 0010, where they answer the HF
					// GetISO14443ASN and GetISO15693SN.
					if (frame._CW._CW_12.equals("0"))
					{
						Log.d("Debug","Recive："+Helper_String.PrintHexString(frame.GetByteData(encrypted)));
						//不是通道注册指令
						if(frame._CW._CW_8_11.equals("0010")||!(frame._CW._CW_MID==((byte)0x80)||frame._CW._CW_MID==((byte)0xA0)))
						{
						
							synchronized (responseLock)
							{
								lastFrame = frame;
								responseLock.notify();
							}
						}
					}
					else
					{
						Log.d("Debug","Recive："+Helper_String.PrintHexString(frame.GetByteData(encrypted)));
						// MIDs 0x00, 0x20 and 0x30 in class 0010 become EPCModel kinds 0, 1 and 2
						// for listener. MID 0x01/0010 and 0x12/0001 are dropped, and frameCount
						// counts each non-response frame with a good CRC.
						if ((frame._CW._CW_MID == (byte)0) && frame._CW._CW_8_11.equals("0010"))
						{
							EPCModel model = new EPCModel(frame._Data, 0);
							Log.d("EPC","接收到：EPC："+model._EPC);
							listener.OutPutEPC(model);
						}
						else if ((frame._CW._CW_MID == (byte)0x20) && frame._CW._CW_8_11.equals("0010"))
						{
							EPCModel model = new EPCModel(frame._Data, 1);
							listener.OutPutEPC(model);
						}
						else if (frame._CW._CW_MID == (byte)0x01 && frame._CW._CW_8_11.equals("0010"))
						{
							
						}
						else if (frame._CW._CW_MID == (byte)0x12 && frame._CW._CW_8_11.equals("0001"))
						{

						}
						else if(frame._CW._CW_MID == (byte)0x30 && frame._CW._CW_8_11.equals("0010"))
						{
							EPCModel model = new EPCModel(frame._Data, 2);
							listener.OutPutEPC(model);
						}
						++frameCount;
					}
				
				}
				else
				{
					Log.d("Debug","CRC异常");
				}
			}
		}
	}
	
	/**
	 * A negative timeOut becomes 3000 ms. If the class name lacks those parts, cid stays empty and
	 * mid stays 0xFF. A match is copied into a new instance of c.
	 */
	public BaseFrame receiveFrame(Class c, int timeOut)
	{
		if (timeOut < 0)
		{
			timeOut = 3000;
		}
		
		BaseFrame frame = null;
		try
		{
			// parts 1 and 2 of the class name give the expected CW_8_11 and CW_MID (hex)
			String[] carr = c.getName().split("_");
			String cid = "";
			byte mid = (byte)0xFF;
			try 
			{
				cid = carr[1];
				byte[] bytes = Helper_String.hexStringToBytes(carr[2]);
				mid = bytes[0];
			}
			catch (Exception ex)
			{}
			
			frame = (BaseFrame)c.newInstance();
		
			synchronized(responseLock)
			{
				// A buffered frame with other ids is discarded, and the wait below goes on for the
				// expected one.
				if (lastFrame != null && (!cid.equals(lastFrame._CW._CW_8_11) || (mid != lastFrame._CW._CW_MID)))
				{
					lastFrame = null;
				}
				if (lastFrame == null)
				{// wait for new frame
					// The wait runs in three slices of timeOut/3 ms. A mismatched frame is dropped
					// and the next slice starts. A timeOut below 3 makes the slice 0, and wait(0)
					// blocks until a notify.
					int limit = 3;
					int waitTimeout = timeOut / limit;
					while (limit-- > 0)
					{
						responseLock.wait(waitTimeout);
						if (lastFrame != null)
						{
							if (!cid.equals(lastFrame._CW._CW_8_11) || (mid != lastFrame._CW._CW_MID))
							{
								lastFrame = null;
							}
							else
							{
								break;
							}
						}
					}
				}
				
				if (lastFrame != null)
				{
					// Clearing lastFrame consumes the response so it is returned once.
					frame._CW = lastFrame._CW;
					frame._Serial_Mac = lastFrame._Serial_Mac;
					frame._Data_Len = lastFrame._Data_Len;
					frame._Data = lastFrame._Data;
					frame._CRC = lastFrame._CRC;
					lastFrame = null;
				}
				else
				{
					frame = null;
				}
			}
		}
		catch(Exception ex)
		{
			Strings.logError(ex, Strings.builder("Receive data exception:"), "Debug");
			frame = null;
		}
		
		return frame;
	}
	
	/**
	 * Matches the same way with the ids given directly and returns a plain BaseFrame rebuilt from
	 * the matched frame's bytes.
	 */
	public BaseFrame receiveFrameById(String cid, byte mid, int timeOut)
	{
		if (timeOut < 0)
		{
			timeOut = 3000;
		}
		
		BaseFrame frame = null;
		try
		{
			synchronized(responseLock)
			{
				if (lastFrame != null && (!cid.equals(lastFrame._CW._CW_8_11) || (mid != lastFrame._CW._CW_MID)))
				{
					lastFrame = null;
				}
				if (lastFrame == null)
				{
					int limit = 3;
					int waitTimeout = timeOut / limit;
					while (limit-- > 0)
					{
						responseLock.wait(waitTimeout);
						if (lastFrame != null)
						{
							if (!cid.equals(lastFrame._CW._CW_8_11) || (mid != lastFrame._CW._CW_MID))
							{
								lastFrame = null;
							}
							else
							{
								break;
							}
						}
					}
				}
				
				if (lastFrame != null)
				{
					frame = new BaseFrame(lastFrame.GetByteData(false));
					lastFrame = null;
				}
			}
		}
		catch(Exception ex)
		{
			Strings.logError(ex, Strings.builder("Receive data exception:"), "Debug");
			frame = null;
		}
		
		return frame;
	}
}
