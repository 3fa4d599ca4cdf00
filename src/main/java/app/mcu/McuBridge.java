/*
 * Runs one background thread that owns the MCU serial port and shares it between three byte-stream
 * channels and single request/reply commands. writeSerial fills per-channel transmit queues, which
 * the thread drains into command-10 frames of at most 64 bytes, paced per channel. Channel data
 * pushed by the MCU lands in receive queues that readSerial drains without blocking. Command
 * methods build a frame and hand it to request; the thread sends it once, and dispatch matches the
 * reply by sub-command. Only one request can be outstanding at a time.
 */
package app.mcu;

import android.util.Log;

import app.util.Strings;
import com.clouiotech.port.x3a.lib.Serial;
import com.util.ByteQueue;

import java.io.File;
import java.io.IOException;

public class McuBridge extends Thread {

	private static final File DEVICE = new File("/dev/ttyMT1");
	private static final int QUEUE_CAP = 1024 * 1024;
	private static McuBridge instance = null;
	private Serial port = null;
	/**
	 * txLocks[i] guards txQueues[i] and rxLocks[i] guards rxQueues[i]. Every queue access
	 * must hold its matching lock.
	 */
	private Object[] txLocks = new Object[3];
	private Object[] rxLocks = new Object[3];
	private ByteQueue[] rxQueues = new ByteQueue[3];
	private ByteQueue[] txQueues = new ByteQueue[3];
	/**
	 * Per-channel time in ms to send 64 bytes, used to pace transmit frames. It is 5 until
	 * configureSerial sets it.
	 */
	private int[] timeouts = new int[3];
	private Object lock = new Object();
	/**
	 * The request awaiting a reply, the reply once dispatch finds it, and whether run still has to
	 * send the request; all three are read and written under lock.
	 */
	private Frame pendingRequest = null;
	private Frame response = null;
	private boolean waiting = false;

	private McuBridge() {
		for (int i = 0; i < 3; i++) {
			rxLocks[i] = new Object();
			txLocks[i] = new Object();
			rxQueues[i] = new ByteQueue(QUEUE_CAP);
			txQueues[i] = new ByteQueue(QUEUE_CAP);
			timeouts[i] = 5;
		}

		try {
			port = new Serial(DEVICE);
			// A failed open leaves port null, so the run loop idles until reopen succeeds.
			port.setOption(230400, 0, 8, 1);
		} catch (Exception e) {
			Strings.logError(e, Strings.builder("MCU exception\u62e2\u6f5e "), "Debug");
		}

		start();
	}

	public static synchronized McuBridge getInstance() {
		if (null == instance) {
			instance = new McuBridge();
		}
		return instance;
	}

	/**
	 * Opens the port only when none is held, as after closePort or a failed open. Does nothing
	 * before getInstance has created the bridge.
	 */
	public static synchronized void reopen() {
		if (null == instance) {
			return;
		}
		if (null == instance.port) {
			try {
				instance.port = new Serial(DEVICE);
				instance.port.setOption(230400, 0, 8, 1);
			} catch (Exception e) {
				Strings.logError(e, Strings.builder("MCU \u9c81\u73ab\u8122\u5f55\u7984\u7089\u812a\u77db\u9c81\u62e2\u62e2\u6f5e "), "Debug");
			}
		}
	}

	/**
	 * Frees the device for another opener; run skips its rounds while port is null.
	 */
	public static synchronized void closePort() {
		if (null == instance) {
			return;
		}
		if (null != instance.port) {
			instance.port.close();
			instance.port = null;
		}
	}

