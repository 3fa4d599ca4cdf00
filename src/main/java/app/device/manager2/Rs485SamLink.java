/*
 * Presents an RS485 port as a Link but carries every call through the PESAM driver. open parses a
 * baud:parity:data:stop string and configures PESAM, write and read pass bytes through and log
 * them under the RS485 label, and xfer returns null.
 */
package app.device.manager2;

import android.util.Log;

import cepri.device.utils.PESAM;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

// RS485 port driven through the PESAM interface
public class Rs485SamLink extends Link {

    // cfg format: baud:parity:data:stop
    @Override
    public boolean open(String cfg) {
        try {
            String s[] = cfg.split(":");
            int baud = Integer.parseInt(s[0]);
            int data = Integer.parseInt(s[2]);
            int stop = Integer.parseInt(s[3]);
            int parity = 0;
            // Parity code 2 for E or EVEN, 1 for O or ODD, else 0; for "4800:O:8:1", Config
            // receives 4800, 8, 1 and 1 before its final argument.
            if (s[1].equalsIgnoreCase("E") || s[1].equalsIgnoreCase("EVEN"))
                parity = 2;
            else if (s[1].equalsIgnoreCase("O") || s[1].equalsIgnoreCase("ODD"))
                parity = 1;

            if (PESAM.Init() != 0) {
                return false;
            }
            PESAM.SetTimeOut(1, 1);

            // The result of Config is not checked, so open returns true once Init has succeeded.
            PESAM.Config(baud, data, parity, stop, 1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        PESAM.DeInit();
    }

    @Override
    public int write(byte[] buffer, int offset, int count) {
        Log.d("portlink", "RS485 Send: " + Helper_String.Bytes2String(buffer, offset, count));
        // write reports count when SendData returns 0 and reports 0 otherwise, never a partial
        // count.
        if (0 == PESAM.SendData(buffer, offset, count))
            return count;
        else
            return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        int n = PESAM.RecvData(buffer, offset, count);
        if (n > 0)
            Log.d("portlink", "RS485 Recv: " + Helper_String.Bytes2String(buffer, offset, n));
        return n;
    }

    @Override
    public void clear_input() {
        PESAM.ClearRecvCache();
    }

    @Override
    public void clear_output() {
        PESAM.ClearSendCache();
    }

    @Override
    public byte[] xfer(byte[] dataIn, int offset, int length) {
        return null;
    }

}
