/*
 * Drives the RS485 port as a Link in the same way as the RS232 link. open parses the configuration
 * string and configures the port, write and read hand bytes directly to the RS485 driver and log
 * them, and xfer always returns null.
 */
package app.device.link;

import android.util.Log;

import cepri.device.utils.RS485;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class Rs485Link extends Link {

    // cfg format: baud:parity:data:stop
    @Override
    public boolean open(String cfg) {
        try {
            // Fields are read by position; a null cfg, too few fields or a non-numeric baud, data
            // or stop value throws, and open returns false.
            String s[] = cfg.split(":");
            int baud = Integer.parseInt(s[0]);
            int data = Integer.parseInt(s[2]);
            int stop = Integer.parseInt(s[3]);
            int parity = 0;
            if (s[1].equalsIgnoreCase("E") || s[1].equalsIgnoreCase("EVEN"))
                parity = 2;
            else if (s[1].equalsIgnoreCase("O") || s[1].equalsIgnoreCase("ODD"))
                parity = 1;

            // Any non-zero Init result counts as failure and stops open before the timeout and
            // Config calls.
            if (RS485.Init() != 0) {
                return false;
            }
            RS485.SetTimeOut(1, 1);

            if (0 != RS485.Config(baud, data, parity, stop, 0))
                return false;
            else
                return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        RS485.DeInit();
    }

    @Override
    public int write(byte[] buffer, int offset, int count) {
        Log.d("portlink", "RS485 Send: " + Helper_String.Bytes2String(buffer, offset, count));
        // Success means SendData returned 0 and is reported as the full count; every other result
        // is reported as 0.
        if (0 == RS485.SendData(buffer, offset, count))
            return count;
        else
            return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        int n = RS485.RecvData(buffer, offset, count);
        if (n > 0)
            Log.d("portlink", "RS485 Recv: " + Helper_String.Bytes2String(buffer, offset, n));
        return n;
    }

    @Override
    public void clear_input() {
        RS485.ClearRecvCache();
    }

    @Override
    public void clear_output() {
        RS485.ClearSendCache();
    }

    @Override
    public byte[] xfer(byte[] dataIn, int offset, int length) {
        return null;
    }

}