	private int dispatch(Frame frame) {
		byte command = frame.command;

		if (26 == command) {
			// data pushed by the MCU for serial channels 0..2
			byte subCommand = frame.subCommand;
			if (19 == subCommand
					|| 21 == subCommand
					|| 23 == subCommand) {
				// Maps sub-commands 19, 21 and 23 to queue indexes 0, 1 and 2; for example (21 -
				// 19) >> 1 = 1.
				int index = (frame.subCommand - 19 & 0xFF) >> 1;
				Object lockObj = rxLocks[index];
				ByteQueue queue = rxQueues[index];
				try {
					synchronized (lockObj) {
						// A frame that would push the queue past its capacity is dropped whole,
						// not split.
						if (frame.length + queue.count() > QUEUE_CAP) {
							Log.e("MCU", "over queue");
						} else {
							queue.enqueue(frame.data, 0, frame.length);
							lockObj.notify();
						}
					}
				} catch (Exception e) {
					Log.e("MCU", Strings.builder("\u8128\u9e93\u8120\u6bdb\u7984\u6f5e\u9e93\u5fd9\u8122\u5a92\u622e\u813b\u8122\u6402\u63b3\u813a-\u8128\u8305\u80eb\u8292\u9e93\u5e90\u9a74\u8137\u62e2\u6f5e").append(e.getMessage()).toString());
				}
			}
		} else if (10 == command) {
			// replies to channel writes (18, 20, 22) are not waited for
			byte subCommand = frame.subCommand;
			if (18 == subCommand
					|| 20 == subCommand
					|| 22 == subCommand) {
				return 0;
			}
			// A reply is kept only when its sub-command matches the pending request's; other
			// replies are discarded.
			synchronized (lock) {
				if (pendingRequest != null) {
					if (pendingRequest.subCommand == frame.subCommand) {
						response = frame;
						lock.notify();
						return 0;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Returns null at once when another request is still pending. Otherwise the run thread sends
	 * the frame while this method polls every 10 ms. A 200 ms timeout gives up after 20 sleeps and
	 * returns null.
	 */
	public Frame request(Frame frame, int timeout) {
		synchronized (lock) {
			if (pendingRequest != null) {
				return null;
			}
			pendingRequest = frame;
			response = null;
			waiting = true;
		}

		Frame ret = null;
		int sleep = 10;
		do {
			synchronized (lock) {
				ret = response;
			}
			if (ret != null) {
				break;
			}
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException ignored) {
			}
			timeout -= sleep;
		} while (timeout > 0);

		// The slot is cleared whether or not a reply came, so the next request can start and a
		// late reply no longer matches.
		synchronized (lock) {
			response = null;
			pendingRequest = null;
			waiting = false;
		}

		return ret;
	}

	@Override
	public void run() {
		int loop_sleep = 5;
		byte[] tmp = new byte[1024];
		FrameParser parser = new FrameParser(this);
		Frame txFrame = new Frame(this);

		int[] wait_time = new int[3];

		parser.reset();
		for (int i = 0; i < 3; i++) {
			wait_time[i] = 0;
		}

		setPriority(Thread.NORM_PRIORITY + 3);

		while (!Thread.currentThread().isInterrupted()) {
			long start_time = System.nanoTime();
			try {
				Thread.sleep(loop_sleep);
			} catch (InterruptedException e) {
			}

			long elapsed = (System.nanoTime() - start_time) / 1000000L;

			// One read of the field per round, so closePort on another thread cannot null it midway.
			Serial serial = port;
			if (null == serial) {
				continue;
			}

			int bytes_read;
			try {
				bytes_read = serial.getInputStream().read(tmp, 0, tmp.length);
			} catch (IOException e) {
				bytes_read = 0;
			}

			for (int i = 0; i < bytes_read; i++) {
				Frame frame = parser.feed(tmp[i]);
				if (frame != null) {
					dispatch(frame);
				}
			}

			Frame req = null;
			synchronized (lock) {
				// waiting is cleared so the request is sent only once, even though pendingRequest
				// stays set until request returns.
				if (waiting) {
					req = pendingRequest;
					waiting = false;
				}
			}

			if (req != null) {
				// tmp can be reused for encoding because every received byte has already been fed
				// to the parser.
				int encoded_len = req.encode(tmp, 0);
				if (encoded_len > 0) {
					try {
						serial.getOutputStream().write(tmp, 0, encoded_len);
						serial.getOutputStream().flush();
					} catch (IOException e) {
					}
				}
			}

			// A channel is skipped until the wait from its previous frame has run out.
			for (int ch = 0; ch < 3; ch++) {
				if (elapsed > wait_time[ch]) {
					wait_time[ch] = 0;
				} else {
					wait_time[ch] -= elapsed;
				}

				if (wait_time[ch] > 0) {
					continue;
				}

				int pkt_len = 0;
				synchronized (txLocks[ch]) {
					ByteQueue txQueue = txQueues[ch];
					pkt_len = txQueue.count();
					if (pkt_len > 64) {
						pkt_len = 64;
					}
					if (pkt_len > 0) {
						try {
							txQueue.dequeue(tmp, 0, pkt_len);
						} catch (Exception e) {
							pkt_len = 0;
						}
					}
				}

				if (pkt_len > 0) {
					try {
						Thread.sleep(1);
						txFrame.sync = -86;
						txFrame.command = 10;
						txFrame.subCommand = (byte) (ch * 2 + 18);
						txFrame.length = 0;
						if (txFrame.length + pkt_len <= 272) {
							// The payload is copied out of tmp before encode writes the frame back
							// into the same buffer.
							System.arraycopy(tmp, 0, txFrame.data, txFrame.length, pkt_len);
							txFrame.length += pkt_len;
						}
						int encoded_len = txFrame.encode(tmp, 0);
						serial.getOutputStream().write(tmp, 0, encoded_len);
						serial.getOutputStream().flush();
						// Waits about as long as the line needs to send the frame. With the
						// default 5 ms per 64 bytes and a 70-byte encoding, 5 * 70 / 64 + 1 = 6
						// ms.
						wait_time[ch] = timeouts[ch] * encoded_len / 64 + 1;
					} catch (InterruptedException e) {
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public int readVersion() {
		Frame req = new Frame(this);
		req.sync = -86;
		req.command = 10;
		req.subCommand = 0;
		req.length = 0;
		Frame rsp = request(req, 200);
		if (null == rsp) {
			return 0;
		} else {
			// The first four reply bytes form the version, most significant first; 0 means no
			// reply came.
			return ((rsp.data[0] & 0xFF) << 24) | ((rsp.data[1] & 0xFF) << 16) | ((rsp.data[2] & 0xFF) << 8) | (rsp.data[3] & 0xFF);
		}
	}

	public boolean configureSerial(int channel, int baud_rate, int data_bits, int stop_bits, int parity, boolean enable) {
		if (channel < 0 || channel >= 3) {
			Log.e("MCU", "serial id over range: " + channel);
			return false;
		}

		FrameBuilder builder = new FrameBuilder(this);
		// Channels 0, 1 and 2 use sub-commands 4, 6 and 8.
		byte sub_cmd = (byte) (channel * 2 + 4);
		builder.begin((byte) 10, sub_cmd);
		// The payload is the baud rate as four big-endian bytes, then data bits, parity, stop
		// bits, the enable flag and the protocol byte, then two fixed bytes.
		builder.appendInt(baud_rate);
		builder.appendByte((byte) data_bits);
		builder.appendByte((byte) parity);
		builder.appendByte((byte) stop_bits);
		builder.appendByte(enable ? (byte) 1 : (byte) 0);
		byte protocol = enable ? (byte) 3 : (byte) 0;
		builder.appendByte(protocol);
		builder.appendByte((byte) 8);
		builder.appendByte((byte) 5);

		Frame res = request(builder.frame, 200);
		// A reply whose first byte is 0 counts as success. Both queues are then emptied so no
		// bytes from the old setting remain.
		if (res != null && res.data[0] == 0) {
			synchronized (txLocks[channel]) {
				txQueues[channel].clear();
			}

			synchronized (rxLocks[channel]) {
				rxQueues[channel].clear();
			}

			if (enable) {
				if (stop_bits == 0) {
					// A stop_bits of 0 is counted as one bit only for this estimate; the frame
					// already carried the original value.
					stop_bits = 1;
				}
				int bits_per_byte = data_bits + stop_bits;
				if (parity != 0) {
					bits_per_byte++;
				}
				// time in ms to send 64 bytes at this line setting
				timeouts[channel] = (bits_per_byte + 1) * 64 * 1000 / baud_rate + 1;
			}

			return true;
		}

		Log.e("MCU", "serial " + channel + " configure error : " + (res != null ? res.data[0] : "no response"));
		return false;
	}

	public int writeSerial(int channel, byte[] buffer, int offset, int length) {
		if (channel < 0 || channel >= 3) {
			Log.e("MCU", "serial id over: " + channel);
			return -1;
		}
		// Waits up to 100 ms, in 10 ms steps, for queue room. Returns the length queued, 0 if
		// enqueue threw, -1 for a bad channel, or -2 when no room appeared in time.
		int timeout = 100;
		int loop_wait = 10;
		Object lockObj = txLocks[channel];
		ByteQueue txQueue = txQueues[channel];
		while (timeout > 0) {
			synchronized (lockObj) {
				if (txQueue.count() + length < QUEUE_CAP) {
					try {
						txQueue.enqueue(buffer, offset, length);
					} catch (Exception e) {
						length = 0;
					}
					break;
				}
			}
			try {
				Thread.sleep(loop_wait);
			} catch (InterruptedException e) {
			}
			timeout -= loop_wait;
		}
		if (timeout > 0) {
			return length;
		} else {
			return -2;
		}
	}

	/**
	 * Never blocks: copies the smaller of length and the queued count, and returns 0 when the
	 * queue is empty.
	 */
	public int readSerial(int channel, byte[] buffer, int offset, int length) {
		if (channel < 0 || channel >= 3) {
			Log.e("MCU", "serial id over: " + channel);
			return -1;
		}
		Object lockObj = rxLocks[channel];
		ByteQueue queue = rxQueues[channel];
		int readCount = 0;
		synchronized (lockObj) {
			int avail = queue.count();
			if (avail > 0) {
				int toRead = length;
				if (toRead > avail) {
					toRead = avail;
				}
				try {
					queue.dequeue(buffer, offset, toRead);
					readCount += toRead;
				} catch (Exception e) {
					readCount = 0;
				}
			}
		}
		return readCount;
	}

	public void clearSerialInput(int channel) {
		if (channel < 0 || channel >= 3) {
			return;
		}
		Object lockObj = rxLocks[channel];
		ByteQueue queue = rxQueues[channel];
		synchronized (lockObj) {
			queue.clear();
		}
	}

	public void clearSerialOutput(int channel) {
		if (channel < 0 || channel >= 3) {
			return;
		}
		Object lockObj = txLocks[channel];
		ByteQueue queue = txQueues[channel];
		synchronized (lockObj) {
			queue.clear();
		}
	}

	public boolean configurePwm(int pwm, int frequency, int duty, boolean enable) {
		if (pwm < 0 || pwm >= 2) {
			Log.e("MCU", "pwm id over: " + pwm);
			return false;
		}
		FrameBuilder builder = new FrameBuilder(this);
		// PWM ids 0 and 1 use sub-commands 14 and 16; no other ids are accepted.
		byte subCommand = (byte) (pwm * 2 + 14);
		builder.begin((byte) 10, subCommand);
		builder.appendInt(frequency);
		builder.appendByte((byte) duty);
		builder.appendByte(enable ? (byte) 1 : (byte) 0);
		Frame response = request(builder.frame, 200);
		if (response != null && response.data[0] == 0) {
			return true;
		}
		Log.e("MCU", "pwm " + pwm + " configure error ");
		return false;
	}

	/**
	 * Sends sub-command 26 with 2 to start or 0 to stop, and waits up to 3 s. Only a start returns
	 * a copy of the reply payload.
	 */
	public byte[] readData(boolean start) {
		FrameBuilder builder = new FrameBuilder(this);
		byte subCommand = 26;
		builder.begin((byte) 10, subCommand);
		builder.appendByte((byte) 0);
		builder.appendByte(start ? (byte) 2 : (byte) 0);
		int timeout = 3000;
		Frame res = request(builder.frame, timeout);
		if (null == res) {
			return null;
		}
		if (start) {
			byte[] retData = new byte[res.length];
			System.arraycopy(res.data, 0, retData, 0, res.length);
			return retData;
		}
		return null;
	}

	public byte[] transferRaw(byte[] data, int offset, int length) {
		Frame frame = new Frame(this);
		frame.sync = -86;
		frame.command = 10;
		frame.subCommand = 27;
		frame.length = 0;

		if (frame.length + length <= 272) {
			System.arraycopy(data, offset, frame.data, frame.length, length);
			frame.length += length;
		} else {
			return null;
		}

		Frame response = request(frame, 3000);
		if (null == response) {
			return null;
		} else {
			byte[] ret = new byte[response.length];
			System.arraycopy(response.data, 0, ret, 0, response.length);
			return ret;
		}
	}

	public boolean setPins(int data, int mask) {
		FrameBuilder builder = new FrameBuilder(this);
		byte subCommand = 12;
		builder.begin((byte) 10, subCommand);
		// Mask goes before data here, while setLevels sends levels before mask.
		builder.appendShort((short) (mask & 0xFFFF));
		builder.appendShort((short) (data & 0xFFFF));
		Frame res = request(builder.frame, 100);
		if (res == null || res.data[0] != 0) {
			return false;
		}
		return true;
	}

	public boolean setLevels(int levels, int mask) {
		FrameBuilder builder = new FrameBuilder(this);
		byte subCommand = 24;
		builder.begin((byte) 10, subCommand);
		builder.appendShort((short) (levels & 0xFFFF));
		builder.appendShort((short) (mask & 0xFFFF));
		Frame res = request(builder.frame, 100);
		if (res == null || res.data[0] != 0) {
			return false;
		}
		return true;
	}

}
