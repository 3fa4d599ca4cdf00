/*
 * Moves bytes from the reader's link into its ring buffer until running turns false, notifying
 * processLoop after each write.
 */
package app.rfid.serial;

import android.util.Log;

import app.util.Strings;

class  ReceiveTask implements Runnable
{
	final SerialRfidReader reader;
	
	ReceiveTask(SerialRfidReader parent)
	{
		reader = parent;
	}

	@Override
	public void run()
	{
		Log.d("Debug","---The receiving thread has been started---");
		int read =1;
		while (reader.running)
		{
			try
			{
				// Pauses 5 ms only after an empty read, so an idle link is not polled in a tight
				// loop.
				if (read<=0)
				{
					Thread.sleep(5);
				}
				read = reader.link.read(reader.buffer, 0, reader.buffer.length);
				if(read > 0)
				{
					synchronized(reader.lock)
					{
						// While the chunk would not fit in 1 MB, waits in 10 s slices, releasing
						// lock so processLoop can drain the buffer.
						while ((read + reader.ringBuffer.size()) > (1 * 1024 * 1024))
						{
							reader.lock.wait(1000*10);
						}
						
						reader.ringBuffer.write(reader.buffer, 0, read);
						reader.lock.notify();
					}
				}
			}
			catch(Exception ex)
			{
				try
				{
					// After any exception, pauses 5 s before trying again.
					Thread.sleep(1000*5);
				} 
				catch (InterruptedException e)
				{}
				
				Strings.logError(ex, Strings.builder("StartReceive()："), "Debug");
			}
		}
		Log.d("Debug","The receiving thread is over...");
	}
}
