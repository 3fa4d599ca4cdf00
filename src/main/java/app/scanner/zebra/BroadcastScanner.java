/*
 * Gets barcodes from a system scanner service through broadcast intents. Opening sends settings
 * intents so that results arrive as broadcasts under a chosen action and the extra key
 * "scannerdata", with no end character, prefix or suffix. It then registers a ScanResultReceiver.
 * decode broadcasts a start-scan command, waits on lock for up to the timeout, sends a stop
 * command and returns what the receiver stored. lock guards decoding and result, which the
 * receiver and cancel also use.
 */
package app.scanner.zebra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanletix.scanner.Scanner;
import com.util.Lock;

public class BroadcastScanner extends Scanner
{
    Context context = null;
    byte[] result = null;
    boolean decoding = false;
    Lock lock = new Lock();

    /**
     * One receiver per instance, so close can unregister the same object open registered.
     */
    BroadcastReceiver receiver = new ScanResultReceiver(this);

    @Override
    public boolean open(Context context)
    {
        if (context == null) return false;

        this.context = context;
        try
        {
            // This action and key must match the filter below and the extra that
            // ScanResultReceiver reads.
            Intent intent = new Intent("com.android.service_settings");

            intent.putExtra("action_barcode_broadcast", "com.android.server.scannerservice.broadcast");
            intent.putExtra("key_barcode_broadcast", "scannerdata");
            context.sendBroadcast(intent);

            intent = new Intent("com.android.scanner.service_settings");
            intent.putExtra("endchar", "NONE");
            context.sendBroadcast(intent);

            intent = new Intent("com.android.scanner.service_settings");
            intent.putExtra("barcode_send_mode", "BROADCAST");
            context.sendBroadcast(intent);

            intent = new Intent("com.android.scanner.service_settings");
            intent.putExtra("filter_prefix_suffix_blank", false);
            context.sendBroadcast(intent);

            intent = new Intent("com.android.scanner.service_settings");
            intent.putExtra("prefix", "");
            context.sendBroadcast(intent);

            intent = new Intent("com.android.scanner.service_settings");
            intent.putExtra("suffix", "");
            context.sendBroadcast(intent);

            intent = new Intent("com.android.scanner.service_settings");
            intent.putExtra("filter_invisible_chars", false);
            context.sendBroadcast(intent);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.server.scannerservice.broadcast");
            context.registerReceiver(this.receiver, filter);

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public boolean open()
    {
        // Without a Context no intent can be sent, so this overload always fails.
        return false;
    }

    @Override
    public void close()
    {
        try
        {
            // If open never ran, context is null, and the exception is swallowed. The same happens
            // when unregistering a receiver that is not registered.
            this.context.unregisterReceiver(this.receiver);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public boolean support(final String option)
    {
        return false;
    }

    @Override
    public boolean setSupport(final String option, final boolean support)
    {
        return false;
    }

    @Override
    public void setIllumination(int level)
    {

    }

    @Override
    public byte[] decode(int timeout)
    {
        synchronized (this.lock)
        {
            // The wait below releases lock, so a second caller can get here during a scan; it gets
            // null.
            if (this.decoding) return null;

            this.decoding = true;
            // Clears any result from an earlier scan or a late broadcast.
            this.result = null;
            try
            {
                Intent intent = new Intent("com.eastaeon.floatingbutton.KEY_DOWN");
                intent.putExtra("command", "startScanOneTimes");
                this.context.sendBroadcast(intent);
            }
            catch (Exception e1)
            {
                this.decoding = false;
                return null;
            }

            try
            {
                // Returns on notifyAll from the receiver or cancel, or when the timeout passes; a
                // timeout of 0 waits until notified.
                this.lock.wait(timeout);
            }
            catch (InterruptedException e)
            {

            }

            this.decoding = false;
            try
            {
                Intent intent = new Intent("com.eastaeon.floatingbutton.KEY_DOWN");
                intent.putExtra("command", "stopScan");
                this.context.sendBroadcast(intent);
            }
            catch (Exception e1)
            {
                this.decoding = false;
                return null;
            }

            // Null when nothing arrived in time or the scan was cancelled.
            return this.result;
        }
    }

    @Override
    public void cancel()
    {

        synchronized (this.lock)
        {
            // Wakes a waiting decode, which then sends the stop command and returns the current
            // result.
            this.decoding = false;
            this.lock.notifyAll();
        }
    }

}
