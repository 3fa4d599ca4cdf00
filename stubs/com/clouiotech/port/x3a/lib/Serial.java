package com.clouiotech.port.x3a.lib;

import device.Line;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * STAND-IN for the handheld vendor's serial port library. Each device file of the handheld is a
 * device.Line of its path, where a test or the example plays the device. A read returns at once
 * with what has arrived, 0 when nothing has.
 */
public class Serial {

	private static final Set<String> DEVICES = Set.of("/dev/ttyMT1", "/dev/ttyMT2", "/dev/ttyMT3", "/dev/ttyS1",
			"/dev/ttySAC1");

	private final Line line;
	private volatile boolean open = true;

	public Serial(File device) throws IOException {
		if (!DEVICES.contains(device.getPath()))
			throw new FileNotFoundException(device.getPath());
		line = Line.of(device.getPath());
	}

	public void setOption(int baudrate, int parity, int dataBits, int stopBits) {
		line.settings = new int[] { baudrate, parity, dataBits, stopBits };
	}

	public InputStream getInputStream() {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				checkOpen();
				return line.read(b, off, len, 0);
			}

			@Override
			public int available() throws IOException {
				checkOpen();
				return line.available();
			}
		};
	}

	public OutputStream getOutputStream() {
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				checkOpen();
				line.write(b, off, len);
			}
		};
	}

	public void flushInput() {
		line.clearInput();
	}

	public void close() {
		open = false;
	}

	private void checkOpen() throws IOException {
		if (!open)
			throw new IOException("closed");
	}
}
