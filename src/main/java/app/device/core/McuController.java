/*
 * A singleton that drives one serial line to a microcontroller, carrying three virtual serial
 * ports and command request/reply exchanges over it. The constructor starts a background thread
 * that wakes every few milliseconds, reads bytes, parses them into frames and dispatches them.
 * Command 26 data frames go into per-port receive queues, and command 10 replies go to the single
 * pending transaction. The same thread sends the pending request and drains up to 64 bytes per
 * port from the transmit queues each cycle. Callers use writeSerial/readSerial on the queues and
 * the command methods through transact, which admits one request at a time.
 */
package app.device.core;

import android.util.Log;

import com.clouiotech.port.x3a.lib.Serial;
import com.util.ByteQueue;

import java.io.File;
import java.io.IOException;

public class McuController extends Thread {

	/**
	 * SerialLink opens this same device file directly and calls closeSerial first, so the two
	 * never use the line together.
	 */
	private static final File devicePath = new File("/dev/ttyMT1");
	private static McuController instance = null;
	/**
	 * Null after closeSerial or a failed open; the run loop skips its cycles while it is null.
	 */
	private Serial serial = null;

	/* buffers of serial ports */
	private Object[] txLocks = new Object[3];
	private Object[] rxLocks = new Object[3];
	private ByteQueue[] rxQueues = new ByteQueue[3];
	private ByteQueue[] txQueues = new ByteQueue[3];
	/**
	 * Per-port pause in ms after sending a full 64-byte frame; starts at 5 and is recomputed by
	 * configureSerial when loopback is set.
	 */
	private int[] frameTimes = new int[3];

	/* frame transaction */
	private Object replyLock = new Object();
	private Frame pendingRequest = null;
	private Frame reply = null;
	/**
	 * Set by transact and cleared by run once the request is written, so each request goes out
	 * once even though pendingRequest stays set until a reply or timeout.
	 */
	private boolean waitingReply = false;

	private McuController() {
		
		super();
		for (int i = 0; i < 3; i++) {
			rxLocks[i] = new Object();
			txLocks[i] = new Object();
			// The 1048576-byte capacity is matched by the overflow checks in dispatch and
			// writeSerial.
			rxQueues[i] = new ByteQueue(1048576);
			txQueues[i] = new ByteQueue(1048576);
			frameTimes[i] =  5;
		}

		try {
		   serial = new Serial(devicePath);
		   serial.setOption(230400, 0, 8, 1);
		} catch (Exception e) {
		   Log.e("MCU", "MCU exception： "+e.getMessage());
		}
		// The thread starts even when the port failed to open; reconnect can supply the port
		// later.
		start();

	}
	
	public static synchronized McuController getInstance() {
		if (instance == null) instance =new McuController();
		return instance;
	}
	
	/* reopen the MCU serial port if it has been closed */
	public static synchronized void reconnect() {
		
		if (instance == null) return;
		// Only a closed port is reopened; an open one is left as it is.
		if (instance.serial == null) {
			try {
				instance.serial = new Serial(devicePath);
				instance.serial.setOption(230400, 0, 8, 1);
			} catch (Exception e) {
				Log.e("MCU","MCU 初始化异常： " + e.getMessage());
			}
		}
	}

	public static synchronized void closeSerial() {
		if (instance == null)  return;
		if (instance.serial != null) {
			instance.serial.close();
			instance.serial = null;
		}
	}

	/*
	 * Handle a MCU reply frame received
	 */
	private int dispatch(Frame frame) {

		if (26 == frame.command) {
			/* serial port data */
			if (frame.subcommand == 19
					|| frame.subcommand == 21
					|| frame.subcommand == 23) {

				// Maps subcommands 19, 21 and 23 to ports 0, 1 and 2: 23 - 19 = 4, shifted right
				// by one gives 2. Outgoing port data uses 18, 20 and 22, which the reply branch
				// below excludes.
				int id = (frame.subcommand - 19 & 0xFF) >> 1;

				Object lock = rxLocks[id];
				ByteQueue queue = rxQueues[id];

				try {
					synchronized (lock) {
						// A frame that would overflow the queue is dropped whole, and waiters on
						// the lock are woken only when data is actually queued.
						if (frame.length + queue.count() > 1048576) {
							 Log.e("MCU", "over queue");
						} else {
							queue.enqueue(frame.data, 0, frame.length);
							lock.notify();
						}
					}
				} catch (Exception e) {
					Log.e("MCU","写入缓存数据失败-虚拟串口：" + e.getMessage());
				}
			}
		} else if (10 == frame.command && frame.subcommand != 18
				&& frame.subcommand != 20
				&& frame.subcommand != 22) {

			synchronized (replyLock) {
				// Only a reply whose subcommand matches the pending request is kept; any other
				// command-10 frame is discarded.
				if (pendingRequest != null && pendingRequest.subcommand == frame.subcommand) {
					reply = frame;
					replyLock.notify();
				}
			}
		}

		return 0;
	}

