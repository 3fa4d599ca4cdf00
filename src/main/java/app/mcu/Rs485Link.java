/*
 * Serial link over /dev/ttyMT2 for the RS485 device. open must succeed before clear_input, write
 * or read, because they use the Serial it creates. Reads take only bytes already pending, staged
 * through a 10240-byte buffer.
 */
package app.mcu;

import android.util.Log;

import app.util.Strings;

import com.clouiotech.port.x3a.lib.Serial;
import com.evnetra.Link;

import java.io.File;
import java.io.IOException;

public class Rs485Link extends Link {
	private final File devicePath = new File("/dev/ttyMT2");
	private Serial serial = null;

	private byte[] buffer = new byte[10240];

	@Override
	public boolean open(String cfg) {

		// Only the first colon-separated field is used, as the baud rate: "9600:x" opens at 9600.
		// A non-numeric field throws here, outside the try.
		String[] para_list = cfg.split(":");
		int baudrate = Integer.parseInt(para_list[0]);

		try {
			serial = new Serial(devicePath);
			serial.setOption(baudrate, 2, 8, 1);
		} catch (Exception e) {
			try {
				Log.d("Debug", "RS485Link open exception： " + e.getMessage());
				return false;
			} catch (Exception e2) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void close() {
		// Any exception is swallowed, including the one thrown when the link was never opened.
		try {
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
		// Returns -1 for a null array, -2 when len plus size overruns it, size after a flushed
		// write, and 0 after a logged failure.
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
			Strings.logError(e, Strings.builder("write Exception: "), "pdasdk.jar");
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

			// Takes only what is already available and never waits. With 300 bytes pending and
			// length = 100, the first 100 go to in[offset..] and 100 is returned; 200 stay pending.
			int top = serial.getInputStream().available();
			if (top > buffer.length - end)
				top = buffer.length - end;
			end += serial.getInputStream().read(buffer, end, Math.min(top, length));

		} catch (IOException e) {
			Log.d("pdasdk.jar", Strings.builder("IOException: ").append(e.toString()).toString());
			e.printStackTrace();
			return -1;
		}

		// Copies the smaller of the bytes read and length. With nothing pending, 0 is returned and
		// in is left untouched.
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
