/*
 * Drives a microcontroller over the "MCU" link. Each request is built as an McuFrame and written
 * whole, and the reply bytes are collected and run through a ResponseParser until one frame comes
 * out. transceive is the only path to the wire, and the busy flag lets one caller at a time write
 * and read; a concurrent caller gets null without sending. GetInformation and UpdateSoft build
 * frames directly, while upgrade packets go through sendCommand, which reduces each reply to a
 * status byte as text.
 */
package app.mcu.driver;

import android.util.Log;

import com.lanletix.mcu.MCU;
import com.evnetra.Adapt;
import com.evnetra.Link;
import com.util.Helper.Helper_String;

import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.Strings;

public class McuDriver extends MCU
{
	private Link link;
	private AtomicBoolean busy;
	
	public McuDriver()
	{
		link = Adapt.getLinkmanagerInstance().getLink("MCU");
		busy = new AtomicBoolean(false);
	}
	
	/**
	 * The payload is a 4-byte big-endian cmd, a 2-byte big-endian length, then data. For cmd -1
	 * the first four bytes are FF FF FF FF. A reply counts only if it carries exactly 5 data bytes
	 * whose first four echo cmd. Its fifth byte is returned as text, which callers test with
	 * endsWith; anything else yields the empty string.
	 */
	private String sendCommand(int cmd, byte[] data)
	{
		RequestBuilder builder = new RequestBuilder(this);
		builder.setHeader((byte)0x0A, (byte)0xFF);
		{
			byte[] da = new byte[4];
			da[0] = (byte)((cmd >> 24) & 0xFF);
			da[1] = (byte)((cmd >> 16) & 0xFF);
			da[2] = (byte)((cmd >> 8) & 0xFF);
			da[3] = (byte)(cmd & 0xFF);
			builder.append(da);
		}
		
		short size = (short)data.length;
		builder.append(new byte[] { (byte)((size >> 8) & 0xFF), (byte)(size & 0xFF) });
		builder.append(data);
		
		McuFrame f = transceive(builder.frame, 3000);
		if (null == f || 5 != f.size)
		{
			return "";
		}
		else if (((f.data[0] & 0xFF) << 24 | (f.data[1] & 0xFF) << 16 | (f.data[2] & 0xFF) << 8 | (f.data[3] & 0xFF)) != cmd)
		{
			return "";
		}
		else
		{
			return Strings.builder("")
				.append(f.data[4])
				.toString();
		}
	}
	
	/**
	 * Copies the request into an 8 KB buffer, writes it, waits about the line time for those
	 * bytes, then polls every 100 ms. A read that yields bytes resets the idle counter. Once bytes
	 * have arrived, the first empty read ends the loop; with nothing received it gives up after
	 * timeout ms. Returns the first frame the parser completes, or null on a failed copy, busy
	 * flag, write error, silence or no complete frame.
	 */
	public McuFrame transceive(McuFrame request, int timeout)
	{
		byte[] buff = new byte[8192];
		int length = request.copyTo(buff, 0);
		if (length <= 0)
		{
			return null;
		}
		else
		{
			byte[] buffRet = null;
			if (busy.compareAndSet(false, true))
			{
				Log.i("CLMCU", Strings.builder("SEND: ")
					.append(Helper_String.Bytes2String(buff, 0, length, " "))
					.toString());
				if (link.write(buff, 0, length) < 0)
				{
					busy.set(false);
				}
				else
				{
					try
					{
						// Allows 11 bits per byte at 230400 baud, in integer math: 20 bytes gives
						// 220000/230400 = 0, so 1 ms; 300 bytes gives 14, so 15 ms.
						Thread.sleep(1 + (11 * 1000 * length / 230400));
					}
					catch (InterruptedException ex)
					{}
					
					long total = 0;
					int lQuant = 0;
					int r = 0;
					int quantum = 100;
					byte[] buf = new byte[1024];
					while(total < timeout)
					{
						try
						{
							Thread.sleep(quantum);
						}
						catch (InterruptedException ez)	
						{}
						
						// Each read appends after the bytes already held, so buf caps a reply at
						// 1024 bytes.
						r = link.read(buf, lQuant, buf.length - lQuant);
						if(r > 0)
						{
							lQuant += r;
							total = 0;
						}
						else
						{
							if(lQuant > 0)
							{	
								break;
							}
						}
						total += quantum;
					}
					
					// The flag is released before parsing because parsing works only on the local
					// copy.
					busy.set(false);
					Log.i("CLMCU", Strings.builder("RECV: ")
						.append(Helper_String.Bytes2String(buf, 0, lQuant, " "))
						.toString());
					if (lQuant > 0)
					{
						buffRet = new byte[lQuant];
						System.arraycopy(buf, 0, buffRet, 0, lQuant);
					}
				}

			}
			
			if (null == buffRet)
			{
				return null;
			}
			else
			{
				// A fresh parser per call means no partial frame carries over from an earlier
				// reply.
				ResponseParser parser = new ResponseParser(this);
				parser.reset();
				for(int i = 0; i < buffRet.length; ++i)
				{
					McuFrame frame = parser.feed(buffRet[i]);
					if (null != frame)
					{
						return frame;
					}
				}
				
				return null;
			}
		}
	}
	