	/*
	 * Send an MCU request, and wait for its reply
	 */
	public Frame transact(Frame request, int timeout) {
		
		final int interval = 10;
		Frame result;

		synchronized (replyLock) {
			// While another transaction is in flight this returns null at once, so the caller sees
			// the same result as a timeout.
			if (pendingRequest != null)  return null;
			pendingRequest = request;
			reply = null;
			waitingReply = true;
		}

		// Polls every 10 ms: a 200 ms timeout allows at most 20 sleeps. Even a timeout of 0 or
		// less still sleeps once.
		while (true) {
			synchronized (replyLock) {
				result = reply;
			}
			if (result != null) break;
			try {  Thread.sleep(interval); } 
			catch (InterruptedException e) {}
			if ((timeout -= interval) <= 0) break;
		}

		// Clearing pendingRequest makes dispatch ignore any reply that arrives after the timeout.
		synchronized (replyLock) {
			reply = null;
			pendingRequest = null;
			waitingReply = false;
		}

		return result;		
	}

	/*
	 * Communication thread
	 */
	@Override
	public void run() {
		
		final int period = 5;  // thread wakeup period
		final int maxFrameLength = 64;  // max. data bytes per frame
		// Shared by reading, encoding the request and encoding port data within one cycle; each
		// use is finished before the next starts.
		byte[] buffer = new byte[1024];
		FrameParser parser = new FrameParser(this);
		Frame frame = new Frame(this);
		Frame pr;
		int[] frameWait = new int[3];

		parser.reset();
		for (int i = 0; i < 3; i++) frameWait[i] = 0;

		// Four fifths of the way from minimum to maximum priority: with Java's 1 and 10 this gives
		// 1 + 9 * 4 / 5 = 8.
		this.setPriority(MIN_PRIORITY + (MAX_PRIORITY - MIN_PRIORITY) * 4 / 5);
		while (!Thread.currentThread().isInterrupted()) {
			
			long startTime = System.nanoTime();
			try { Thread.sleep(period); } 
			catch (InterruptedException e) { }
			// The measured sleep in ms is used to count down frameWait, because the actual sleep
			// can exceed the period.
			long runPeriod = (System.nanoTime() - startTime) / 1000000;  // how long the sleep actually took

			// One read of the field per cycle: closeSerial may clear it while this cycle runs.
			Serial port = serial;
			if (port == null) {
				continue;
			}

			int n;
			// An IOException counts as zero bytes read, so the cycle still goes on to send.
			try { n = port.getInputStream().read(buffer, 0, buffer.length); } 
			catch (IOException e) { n = 0; }

			/* feed the input buffer into frame parser */
			for (int i = 0; i < n; i++) {
				Frame dispatchFrame = parser.feed(buffer[i]);
				if (dispatchFrame != null) {
					dispatch(dispatchFrame);
				}
			}

			pr = null;
			synchronized (replyLock) {
				if (waitingReply) {
					pr = pendingRequest;
					// Clearing the flag here means the request is written only once, however long
					// transact keeps waiting.
					waitingReply = false;
				}
			}

			/* send pending command */
			if (pr != null) {

				int count = pr.encode(buffer, 0);

				if (count > 0) {
					try {
						port.getOutputStream().write(buffer, 0, count);
						port.getOutputStream().flush();
					} catch (IOException e) {
					}
				}
			}

			/* send serial port data */
			for (int i = 0; i < 3; i++) {
				// Counts the pause down without going negative: a wait of 3 with a 5 ms cycle
				// becomes 0, and a wait of 12 becomes 7.
				if (runPeriod > frameWait[i]) frameWait[i] = 0;
				else frameWait[i] -= runPeriod;

				if (frameWait[i] > 0) { // the previous frame is still being sent
					continue;
				}

				int count;

				Object lock = txLocks[i];
				ByteQueue queue = txQueues[i];

				count = 0;
				synchronized (lock) {
					count = queue.count();
					// At most 64 bytes per port per cycle; any remainder stays queued for later
					// cycles.
					if (count > maxFrameLength) count = maxFrameLength;
					if (count > 0)
						try { queue.dequeue(buffer, 0, count); } 
						catch (Exception e) {count = 0;}
				}

				if (count > 0) {
					try {
						Thread.sleep(1);
						frame.header = -86;
						frame.command = 10;
						// Ports 0, 1 and 2 are sent with subcommands 18, 20 and 22.
						frame.subcommand = (byte)(18 + 2 * i);
						frame.length = 0;

						if (frame.length + count <= 272) {
							System.arraycopy(buffer, 0, frame.data, frame.length, count);
							frame.length += count;
						}

						count = frame.encode(buffer, 0);

						port.getOutputStream().write(buffer, 0, count);
						port.getOutputStream().flush();
						// Here count is the encoded length. With frameTimes 5 and 64 encoded
						// bytes, the port waits 5 * 64 / 64 + 1 = 6 ms before its next frame.
						frameWait[i] = frameTimes[i] * count / maxFrameLength + 1;
					} catch (InterruptedException ignore) {} 
					   catch (IOException e) {}

				}
			}
		}
		
	}
	
