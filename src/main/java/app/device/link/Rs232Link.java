/*
 * Drives the RS232 port as a Link. open turns a baud:parity:data:stop string into RS232.Config
 * arguments after Init, and write and read then pass bytes straight to the driver, logging each
 * non-empty transfer under the portlink tag. xfer is not supported and returns null.
 */
package app.device.link;

import android.util.Log;

import cepri.device.utils.RS232;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class Rs232Link extends Link {

    // cfg format: baud:parity:data:stop
    @Override
    public boolean open(String cfg) {
        try {
            String s[] = cfg.split(":");
            int baud = Integer.parseInt(s[0]);
            int data = Integer.parseInt(s[2]);
            int stop = Integer.parseInt(s[3]);
            // Parity code 2 for E or EVEN and 1 for O or ODD in any letter case; any other text,
            // such as "N", leaves 0.
            int parity = 0;
            if (s[1].equalsIgnoreCase("E") || s[1].equalsIgnoreCase("EVEN"))
                parity = 2;
            else if (s[1].equalsIgnoreCase("O") || s[1].equalsIgnoreCase("ODD"))
                parity = 1;

            if (RS232.Init() != 0) {
                return false;
            }
            RS232.SetTimeOut(1, 1);

            // Config takes data bits before parity, the reverse of the field order in the string.
            if (0 != RS232.Config(baud, data, parity, stop, 0))
                return false;
            else
                return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        RS232.DeInit();
    }

    @Override
    public int write(byte[] buffer, int offset, int count) {
        Log.d("portlink", "RS232 Send: " + Helper_String.Bytes2String(buffer, offset, count));
        if (0 == RS232.SendData(buffer, offset, count))
            return count;
        else
            return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        // Returns the driver's count unchanged, including zero or negative values; only a positive
        // count is logged.
        int n = RS232.RecvData(buffer, offset, count);
        if (n > 0)
            Log.d("portlink", "RS232 Recv: " + Helper_String.Bytes2String(buffer, offset, n));
        return n;
    }

    @Override
    public void clear_input() {
        RS232.ClearRecvCache();
    }

    @Override
    public void clear_output() {
        RS232.ClearSendCache();
    }

    @Override
    public byte[] xfer(byte[] dataIn, int offset, int length) {
        return null;
    }

}
