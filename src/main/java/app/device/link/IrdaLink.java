/*
 * Exposes the IRDA native class through the Link interface. open turns a port:parity:baud:timeout
 * string into Init, SetTimeOut and Config calls, and the write, read and clear calls forward to
 * IRDA's static methods. The object holds no state of its own.
 */
package app.device.link;

import android.util.Log;

import app.util.Strings;

import cepri.device.utils.IRDA;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class IrdaLink extends Link {
    public IrdaLink() {
    }

    @Override
    public boolean open(String args) {
        try {
            // args: port:parity:baud:timeout
            String[] parameter = args.split(":");
            // For "1:E:9600:3000" this gives port 1, baud 9600 and timeout 3000. A missing field
            // or a non-numeric value throws, and the catch then returns false.
            int port = Integer.parseInt(parameter[0]);
            int baud = Integer.parseInt(parameter[2]);
            int timeout = Integer.parseInt(parameter[3]);
            int check;
            // Parity is matched ignoring case: E or EVEN gives 2, O or ODD gives 1, and anything
            // else, such as N, gives 0.
            if (parameter[1].equalsIgnoreCase("E") || parameter[1].equalsIgnoreCase("EVEN")) {
                check = 2;
            } else if (parameter[1].equalsIgnoreCase("O") || parameter[1].equalsIgnoreCase("ODD")) {
                check = 1;
            } else {
                check = 0;
            }

            if (0 != IRDA.Init()) {
                return false;
            }
            IRDA.SetTimeOut(1, 0);
            if (0 != IRDA.Config(port, baud, check, timeout, 0)) {
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        IRDA.DeInit();
    }

    @Override
    public int write(byte[] buff, int offset, int len) {
        Log.d("examplecorp", Strings.builder("IRDA Send: ").append(Helper_String.Bytes2String(buff, offset, len)).toString());
        // A SendData result of 0 counts as success and reports all len bytes as written. Any other
        // result reports 0, never a partial count.
        if (0 == IRDA.SendData(buff, offset, len)) {
            return len;
        } else {
            return 0;
        }
    }

    @Override
    public int read(byte[] buff, int offset, int len) {
        // The RecvData count is returned unchanged, and only a positive count is logged.
        int rd_len = IRDA.RecvData(buff, offset, len);
        if (rd_len > 0) {
            Log.d("examplecorp", Strings.builder("IRDA Recv: ").append(Helper_String.Bytes2String(buff, offset, rd_len)).toString());
        }
        return rd_len;
    }

    @Override
    public void clear_input() {
        IRDA.ClearRecvCache();
    }

    @Override
    public void clear_output() {
        IRDA.ClearSendCache();
    }

    @Override
    public byte[] xfer(byte[] buff, int offset, int len) {
        return null;
    }
}
