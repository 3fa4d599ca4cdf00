/*
 * Wraps the PESAM device as a Link that receives once on open and afterwards exchanges data only
 * through xfer. open initialises and configures the device and keeps the first reply it gets in
 * response. read hands out copies of that stored reply, while xfer sends a request and returns the
 * next reply as a new array. write sends nothing, and close releases the device through DeInit.
 */
package app.device.link;

import android.util.Log;

import cepri.device.utils.PESAM;

import com.evnetra.Link;
import com.util.Helper.Helper_String;

public class PsamLink extends Link {

    // first data received after opening; served by read()
    byte[] response = null;

    @Override
    public boolean open(String cfg) {
        try {
            // Cleared first so that a failed or throwing open leaves read returning 0 instead of
            // an earlier session's data.
            response = null;
            byte[] rbuf = new byte[1024];
            if(PESAM.Init() != 0)
                return false;
            PESAM.Config(115200, 8, 0, 1, 1);
            PESAM.SetTimeOut(1, 3000);
            int n = PESAM.RecvData(rbuf, 0, rbuf.length);
            // A receive that yields nothing (n of zero or less) makes open fail with response
            // still null.
            if(n <= 0)
                return false;
            response = new byte[n];
            System.arraycopy(rbuf, 0, response, 0, n);
        } catch (Exception e) {
            response = null;
        }
        if(response != null)
            return true;
        else
            return false;
    }

    @Override
    public void close() {
        PESAM.DeInit();
    }

    @Override
    public int write(byte[] buffer, int offset, int count) {
        return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if(buffer == null)
            return -1;
        if (offset + count > buffer.length)
            return -2;
        if(response == null)
            return 0;

        // Copies from the start of response on every call without advancing, so repeated reads
        // return the same bytes; a 5-byte reply read with count 10 yields 5.
        if(count > response.length)
            count = response.length;
        System.arraycopy(response, 0, buffer, offset, count);
        if(count > 0)
            Log.d("portlink", "PSAM Recv: " + Helper_String.Bytes2String(buffer, offset, count));
        return count;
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
        if (dataIn == null)
            return null;
        if (offset + length > dataIn.length)
            return null;

        try {
            byte buf[] = new byte[1024];
            PESAM.SetTimeOut(1, 3000);
            PESAM.SendData(dataIn, offset, length);
            Log.d("portlink", "PSAM Send: " + Helper_String.Bytes2String(dataIn, offset, length));
            // A single receive of up to 1024 bytes, trimmed to n bytes; n of zero or less, or any
            // exception, gives null.
            int n = PESAM.RecvData(buf, 0, buf.length);
            if (n > 0) {
                Log.d("portlink", "PSAM Recv: " + Helper_String.Bytes2String(buf, 0, n));
                byte response[] = new byte[n];
                System.arraycopy(buf, 0, response, 0, n);
                return response;
            } else
                return null;
        } catch (Exception e) {
            return null;
        }
    }
}
