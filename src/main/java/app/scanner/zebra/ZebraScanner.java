/*
 * Wraps the native BarCodeReader library. The constructor loads the native libraries, and opening
 * opens reader 1, registers this object for callbacks and sets parameters. decode starts a decode
 * and waits on lock until onDecodeComplete, running on another thread, stores result and notifies
 * it, or until the timeout. lock guards decoding and result.
 */
package app.scanner.zebra;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lanletix.scanner.Scanner;
import com.util.Lock;
import com.zebra.adc.decoder.BarCodeReader;

public class ZebraScanner extends Scanner implements BarCodeReader.DecodeCallback, BarCodeReader.ErrorCallback
{
    private BarCodeReader reader = null;
    private byte[] result = null;
    private boolean decoding = false;
    private Lock lock = new Lock();

    /**
     * Loading here means a missing native library fails at construction. SDK 19 and later use
     * barcodereader44, SDK 18 uses barcodereader43, and older releases use the plain library.
     */
    public ZebraScanner()
    {
        System.loadLibrary("IAL");
        System.loadLibrary("SDL");

        if (Build.VERSION.SDK_INT >= 19)
        {
            System.loadLibrary("barcodereader44");
        }
        else if (Build.VERSION.SDK_INT >= 18)
        {
            System.loadLibrary("barcodereader43");
        }
        else
        {
            System.loadLibrary("barcodereader");
        }
    }

    @Override
    public boolean open(Context context)
    {
        if (context == null) return false;

        try
        {
            // The overload taking a Context is used only from SDK 18 on.
            if (Build.VERSION.SDK_INT >= 18)
                reader = BarCodeReader.open(1, context);
            else
                reader = BarCodeReader.open(1);

            Thread.sleep(150);

            if (reader == null) return false;

            reader.setDecodeCallback(this);
            reader.setErrorCallback(this);

            reader.setParameter(765, 0); //触发模式
            reader.setParameter(687, 4); //起始符
            reader.setParameter(22, 0); //实时输出结果
            // Only this parameter has its own try, so a failure to set it does not fail open.
            try
            {
                reader.setParameter(764, 10); //补光
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    @Override
    public boolean open()
    {
        // Opens nothing; decode still returns null until open(Context) has set reader.
        return true;
    }

    @Override
    public void close()
    {
        if (reader != null)
        {
            // Releasing and clearing reader makes decode return null and a second close do
            // nothing.
            reader.release();
            reader = null;
        }

        try
        {
            Thread.sleep(50);
        }
        catch (InterruptedException e1)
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
    public byte[] decode(int timeout)
    {
        if (reader == null) return null;

        synchronized (lock)
        {
            // lock.wait releases the monitor, so a concurrent decode reaches this check and gets
            // null.
            if (decoding) return null;

            decoding = true;
            result = null;
            try
            {
                reader.startDecode();
            }
            catch (Exception error)
            {
                decoding = false;
                return null;
            }

            try
            {
                // A timeout of 0 waits until the callback or cancel notifies.
                lock.wait(timeout);
            }
            catch (InterruptedException e)
            {
            }
            try
            {
                // Stops the decode on every path; the callback also stops it after a success.
                reader.stopDecode();
            }
            catch (Exception e)
            {
            }

            decoding = false;

            return result;
        }
    }

    @Override
    public void cancel()
    {
        synchronized (lock)
        {
            decoding = false;
            lock.notifyAll();
        }
    }

    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader)
    {
        Log.d("Scanner", "开始回调事件.");

        try
        {
            // Positive length means data arrived; 0, -1 and -2 are statuses that are only logged.
            if (length > 0)
            {
                this.reader.stopDecode();

                byte[] barcode = data;

                // Example: data[1] is 2 and data[4] is 3, so 3 bytes are copied from data[5].
                // index then moves to 8, so the next length is data[10] and its data starts at
                // data[11]. data[1] is signed, so a count above 127 skips the loop.
                if (symbology == 153)
                {
                    // segments: two header bytes, a length byte, then that many data bytes
                    int trueLength = 0;
                    int index = 2;
                    int segmentCount = data[1];
                    barcode = new byte[data.length];
                    for (int i = 0; i < segmentCount; i++)
                    {
                        int eachLen = data[(index + 2)] & 0xFF;
                        System.arraycopy(data, index + 3, barcode, trueLength, eachLen);
                        index += eachLen + 3;
                        trueLength += eachLen;
                    }
                    // The added zero marks the end for the scan that trims the result below.
                    barcode[trueLength] = 0;
                }
                synchronized (this.lock)
                {
                    // A callback after decode returned or was cancelled is dropped.
                    if (!(this.decoding))
                        return;
                    int i = 0;
                    while ((i < barcode.length) && (barcode[i] != 0)) ++i;

                    this.result = new byte[i];
                    System.arraycopy(barcode, 0, this.result, 0, this.result.length);
                    this.lock.notifyAll();
                }
                return;
            }
            if (length == -1)
            {
                Log.e("Scanner", "DECODE_STATUS_CANCELED！");
            }
            else if (length == -2)
            {
                Log.e("Scanner", "DECODE_STATUS_ERROR！");
            }
            else if (length == 0)
            {
                Log.e("Scanner", "DECODE_STATUS_TIMEOUT！");
            }
            else
            {
                Log.e("Scanner", "unknow status！");
            }
        }
        catch (Exception e)
        {
            Log.e("Scanner", "解析数据发生异常！");
        }
    }

    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader reader)
    {

    }

    @Override
    public void onError(int error, BarCodeReader reader)
    {

    }

    @Override
    protected void finalize()
    {
        if (reader != null)
        {
            reader.release();
            reader = null;
        }

        try
        {
            Thread.sleep(50);
        }
        catch (InterruptedException e)
        {

        }
    }

    @Override
    public void setIllumination(int level)
    {
        try
        {
            // Maps the level to 0..10 by integer division by 24. For example, 100 gives 4 and 250
            // gives 10, while 264 gives 11, which is above 10 and becomes 0, as negatives do. A
            // null reader throws, and the exception is swallowed.
            level = level / 24;
            if (level > 10) level = 0;
            if (level < 0) level = 0;
            try
            {
                reader.setParameter(764, level); //补光
            }
            catch (Exception e)
            {

            }
        }
        catch (Exception e1)
        {
        }
    }
}