	/************** mcu common command ****************/
	
	/* get version */
	public int getVersion() {
		Frame request = new Frame(this);
		Frame response;
		
		request.header = -86;
		request.command = 10;
		request.subcommand = 0;
		request.length = 0;

		response = this.transact(request, 200);
		if (response == null) return 0;
		// The first four payload bytes, big-endian; 0 when no reply arrives.
		return 0 | (response.data[0] & 0xFF) << 24 | (response.data[1] & 0xFF) << 16 | (response.data[2] & 0xFF) << 8 | (response.data[3] & 0xFF);
	}
	
	/* configure serial port, includes:
	 * baudrate, data bits, parity, stop bits, loopback, flow control
	 */
	public boolean configureSerial(int comId, int rate, int bits, int stop, int parity, boolean loopback) {
		
		Frame response;
		
		if (comId < 0 || comId > 2) {
			Log.e("MCU", "serial id over range: " + comId);
			return false;
		}
		FrameBuilder builder = new FrameBuilder(this);
		// Ports 0, 1 and 2 are configured with subcommands 4, 6 and 8.
		builder.setHeader((byte)10, (byte)(4 + comId * 2));
		builder.appendInt(rate);
		builder.appendByte((byte)bits);
		builder.appendByte((byte)parity);
		builder.appendByte((byte)stop);
		builder.appendByte(loopback ? (byte)0x01 : (byte)0x00);
		builder.appendByte(loopback ? (byte)(0x01 + 0x02) : (byte)(0x00));
		builder.appendByte((byte)8);
		builder.appendByte((byte)5);
		
		
		response = this.transact(builder.frame, 200);
		// A first payload byte of 0 is treated as success; both queues are then emptied so no data
		// from the old settings remains.
		if (response != null && response.data[0] == 0) {
			synchronized (txLocks[comId]) {
				txQueues[comId].clear();
			}
			synchronized (rxLocks[comId]) {
				rxQueues[comId].clear();
			}
			if (loopback) {
				int size = bits;
				// A stop value of 0 is counted as one stop bit.
				size += (stop == 0 ? 1 : stop);
				size += parity == 0 ? 0 : 1;
				size += 1;
				// Bits per character times 64 characters, in ms: 8 data bits, stop 1 and no parity
				// give 10 bits, and at 9600 that is 1 + 640000 / 9600 = 67 ms.
				frameTimes[comId] =  1 + size * 64 * 1000 / rate;  // 64 is the max data size of one serial frame
			}
			return true;
		}
		
		Log.e("MCU","serial " + comId + " configure error : " + (response != null ? response.data[0] : null));
		return false;
	}
	
	////////////////////////////////////////////////////////////////////
	//: Virtual Serial Port API
	////////////////////////////////////////////////////////////////////

	/* write data to serial port */
	////////////////////////////////////////////////////////////////////
	public int writeSerial(int comId, byte[] data, int offset, int length) {
		
		final int waitTime = 10;
		int timeout = 100;

		if (comId < 0 || comId >= 3) {
			Log.e("MCU", "serial id over: " + comId);
			return -1;
		}

		Object lock = txLocks[comId];
		ByteQueue queue = txQueues[comId];
		while (timeout > 0) {
			int queued = 0;
			synchronized (lock) {
				queued = queue.count();
			}
			// Waits while the data would reach capacity, checking every 10 ms; after 100 ms it
			// gives up and returns -2.
			if (queued + length >=  1048576) {
				try { Thread.sleep(waitTime); } 
				catch (InterruptedException e) {}
				timeout -= waitTime;
			} 
			else {
				synchronized (lock) {
					try {
						queue.enqueue(data, offset, length);
					} catch (Exception e) {
						length = 0;
						continue;
					}
				}
				break;
			}
		}

		if (timeout <= 0) return -2;
		
		return length;
	}
	
