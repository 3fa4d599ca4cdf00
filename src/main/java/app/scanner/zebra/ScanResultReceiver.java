/*
 * Receives the scanner service's result broadcasts for BroadcastScanner. It stores the
 * "scannerdata" string as bytes in the owner's result and wakes a waiting decode, all under the
 * owner's lock. A missing extra makes getBytes throw, which is only logged. Results are stored
 * even when no decode is waiting.
 */
package app.scanner.zebra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.Strings;

class ScanResultReceiver extends BroadcastReceiver
{
    final BroadcastScanner owner;

    ScanResultReceiver(BroadcastScanner owner)
    {
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent)
    {
        if ("com.android.server.scannerservice.broadcast".equals(intent.getAction()))
        {
            try
            {
                String scanData = intent.getStringExtra("scannerdata");

                synchronized (this.owner.lock)
                {
                    this.owner.decoding = false;
                    this.owner.result = scanData.getBytes();

                    this.owner.lock.notifyAll();
                }
            }
            catch (Exception e)
            {
                Log.d("HYH820", Strings.builder("Scanner data Parse error: ").append(e.toString()).toString());
            }
        }
    }
}
