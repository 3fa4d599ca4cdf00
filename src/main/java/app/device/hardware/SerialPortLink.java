/*
 * Wraps the serial port through the Serial library as a Link. open creates the port at the
 * requested baud rate, write and read move bytes through its streams, and close calls
 * Switch.connect(102, true) before closing the port. serial stays null until an open succeeds, so
 * before that write returns 0, while read and clear_input throw NullPointerException. xfer always
 * returns null, and clear_output does nothing.
 */
package app.device.hardware;

import android.util.Log;

import com.clouiotech.port.x3a.lib.Serial;
import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.Link;

import java.io.File;
import java.io.IOException;

public class SerialPortLink extends Link
{
    /**
     * The device is always /dev/ttyS1; the params argument only supplies the baud rate.
     */
    private final File serialDevice = new File("/dev/ttyS1");
    private Serial serial = null;
    /**
     * Staging buffer for read; a single call never returns more than its 10240 bytes.
     */
    private byte readBuffer[] = new byte[10240];

    public SerialPortLink()
    {
        super();

    }

    @Override
    public boolean open(String params)
    {
        // The params must start with a decimal baud rate, so "115200:..." gives 115200. parseInt
        // runs outside the try, so a bad number throws instead of returning false.
        String strs[] = params.split(":");
        int baudRate = Integer.parseInt(strs[0]);

        try
        {
            serial = new Serial(serialDevice);
            serial.setOption(baudRate, 0, 8, 1);
        }
        catch (Exception e)
        {
            // Logging is itself guarded, and both the logged and unlogged paths report false.
            try
            {
                Log.d("Debug", "open exception： " + e.getMessage());
            }catch (Exception e1)
            {
                return  false;
            }
            return	false;
        }

        return	true;
    }

    @Override
    public void close()
    {
        try
        {
            // Switch.connect runs before serial.close. Any exception is swallowed, including the
            // one from a null serial when open never succeeded.
            Switch.connect(102, true);
            serial.close();
        }
        catch(Exception e) {}
    }

    @Override
    public byte[] xfer(byte[] data, int offset, int length)
    {
        return null;
    }

    @Override
    public int write(byte[] buffer, int offset, int length)
    {
        // Return codes: -1 for a null buffer, -2 when offset+length runs past its end, 0 when the
        // write throws, and otherwise length.
        if( buffer == null ) return -1;
        if( offset + length > buffer.length ) return -2;

        try
        {
            serial.getOutputStream().write(buffer, offset, length);
            serial.getOutputStream().flush();
        }
        catch(Exception e)
        {
            return 0;
        }

        return	length;
    }

    @Override
    public int read(byte[] buffer, int offset, int maxLen)
    {
        int length = 0;
        int available = 0;

        // Same -1 and -2 checks as write. A return of 0 means nothing was waiting, and -1 also
        // reports an IOException.
        if( buffer == null ) return -1;
        if( offset + maxLen > buffer.length ) return -2;

        try
        {
            available = serial.getInputStream().available();
            if( available <= 0 )
            {
                return 0;
            }

            // length is still 0 here, so this caps available at the 10240-byte staging buffer.
            if (available > readBuffer.length - length)
                available = readBuffer.length - length;

            // Example: with 300 bytes waiting and maxLen 256, this reads min(300, 256) = 256 bytes
            // into readBuffer and copies those 256 into buffer at offset.
            available = serial.getInputStream().read(readBuffer, length, Math.min(available, maxLen));
            length += available;
            if (maxLen <= length) length = maxLen;
            System.arraycopy(readBuffer, 0, buffer, offset, length);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // 读取异常时返回-1
            length = -1;
        }

        return length;
    }

    @Override
    public void clear_input()
    {
        // Throws NullPointerException if open has not succeeded.
        serial.flushInput();
    }

    public void clear_output()
    {

    }
}