	@Override
	public boolean OpenConnect()
	{
		// Opens at 230400 8N1, the rate the send delay in transceive assumes. The 100 ms pause and
		// input clear drop stale bytes so they are not read as a reply.
		boolean ret = link.open("230400:N:8:1");
		if (ret)
		{
			try
			{
				Thread.sleep(100);
				link.clear_input();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
		}
		
		return ret;
	}
	
	@Override
	public void CloseConnect()
	{
		link.close();
	}
	
	/**
	 * Sends command 0x0A, param 0x00 with no data. Data bytes 1 to 3 are joined with dots, and
	 * when 16 or more bytes came back, bytes 13 to 15 follow a "|". Returns the empty string on no
	 * reply or fewer than 4 bytes.
	 */
	@Override
	public String GetInformation()
	{
		String ret = "";
		McuFrame s = new McuFrame(this);
		s.header = (byte)0xAA;
		s.command = (byte)0x0A;
		s.param = (byte)0x00;
		s.size = 0;
		
		McuFrame d = this.transceive(s, 1000);
		if (null == d)
		{
			ret = "";
		}
		else if(d.size < 4)
		{
			ret = "";
		}
		else
		{
			ret = Strings.builder(d.data[1] + ".").append(d.data[2] + ".").append(d.data[3]).toString();
			if (d.size >= 16)
			{
				ret += ("|" + d.data[13] + "." + d.data[14] + "." + d.data[15]);
			}
		}
		
		return ret;
	}
	
	/**
	 * Reads the whole file, sends an empty packet 0, then the file in 256-byte packets numbered
	 * from 0, then packet -1 as the check. A 600-byte file gives pack_count 3, with sizes 256, 256
	 * and 88. A packet fails on an empty reply or one ending in "1". Returns true only when the -1
	 * reply ends in "0".
	 */
	@Override
	public boolean UpdateSoft(String fullPath)
	{
		boolean bResult = false;
		try
		{
			FileInputStream fs = new FileInputStream(fullPath);
			// The buffer is sized from available(), and the single read fills it.
			byte[] buffer = new byte[fs.available()];
			int lavailable = fs.read(buffer);
			fs.close();
			Log.d("Debug","Upgrade file length:"+lavailable);
			if ( lavailable> 0)
			{
				if (buffer.length >= (100 * 1024 * 1024))
				{
					throw new Exception("File Max not more than 100M!");
				}
				int file_length = buffer.length;
				int iSplit = 256;
				byte[] act_array = new byte[iSplit];
				int pack_count = (file_length % iSplit == 0) ? (file_length / iSplit) : (file_length / iSplit + 1);
				int act_index = 0;

				// start the upgrade with an empty packet 0
				byte[] command = new byte[0];
				String sResult = sendCommand(0, command);
				if (!sResult.endsWith("0"))
				{
					throw new Exception("Upgrade file timeout!");
				}
				for (int i = 0; i < pack_count; i++)
				{
					if (act_index + iSplit <= file_length)
					{
						System.arraycopy(buffer, act_index, act_array, 0, iSplit);
						act_index += iSplit;
					}
					else {
						// Only the short last packet gets its own array; full packets reuse
						// act_array.
						act_array = new byte[file_length - act_index];
						System.arraycopy(buffer, act_index, act_array, 0,act_array.length);
						act_index += file_length - act_index;
					}
					sResult = sendCommand(i, act_array);
					if (sResult == null || sResult.equals(""))
					{
						throw new Exception("Upgrade file timeout!");
					}
					else if (sResult.endsWith("1"))
					{
						throw new Exception("Failed to return to reader!");
					}
				}
				// Crc check
				sResult = sendCommand(-1, command);
				if (sResult.endsWith("0"))
				{
					bResult = true;
					Log.d("Debug", "Upgrade success!");
				}
				else
				{
					Log.d("Debug", "Check failed!");
					bResult = false;
				}
			}
		}
		catch (Exception e)
		{
			Strings.logError(e, Strings.builder("Upgrade Exception:"), "Debug");
		}

		// Sent after success, failure and any exception alike.
		McuFrame s = new McuFrame(this);
		s.header = (byte)0xAA;
		s.command = (byte)0x0A;
		s.param = (byte)0x01;
		s.size = 0;
		this.transceive(s, 3000);
		
		return bResult;
	}
}