	/* read data from serial port */
	public int readSerial(int comId, byte[] data, int offset, int length) {
		
		if (comId < 0 || comId >= 3) {
			Log.e("MCU", "serial id over: " + comId);
			return -1;
		}

		Object lock = rxLocks[comId];
		ByteQueue queue = rxQueues[comId];
		synchronized (lock) {
			int count = queue.count();
			if (count > 0) {
				// Returns at once with up to length bytes, or 0 when nothing is queued; it never
				// waits.
				if (length > count) length = count;
				try {
					queue.dequeue(data, offset, length);
				} catch (Exception e) {
					length = 0;
				}
				return length;
			}
			return 0;
		}
					
	}
			
	/* clear serial receive buffer */
	public void clearSerialInput(int comId) {
		if (comId < 0 || comId >= 3) return;
		Object lock = rxLocks[comId];
		ByteQueue queue = rxQueues[comId];
		synchronized (lock) {
			queue.clear();
		}
	}
	
	/* clear serial transmit buffer */
	public void clearSerialOutput(int comId) {
		if (comId < 0 || comId >= 3) return;
		Object lock = txLocks[comId];
		ByteQueue queue = txQueues[comId];
		synchronized (lock) {
			queue.clear();
		}
	}
	
	/************** infrared PWM **************/
	public boolean configurePwm(int channel, int freq, int duty, boolean enabled) {
		
		Frame response;

		if (channel < 0 || channel >= 2) {
			Log.e("MCU", "pwm id over: " + channel);
			return false;
		}
		FrameBuilder builder = new FrameBuilder(this);
		// PWM channels 0 and 1 use subcommands 14 and 16.
		builder.setHeader((byte)10, (byte)(14 + 2 * channel));
		builder.appendInt(freq);
		builder.appendByte((byte)duty);
		builder.appendByte(enabled ? (byte)0x01 : (byte)0x00);

		response = this.transact(builder.frame, 200);
		if (response != null && response.data[0] == 0)  return true;
		
		Log.e("MCU","pwm " + channel + " configure error ");
		return false;
	}

	
	/* read block, the data is returned only when fill is set */
	public byte[] readBlock(boolean fill) {
		
		byte[] buffer = null;
		Frame response;

		FrameBuilder builder = new FrameBuilder(this);
		builder.setHeader((byte)10, (byte)26);
		builder.appendByte((byte)0x00);
		builder.appendByte(fill ? (byte)0x02 : (byte)0x00);

		// This exchange and sendPayload allow 3000 ms, where the other commands allow 100 or 200.
		response = this.transact(builder.frame, 3000);
		if (response == null) return null;

		if (fill) {
			buffer = new byte[response.length];
			System.arraycopy(response.data, 0, buffer, 0, response.length);
		}
		return buffer;
	}
	
	/* send payload and return the reply data */
	public byte[] sendPayload(byte[] payload, int offset, int size) {

		Frame request = new Frame(this);
		Frame response;

		request.header = -86;
		request.command = 10;
		request.subcommand = 27;
		request.length = 0;

		if (request.length + size <= 272) {
			System.arraycopy(payload, offset, request.data, request.length, size);
			request.length += size;
		}

		response = transact(request, 3000);
		if (response == null) return null;

		byte[] result = new byte[response.length];
		System.arraycopy(response.data, 0, result, 0, response.length);

		return result;
	}
	
	public boolean setRange(int min, int cur) {
		Frame response;
		FrameBuilder builder = new FrameBuilder(this);
		builder.setHeader((byte)10, (byte)10);
		
		// Sends min then cur as big-endian shorts; setLevel sends the same two values in the
		// reverse order.
		builder.appendShort( (short)(min & 0xFFFF));
		builder.appendShort((short) (cur & 0xFFFF));
		
		response = this.transact(builder.frame, 100);
		if (response == null || response.data[0] != 0)
			return false;
		
		return true;
	}
	
	public boolean setLevel(int min,int cur) {
		Frame response;
		FrameBuilder builder = new FrameBuilder(this);
		builder.setHeader((byte)10, (byte)12);
		
		builder.appendShort((short) (cur & 0xFFFF)); 
		builder.appendShort((short) (min & 0xFFFF));
		
		response = this.transact(builder.frame, 100);
		if (response == null || response.data[0] != 0)
			return false;
		
		return true;
	}
	
	public boolean setThreshold(int sysVoltage, int chgCurrent)
	{
		Frame response;
		
		FrameBuilder builder = new FrameBuilder(this);
		builder.setHeader((byte)10, (byte)24);
		
		builder.appendShort((short)(sysVoltage & 0xFFFF));
		builder.appendShort((short)(chgCurrent & 0xFFFF));
		
		response = this.transact(builder.frame, 100);
		if (response == null || response.data[0] != 0) {
			return false;
		}
		
		return true;
	}

}
