package app.device.link;

import cepri.device.utils.Scanner;

import com.evnetra.Link;

/**
 * Each instance starts its own reader thread. read() drains the bytes decoded by the last scan.
 */
public class ScannerLink extends Link {
    Object lock = new Object();
    byte buffer[] = new byte[2048];
    int readPos = 0, writeLen = 0;
    // a scan asked for and not yet started, so a signal while the reader is not waiting is kept
    boolean triggered = false;

    public ScannerLink()
    {
        new ScanReaderThread(this).start();
    }

    // true starts a scan on the reader thread, false cancels the running one or one not yet started
    public void signal(boolean start)
    {
        synchronized (lock) {
            triggered = start;
            if (start)
                lock.notify();
            else
                Scanner.Cancel();
        }
    }

    @Override
    public boolean open(String cfg) {
        try {
            Scanner.Init();
            return true;
        } catch(Exception e) {return false;}
    }

    @Override
    public void close() {
        try {
            Scanner.DeInit();
        } catch(Exception e) {}
    }

    @Override
    public int write(byte[] buffer, int offset, int count) {return 0;}

    /**
     * Consumes bytes: readPos advances, and once it reaches writeLen reads return 0 until the next
     * scan. Returns -1 for a null buffer and -2 for a range past its end.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        if(buffer == null)
            return -1;
        if (offset + count > buffer.length)
            return -2;
        synchronized (lock) {
            if(count > writeLen - readPos)
                count = writeLen - readPos;
            if(count > 0) {
                System.arraycopy(this.buffer, readPos, buffer, offset, count);
                readPos += count;
            }
            return count;
        }
    }

    @Override
    public void clear_input() {}

    @Override
    public void clear_output() {}

    @Override
    public byte[] xfer(byte[] dataIn, int offset, int length) {return null;}
}
