/*
 * Serial link over /dev/ttyMT3 for the scanner, built like Rs485Link with three differences: it
 * passes 0 where that class passes 2 to setOption, it does not log write failures, and it calls
 * Switch.connect(102, true) before closing the port.
 */
package app.mcu;

import android.util.Log;

import com.clouiotech.port.x3a.lib.Serial;
import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.Link;

import java.io.File;
import java.io.IOException;

public class ScannerLink extends Link {
	private final File devicePath = new File("/dev/ttyMT3");
	private Serial serial = null;

	private byte[] buffer = new byte[10240];

	@Override
	public boolean open(String cfg) {

		// The baud rate comes from the first colon-separated field, and further fields are
		// ignored.
		String[] para_list = cfg.split(":");
		int baudrate = Integer.parseInt(para_list[0]);

		try {
			serial = new Serial(devicePath);
			serial.setOption(baudrate, 0, 8, 1);
		} catch (Exception e) {
			try {
				Log.d("Debug", "open exception： " + e.getMessage());
				return false;
			} catch (Exception e2) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void close() {
		try {
			// Runs before serial.close, so it still happens when the port was never opened. Either
			// failure is swallowed.
			Switch.connect(102, true);
			serial.close();
		} catch (Exception e) {
		}
	}

	@Override
	public void clear_input() {
		serial.flushInput();
	}

	@Override
	public void clear_output() {
	}

	@Override
	public int write(byte[] out, int len, int size) {
		// Returns -1 for null, -2 when the range overruns out, size on success and 0 on any
		// exception.
		if (out == null) {
			return -1;
		}

		if (len + size > out.length) {
			return -2;
		}

		try {
			serial.getOutputStream().write(out, len, size);
			serial.getOutputStream().flush();
			len = size;
		} catch (Exception e) {
			len = 0;
		}
		return len;
	}

	@Override
	public int read(byte[] in, int offset, int length) {
		if (in == null) {
			return -1;
		}
		if (offset + length > in.length) {
			return -2;
		}

		int end = 0;
		try {

			// Reads at most length of the bytes already pending, capped at the 10240-byte buffer, and
			// copies them to in[offset..]. The rest stay pending.
			int top = serial.getInputStream().available();
			if (top > buffer.length - end)
				top = buffer.length - end;
			end += serial.getInputStream().read(buffer, end, Math.min(top, length));

		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}

		// end is at most length, so the copy never exceeds the requested count.
		if (end < length)
			length = end;
		System.arraycopy(buffer, 0, in, offset, length);
		return length;
	}

	@Override
	public byte[] xfer(byte[] arg0, int arg1, int arg2) {
		return null;
	}

}
