/*
 * Drives a fixed serial device file as a Link, opened at the given baud rate with parity code 0, 8
 * data bits and 1 stop bit. Reads go through a 10 KiB internal buffer and are then copied to the
 * caller. read and write first check the caller's array, returning -1 for null and -2 when offset
 * plus len runs past its end. open must have succeeded before read, write or clear_input are
 * called.
 */
package app.hardware.mtk;

import android.util.Log;

import com.clouiotech.port.x3a.lib.Serial;
import com.evnetra.Link;

import java.io.File;
import java.io.IOException;

public class MtkSerialLink extends Link {

    private final File DEVICE_FILE = new File("/dev/ttyMT2");
    private Serial serial = null;
    private byte[] readBuffer = new byte[10 * 1024];

    @Override
    public boolean open(String param) {
        String[] options = param.split(":");

        // Only the first field, the baud rate, is read. For example, "9600:E:7:2" still opens at
        // 9600 with parity 0, 8 data bits and 1 stop bit. A non-numeric first field throws outside
        // the try.
        int baudrate = Integer.parseInt(options[0]);
        try {
            serial = new Serial(DEVICE_FILE);
            serial.setOption(baudrate, 0, 8, 1);
        } catch (Exception e) {
            // Any failure closes the port and returns false, and the log call has its own try so a
            // logging failure still returns false.
            close();
            try {
                Log.d("Debug", "open exception\uff1a " + e.getMessage());
                return false;
            } catch (Exception e1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() {
        try {
            // Exceptions from closing are swallowed, including the one raised when no port was
            // ever opened.
            serial.close();
        } catch (Exception e) {
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int len) {
        int count = 0;
        int size = 0;

        if (buffer == null) {
            return -1;
        }
        // For example, offset 8 and len 10 on a 16-byte buffer returns -2 before the port is read.
        if (offset + len > buffer.length) {
            return -2;
        }

        try {
            count = serial.getInputStream().available();
            // Reads into the 10 KiB internal buffer at most as many bytes as are available and len
            // asks for; the rest stay on the port. Those bytes are then copied to the caller's offset.
            if (count > readBuffer.length - size)
                count = readBuffer.length - size;
            count = serial.getInputStream().read(readBuffer, size, Math.min(count, len));
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        // len is cut to the bytes actually read, so len 100 with 30 bytes read copies and returns
        // 30.
        if (len > count)
            len = count;
        System.arraycopy(readBuffer, 0, buffer, offset, len);

        return len;
    }

    @Override
    public int write(byte[] buffer, int offset, int len) {
        if (buffer == null)
            return -1;
        if (offset + len > buffer.length)
            return -2;

        try {
            serial.getOutputStream().write(buffer, offset, len);
            serial.getOutputStream().flush();
        } catch (Exception e) {
            // A failed write returns 0, while an IOException in read returns -1.
            return 0;
        }

        return len;
    }

    @Override
    public void clear_input() {
        serial.flushInput();
    }

    @Override
    public void clear_output() {
    }

    @Override
    public byte[] xfer(byte[] buffer, int offset, int len) {
        return null;
    }
}
