/*
 * Wraps the LaserIRDA native class as a Link, following the same steps as the plain infrared link.
 * open parses port:parity:baud:timeout and runs Init, SetTimeOut and Config, while the data and
 * clear calls forward to LaserIRDA's static methods.
 */
package app.device.link;

import android.util.Log;

import app.util.Strings;

import cepri.device.utils.LaserIRDA;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class LaserIrdaLink extends Link {
    public LaserIrdaLink() {
    }

    @Override
    public boolean open(String args) {
        try {
            // args: port:parity:baud:timeout
            String[] parameter = args.split(":");
            int port = Integer.parseInt(parameter[0]);
            // Fields are read by position: index 0 is the port, 2 the baud rate and 3 the timeout.
            // "2:O:115200:500" gives port 2, parity code 1, baud 115200 and timeout 500.
            int baud = Integer.parseInt(parameter[2]);
            int timeout = Integer.parseInt(parameter[3]);
            int check;
            // Any parity text other than E/EVEN or O/ODD, including an empty field, selects code
            // 0.
            if (parameter[1].equalsIgnoreCase("E") || parameter[1].equalsIgnoreCase("EVEN")) {
                check = 2;
            } else if (parameter[1].equalsIgnoreCase("O") || parameter[1].equalsIgnoreCase("ODD")) {
                check = 1;
            } else {
                check = 0;
            }

            if (0 != LaserIRDA.Init()) {
                return false;
            }
            LaserIRDA.SetTimeOut(1, 0);
            if (0 != LaserIRDA.Config(port, baud, check, timeout, 0)) {
                // A failed Config is followed by DeInit, pairing it with the Init that already
                // succeeded, before false is returned.
                LaserIRDA.DeInit();
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        LaserIRDA.DeInit();
    }

    @Override
    public int write(byte[] buff, int offset, int len) {
        Log.d("examplecorp", Strings.builder("LaserIR Send: ").append(Helper_String.Bytes2String(buff, offset, len)).toString());
        // Success is all-or-nothing: the method returns len when SendData returns 0, and 0
        // otherwise.
        if (0 == LaserIRDA.SendData(buff, offset, len)) {
            return len;
        } else {
            return 0;
        }
    }

    @Override
    public int read(byte[] buff, int offset, int len) {
        int rd_len = LaserIRDA.RecvData(buff, offset, len);
        if (rd_len > 0) {
            Log.d("examplecorp", Strings.builder("LaserIR Recv: ").append(Helper_String.Bytes2String(buff, offset, rd_len)).toString());
        }
        return rd_len;
    }

    @Override
    public void clear_input() {
        LaserIRDA.ClearRecvCache();
    }

    @Override
    public void clear_output() {
        LaserIRDA.ClearSendCache();
    }

    @Override
    public byte[] xfer(byte[] buff, int offset, int len) {
        return null;
    }
}
