/*
 * Presents the SecurityUnit native class as a Link. open turns a colon-separated setting string
 * into Init, SetTimeOut and Config calls, and sending, receiving and clearing forward to
 * SecurityUnit's static methods. No state is held in the object itself, so every instance drives
 * the same static calls.
 */
package app.device.link;

import android.util.Log;

import app.util.Strings;

import cepri.device.utils.SecurityUnit;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class SecurityUnitLink extends Link {
    public SecurityUnitLink() {
    }

    @Override
    public boolean open(String args) {
        try {
            // args: port:parity:baud:timeout
            String[] parameter = args.split(":");
            int port = Integer.parseInt(parameter[0]);
            int baud = Integer.parseInt(parameter[2]);
            int timeout = Integer.parseInt(parameter[3]);
            int check;
            if (parameter[1].equalsIgnoreCase("E") || parameter[1].equalsIgnoreCase("EVEN")) {
                // Parity codes, compared ignoring case: E/EVEN is 2, O/ODD is 1, and anything else
                // is 0.
                check = 2;
            } else if (parameter[1].equalsIgnoreCase("O") || parameter[1].equalsIgnoreCase("ODD")) {
                check = 1;
            } else {
                check = 0;
            }

            if (0 != SecurityUnit.Init()) {
                return false;
            }
            SecurityUnit.SetTimeOut(1, 1);
            // Each step must return 0. A non-zero Init or Config result, or any exception from
            // parsing, yields false.
            if (0 != SecurityUnit.Config(port, baud, check, timeout, 0)) {
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        SecurityUnit.DeInit();
    }

    @Override
    public int write(byte[] buff, int offset, int len) {
        Log.d("examplecorp", Strings.builder("SU Send: ").append(Helper_String.Bytes2String(buff, offset, len)).toString());
        if (0 == SecurityUnit.SendData(buff, offset, len)) {
            return len;
        } else {
            return 0;
        }
    }

    @Override
    public int read(byte[] buff, int offset, int len) {
        // A positive receive count is logged as bytes before being returned, while other counts
        // are returned unlogged.
        int rd_len = SecurityUnit.RecvData(buff, offset, len);
        if (rd_len > 0) {
            Log.d("examplecorp", Strings.builder("SU Recv: ").append(Helper_String.Bytes2String(buff, offset, rd_len)).toString());
        }
        return rd_len;
    }

    @Override
    public void clear_input() {
        SecurityUnit.ClearRecvCache();
    }

    @Override
    public void clear_output() {
        SecurityUnit.ClearSendCache();
    }

    @Override
    public byte[] xfer(byte[] buff, int offset, int len) {
        // Returns null whatever it is given, so exchanges go through write and read.
        return null;
    }
}
