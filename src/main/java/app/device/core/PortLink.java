/*
 * A Link onto one of the MCU's three virtual serial ports, chosen by portId, with every call
 * passed to McuController. open parses a colon-separated "rate:parity:data:stop" string and
 * reconfigures the port. close resets the port to 9600 with 8 data bits and no loopback.
 */
package app.device.core;

import com.evnetra.Link;

public class PortLink extends Link {
	
	private int portId = -1;
	
	public PortLink(int portId) {
		super();
		this.portId = portId;
	}

	@Override
	public boolean open(String params) {
		
		int rate, parity, data, stop;
		// "115200:E:8:1" gives rate 115200, parity 2, data 8 and stop 0, because any stop value
		// other than 2 becomes 0.
		String [] strLine = params.split(":");
		
		rate = Integer.parseInt(strLine[0]);
		data = Integer.parseInt(strLine[2]);
		stop = Integer.parseInt(strLine[3]);
		if (stop == 2)  stop = 2;
		else stop = 0;
		parity = 0;
		if (strLine[1].equalsIgnoreCase("E") || strLine[1].equalsIgnoreCase("EVEN")) {
			parity = 0x02;
		}
		else if (strLine[1].equalsIgnoreCase("O") || strLine[1].equalsIgnoreCase("ODD")) {
			parity = 0x01;
		}
		
		try {
			// The port is first reset without loopback and then set with loopback on, which also
			// recomputes its frame timing; only the second result is returned.
			McuController.getInstance().configureSerial(portId, 9600, 8,  0 , 0, false);
			return McuController.getInstance().configureSerial(portId, rate, data, stop, parity, true);
		} catch (Exception e) {
			return  false;
		}
	}

	@Override
	public void close() {		
		try {
			McuController.getInstance().configureSerial(portId,  9600, 8,  0 , 0, false);
		} catch (Exception e) {
		}
	}

	@Override
	public int write(byte[] data, int offset, int length) {
		if (data == null) return -1;
		// Refuses a range past the end of the array before anything is queued.
		if (offset + length > data.length) return -2;
		try {
			return McuController.getInstance().writeSerial(portId, data, offset, length);
		} catch (Exception e) {
			return  0;
		}
	}

	@Override
	public int read(byte[] data, int offset, int length) {
		if (data == null) return -1;
		if (offset + length > data.length) return -2;
		try {
			return McuController.getInstance().readSerial(portId, data, offset, length);
		} catch (Exception e) {
			return  0;
		}
	}

	@Override
	public void clear_input() {
		try {
			McuController.getInstance().clearSerialInput(portId);
		} catch (Exception e) {
		}
	}

	@Override
	public byte[] xfer(byte[] data, int offset, int length) {
		return null;
	}

	@Override
	public void clear_output() {
		try {
			McuController.getInstance().clearSerialOutput(portId);
		} catch (Exception e) {
			
		}
	}
	
}
