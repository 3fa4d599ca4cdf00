/*
 * Connects to the PESAM native class as a Link using fixed settings and ignores the string passed
 * to open. Both open and close call SetUpdataMode(1) first, before Init and before DeInit
 * respectively. The data and clear calls forward to PESAM's static methods.
 */
package app.device.link;

import android.util.Log;

import app.util.Strings;

import cepri.device.utils.PESAM;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class McuLink extends Link {
    public McuLink() {
    }

    @Override
    public boolean open(String args) {
        try {
            PESAM.SetUpdataMode(1);
            if (0 != PESAM.Init()) {
                return false;
            }
            PESAM.SetTimeOut(1, 1);
            // open returns true once Init has returned 0. The result of this Config call does not
            // change the return value.
            PESAM.Config(115200, 8, 0, 1, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        PESAM.SetUpdataMode(1);
        PESAM.DeInit();
    }

    @Override
    public int write(byte[] buff, int offset, int len) {
        Log.d("examplecorp", Strings.builder("MCU Send: ").append(Helper_String.Bytes2String(buff, offset, len)).toString());
        // Reports len when SendData returns 0, and 0 otherwise.
        if (0 == PESAM.SendData(buff, offset, len)) {
            return len;
        } else {
            return 0;
        }
    }

    @Override
    public int read(byte[] buff, int offset, int len) {
        int rd_len = PESAM.RecvData(buff, offset, len);
        if (rd_len > 0) {
            Log.d("examplecorp", Strings.builder("MCU Recv: ").append(Helper_String.Bytes2String(buff, offset, rd_len)).toString());
        }
        return rd_len;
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
    public byte[] xfer(byte[] buff, int offset, int len) {
        return null;
    }
}
