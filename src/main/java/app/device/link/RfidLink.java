/*
 * Presents the RFID native class as a Link. open parses port:parity:baud:timeout and then calls
 * Init, SetTimeOut and Config. The remaining methods forward to RFID's static methods, with debug
 * logging of the bytes sent and received.
 */
package app.device.link;

import android.util.Log;

import app.util.Strings;

import cepri.device.utils.RFID;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class RfidLink extends Link {
    public RfidLink() {
    }

    @Override
    public boolean open(String args) {
        try {
            // args: port:parity:baud:timeout
            String[] parameter = args.split(":");
            // With "3:N:38400:1000" the port is 3, baud 38400, timeout 1000 and parity code 0. Too
            // few fields or bad numbers make the catch return false.
            int port = Integer.parseInt(parameter[0]);
            int baud = Integer.parseInt(parameter[2]);
            int timeout = Integer.parseInt(parameter[3]);
            int check;
            if (parameter[1].equalsIgnoreCase("E") || parameter[1].equalsIgnoreCase("EVEN")) {
                check = 2;
            } else if (parameter[1].equalsIgnoreCase("O") || parameter[1].equalsIgnoreCase("ODD")) {
                check = 1;
            } else {
                check = 0;
            }

            // Init must return 0 before the timeout and port settings are applied. Any non-zero
            // result from Init or Config makes open return false.
            if (0 != RFID.Init()) {
                return false;
            }
            RFID.SetTimeOut(1, 1);
            if (0 != RFID.Config(port, baud, check, timeout, 0)) {
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        RFID.DeInit();
    }

    @Override
    public int write(byte[] buff, int offset, int len) {
        Log.d("examplecorp", Strings.builder("HF Send: ").append(Helper_String.Bytes2String(buff, offset, len)).toString());
        // Either every byte counts as written or none do: len on a 0 result from SendData, else 0.
        if (0 == RFID.SendData(buff, offset, len)) {
            return len;
        } else {
            return 0;
        }
    }

    @Override
    public int read(byte[] buff, int offset, int len) {
        int rd_len = RFID.RecvData(buff, offset, len);
        if (rd_len > 0) {
            Log.d("examplecorp", Strings.builder("HF Recv: ").append(Helper_String.Bytes2String(buff, offset, rd_len)).toString());
        }
        return rd_len;
    }

    @Override
    public void clear_input() {
        RFID.ClearRecvCache();
    }

    @Override
    public void clear_output() {
        RFID.ClearSendCache();
    }

    @Override
    public byte[] xfer(byte[] buff, int offset, int len) {
        return null;
    }
}
