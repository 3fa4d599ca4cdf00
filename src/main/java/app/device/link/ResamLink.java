/*
 * Drives the RESAM device as a Link configured by a serial-style string. open parses the string,
 * then initialises, resets and configures the device, after which write and read pass bytes
 * straight through and log them. xfer is not supported and returns null.
 */
package app.device.link;

import android.util.Log;

import cepri.device.utils.RESAM;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class ResamLink extends Link {

	// cfg format: baud:parity:data:stop
	@Override
	public boolean open(String cfg) {
		try {
			// A missing field or a non-numeric value throws and is caught as false; "9600:E:8:1"
			// gives baud 9600, parity 2, data 8 and stop 1.
			String s[] = cfg.split(":");
			int baud = Integer.parseInt(s[0]);
			int data = Integer.parseInt(s[2]);
			int stop = Integer.parseInt(s[3]);
			int parity = 0;
			if (s[1].equalsIgnoreCase("E") || s[1].equalsIgnoreCase("EVEN"))
				parity = 2;
			else if (s[1].equalsIgnoreCase("O") || s[1].equalsIgnoreCase("ODD"))
				parity = 1;
			if(RESAM.Init() != 0)
				return false;
			RESAM.SetTimeOut(1, 1);
			if (RESAM.Reset() != 0)
				return false;
			Thread.sleep(100);
			if (0 != RESAM.Config(baud, data, parity, stop, 0))
				return false;
			else
				return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void close() {
		RESAM.DeInit();
	}

	@Override
	public int write(byte[] buffer, int offset, int count) {
		Log.d("portlink", "RESAM Send: " + Helper_String.Bytes2String(buffer, offset, count));
		// SendData returning 0 counts as success and is reported as all count bytes written; any
		// other result reports 0.
		if (0 == RESAM.SendData(buffer, offset, count))
			return count;
		else
			return 0;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		int n = RESAM.RecvData(buffer, offset, count);
		if (n > 0)
			Log.d("portlink", "RESAM Recv: " + Helper_String.Bytes2String(buffer, offset, n));
		return n;
	}

	@Override
	public void clear_input() {
		RESAM.ClearRecvCache();
	}

	@Override
	public void clear_output() {
		RESAM.ClearSendCache();
	}

	@Override
	public byte[] xfer(byte[] dataIn, int offset, int length) {
		return null;
	}

}
