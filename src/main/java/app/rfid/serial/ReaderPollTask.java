/*
 * Runs the reader's processLoop on a pool thread until running turns false.
 */
package app.rfid.serial;

class ReaderPollTask implements Runnable
{
	final AbstractRfidReader reader;
	
	ReaderPollTask(AbstractRfidReader parent)
	{
		reader = parent;
	}

	@Override
	public void run()
	{
		reader.processLoop();
	}
	
}
