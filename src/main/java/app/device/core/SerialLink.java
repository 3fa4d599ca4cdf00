/*
 * A Link that opens the same device file as McuController directly. open takes the line from the
 * controller by closing the controller's port, and close hands it back through reconnect.
 * Parameters use the "rate:parity:data:stop" string of PortLink, but here stop 0 becomes 1 and
 * other stop values pass through unchanged.
 */
package app.device.core;

import com.clouiotech.port.x3a.lib.Serial;
import com.evnetra.Link;

import java.io.File;
import java.io.IOException;

public class SerialLink extends Link {
	
	private static final File devicePath = new File("/dev/ttyMT1");
	private Serial serial = null;
	
	@Override
	public boolean open(String params) {
		
		int rate, data, stop, parity; 
		String[] strLine =params.split(":");
		rate = Integer.parseInt(strLine[0]);
		data = Integer.parseInt(strLine[2]);
		stop = Integer.parseInt(strLine[3]);
		// "9600:N:8:0" opens at 9600 with parity 0, 8 data bits and 1 stop bit.
		if (stop == 0) stop = 1;
		parity = 0;
		if (strLine[1].equalsIgnoreCase("E") || strLine[1].equalsIgnoreCase("EVEN")) {
			parity = 2;
		}
		else if (strLine[1].equalsIgnoreCase("O") || strLine[1].equalsIgnoreCase("ODD")) {
			parity = 1;
		}
		try {
			serial = new Serial(devicePath);
			if (serial == null) return false;
			// The controller's run loop reads its port field once per cycle, so once this call
			// returns it no longer uses the line.
			McuController.getInstance().closeSerial();
			serial.setOption(rate, parity, data, stop);
			return true;
		} catch (SecurityException e) {
			return false;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	@Override
	public void close() {
		if (serial == null) return;
		serial.close();
		serial = null;
		// Gives the line back to McuController, which reopens it only while its own port is
		// closed.
		McuController.getInstance().reconnect();
	}

	@Override
	public int write(byte[] data, int offset, int length) {
		if (serial == null) return 0;
		try {
			serial.getOutputStream().write(data, offset, length);
			serial.getOutputStream().flush();
			return length;
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public int read(byte[] data, int offset, int length) {
		if (serial == null) return 0;
		try {
			return serial.getInputStream().read(data, offset, length);
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public void clear_input() {
		if (serial == null) return;
		serial.flushInput();
	}

	@Override
	public void clear_output() {
	}

	@Override
	public byte[] xfer(byte[] data, int offset, int length) {
		return null;
	}

}
