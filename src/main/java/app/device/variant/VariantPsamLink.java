/*
 * Serves PSAM as a link backed by McuController. open caches a block that read copies out, xfer
 * sends payloads through the MCU, and write does nothing. MCU exceptions become null or a false
 * result.
 */
package app.device.variant;

import app.device.core.McuController;

import com.evnetra.Link;

public class VariantPsamLink extends Link {
   byte[] cachedData = null;

    @Override
    public boolean open(String param) {
        try {
            // Open succeeds only when the MCU returns a non-null block; an exception counts as
            // failure.
            cachedData = McuController.getInstance().readBlock(true);
        } catch (Exception e) {
            cachedData = null;
        }

        return cachedData != null;
    }

    @Override
    public void close() {
        try {
            // The cache is kept after this call, so read still returns the last block after close.
            McuController.getInstance().readBlock(false);
        } catch (Exception e) {}
    }

    @Override
    public int write(byte[] w, int offset, int wCount) {
        return 0;
    }

    @Override
    public int read(byte[] buf, int offset, int count) {
        if (buf == null)
            return -1;
        // A null buffer gives -1, a range past its end gives -2, and no cache gives 0. Copying
        // always starts at the front of the cache, so a 5-byte cache read with count 8 copies 5
        // bytes and returns 5, and repeated reads return the same bytes.
        if ((offset + count) > buf.length)
            return -2;
        if (cachedData == null)
            return 0;
        if (count> cachedData.length) 
            count = cachedData.length;

        System.arraycopy(cachedData, 0, buf, offset, count);
        return count;
    }

    @Override
    public void clear_input() {
    }

    @Override
    public void clear_output() {
    }

    @Override
    public byte[] xfer(byte[] buf, int offset, int count) {
        // Bad bounds and MCU exceptions both return null.
        if (buf == null)
            return null;
        if ((offset + count) > buf.length)
            return null;

        try {
            return McuController.getInstance().sendPayload(buf, offset, count);
        } catch (Exception e) {
            return null;
        }
    }
}
