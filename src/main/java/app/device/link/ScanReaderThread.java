package app.device.link;

import cepri.device.utils.Scanner;

import java.util.Arrays;

// waits for a trigger from the owner, then decodes one scan into its buffer
class ScanReaderThread extends Thread {
    final ScannerLink owner;
    ScanReaderThread(ScannerLink owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        for (;;)
        {
            synchronized (owner.lock)
            {
                try {
                    // Woken only by signal(true), or goes on at once when one came while it was
                    // not waiting. An interrupt also falls through and starts a scan.
                    if (!owner.triggered)
                        owner.lock.wait();
                }
                catch (InterruptedException e) {}
                owner.triggered = false;
                Arrays.fill(owner.buffer, (byte)0);
                owner.readPos = 0;
                // Readers see an empty buffer while the decode below runs.
                owner.writeLen = 0;
            }
            byte tmp[] = new byte[1024];
            // Runs outside the lock so signal(false) can take the lock and cancel a running
            // decode.
            Scanner.Decode(5000, tmp, 0, tmp.length - 1);
            synchronized (owner.lock) {
                owner.writeLen = 0;
                // decoded data ends at two consecutive zero bytes
                for (int i=0; i<tmp.length-1; i++) {
                    if (tmp[i] == 0 && tmp[i + 1] == 0)
                        break;
                    owner.buffer[owner.writeLen++] = tmp[i];
                }
            }
        }
    }
}
