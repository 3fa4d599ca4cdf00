/*
 * Opens a fixed serial device file and exposes it as a Link with non-blocking reads and flushed
 * writes. open must succeed before read, write or clear_input do anything; until then, and after
 * close, they return 0 or return at once. read only takes bytes that are already available, so it
 * returns 0 instead of waiting for data.
 */
package app.hardware.driver;

import com.clouiotech.port.x3a.lib.Serial;
import com.evnetra.Link;

import java.io.File;
import java.io.IOException;

public class SerialLink extends Link {
    private final static File DEVICE_FILE = new File("/dev/ttySAC1");

    private Serial serial = null;

    @Override
    public boolean open(String param) {
        // param format: baudrate:parity:databits:stopbits
        String[] options = param.split(":");
        int baudrate;
        int databits;
        int stopbits;
        int parity = 0;

        // Options are read by position, so "115200:N:8:1" gives baud 115200, parity 0, 8 data bits
        // and 1 stop bit. Fewer than four fields or a non-numeric value throws here, before the
        // port is touched.
        baudrate = Integer.parseInt(options[0]);
        databits = Integer.parseInt(options[2]);
        stopbits = Integer.parseInt(options[3]);
        // A stop-bit value of 0 is treated as 1.
        if (stopbits == 0)
            stopbits = 1;

        // parity codes: 0 none, 1 odd, 2 even
        if (options[1].equalsIgnoreCase("E") || options[1].equalsIgnoreCase("EVEN"))
            parity = 2;
        else if (options[1].equalsIgnoreCase("O") || options[1].equalsIgnoreCase("ODD"))
            parity = 1;
        else
            parity = 0;

        try
        {
            serial = new Serial(DEVICE_FILE);
            if (serial == null)
                return false;

            serial.setOption(baudrate, parity, databits, stopbits);
            return true;
        }
        catch (SecurityException e)
        {
            return false;
        }
        catch (IOException e)
        {
            // close releases whatever port the field holds and sets it to null.
            close();
            return false;
        }
    }

    @Override
    public void close() {
        if (serial == null)
            return;

        serial.close();
        serial = null;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) {
        int count = 0;

        if (serial == null)
            return 0;

        try
        {
            // The number of available bytes caps the request. For example, len 64 with 10 bytes
            // waiting reads at most 10.
            count = serial.getInputStream().available();
            if (count <= 0)
                return 0;

            if (len > count)
                len = count;

            count = serial.getInputStream().read(buffer, offset, len);
        }
        catch (IOException e)
        {
            return 0;
        }

        return count;
    }

    @Override
    public int write(byte[] buffer, int offset, int len) {
        if (serial == null)
            return 0;

        try
        {
            serial.getOutputStream().write(buffer, offset, len);
            serial.getOutputStream().flush();
            // Once the write and flush return without an exception, the full len is reported as
            // written.
            return len;
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    @Override
    public void clear_input() {
        if (serial == null)
            return;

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
