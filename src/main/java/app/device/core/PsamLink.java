/*
 * Serves PSAM as a link backed by McuController. open fetches a block into a cache that read
 * copies out, xfer sends payloads through the MCU, and write does nothing. Exceptions from the MCU
 * become null or a false result.
 */
package app.device.core;

import com.evnetra.Link;

public class PsamLink extends Link {
   byte[] cachedData = null;

    @Override
    public boolean open(String param) {
        try {
            // Open succeeds only if the MCU returns a non-null block; an exception counts as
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
            // The cache is not cleared here, so read still returns the last block after close.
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
        // always starts at the front of the cache, so repeated reads see the same bytes. With a
        // 5-byte cache and count 8, 5 bytes are copied and 5 is returned.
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
