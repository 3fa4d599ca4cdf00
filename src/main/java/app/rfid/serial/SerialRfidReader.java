/*
 * Serial-port reader. The constructor enables the switch and opens the named link at 115200 8N1.
 * start launches ReceiveTask and ReaderPollTask on the thread pool, send writes a frame, and stop
 * ends both loops and closes the link.
 */
package app.rfid.serial;

import android.util.Log;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.evnetra.Adapt;
import com.evnetra.Link;
import com.util.Helper.Helper_String;
import com.util.Helper.Helper_ThreadPool;

import app.util.Strings;

public class SerialRfidReader extends AbstractRfidReader
{
	Link link = null;
	
	public SerialRfidReader(String portPara)
	{
		try
		{
			// The switch is enabled before opening at 115200 baud. A port that fails to open, or
			// an exception, leaves link null, so start() fails.
			Adapt.getSwitchmanagerInstance().enable(portPara);
			link = Adapt.getLinkmanagerInstance().getLink(portPara);
			if (!link.open("115200:N:8:1")) link = null;
		}
		catch(Exception ex)
		{
			link = null;
			Strings.logError(ex, Strings.builder("Serial port initialization exception:"), "Debug");
		}
	}
	
	/**
	 * Returns false when the port did not open or starting a task throws.
	 */
	public Boolean start()
	{
		try
		{
			if(link != null)
			{
				running = true;
				Helper_ThreadPool.ThreadPool_StartSingle(new ReceiveTask(this));
				Helper_ThreadPool.ThreadPool_StartSingle(new ReaderPollTask(this));
			}
			else
			{
				return false;
			}
		}
		catch (Exception ex)
		{ 
			return false;
		}
		
		return true;
	}
	
	public void stop()
	{
		running = false;
		
		synchronized(lock)
		{
			// Wakes processLoop from lock.wait so it sees running false and exits.
			lock.notifyAll(); //唤醒等待数据的线程
		}

		if( link!=null)
		{
			link.close();
			link=null;
		}
		
	}
	
	public boolean send(BaseFrame df)
	{
		byte[] buff = df.GetByteData(false);
		// Clearing lastFrame first keeps an earlier response from answering this command.
		lastFrame = null;
		String hex = Helper_String.Bytes2String(buff);
		if (buff != null)
		{
			try
			{
				// Any exception from write, including a null link after stop, returns false.
				link.write(buff);
				Log.d("Debug", "Send:"+hex);
				return true;
			}
			catch(Exception ex)
			{
				return false;
			}
		}
		else
		{
			Log.d("Debug", "Send data frame empty");
			return false;
		}
	}
}
