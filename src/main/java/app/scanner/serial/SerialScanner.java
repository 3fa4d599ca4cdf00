/*
 * Drives a serial barcode scanner through the Adapt link, power and switch managers. Opening looks
 * up the 1DSCANNER link, turns off the TrigScanner switch, powers and enables 1DSCANNER, and opens
 * the link at 9600 baud, 8N1. decode clears stale input, raises TrigScanner, polls link reads in
 * 50 ms steps, and lowers the trigger again. close and finalize undo the opening steps. The busy
 * flag lets cancel and close stop a running decode.
 */
package app.scanner.serial;

import android.content.Context;

import com.lanletix.scanner.Scanner;
import com.evnetra.Adapt;
import com.evnetra.Link;

public class SerialScanner extends Scanner
{
    /**
     * Null until the lookup succeeds; close resets it, so a later close does nothing.
     */
    private Link link = null;

    /**
     * True only while decode polls; clearing it from another thread ends the poll at its next
     * pass.
     */
    boolean busy = false;

    @Override
    public boolean open(Context context)
    {
        try
        {
            link = Adapt.getLinkmanagerInstance().getLink("1DSCANNER");
            // A missing link returns false before any switch or power change.
            if(link != null)
            {
                //关闭硬触发扫描
                Adapt.getSwitchmanagerInstance().disable("TrigScanner");

                //打开供电口
                Adapt.getPowermanagerInstance().enable("1DSCANNER");

                //打开扫码
                Adapt.getSwitchmanagerInstance().enable("1DSCANNER");

                // On success, waits 200 ms before reporting the scanner ready.
                if(link.open("9600:N:8:1"))
                {
                    Thread.sleep(200);
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
                return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public boolean open()
    {
        try
        {
            // Same sequence as open(Context), which never uses its context; every failure falls
            // through to return false.
            link = Adapt.getLinkmanagerInstance().getLink("1DSCANNER");
            if(link != null)
            {
                //关闭硬触发扫描
                Adapt.getSwitchmanagerInstance().disable("TrigScanner");

                //打开供电口
                Adapt.getPowermanagerInstance().enable("1DSCANNER");

                //打开扫码
                Adapt.getSwitchmanagerInstance().enable("1DSCANNER");

                if(link.open("9600:N:8:1"))
                {
                    Thread.sleep(200);
                    return true;
                }
            }
        }
        catch (Exception e)
        {
        }

        return false;
    }

    @Override
    public void close()
    {
        try
        {
            if(link == null) return ;

            // Stops a running decode, which checks busy at the top of each 50 ms step; the 100 ms
            // sleep gives it time to leave before the link closes.
            busy = false;

            Thread.sleep(100);

            //关闭扫码
            Adapt.getSwitchmanagerInstance().disable("TrigScanner");
            Adapt.getPowermanagerInstance().disable("1DSCANNER");
            Adapt.getSwitchmanagerInstance().disable("1DSCANNER");

            link.close();
            link = null;

            Thread.sleep(50);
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
    public synchronized byte[] decode(int timeout)
    {
        byte[] buffer = new byte[1024], data = null;
        int len = 0, l, s = 50, t = 0;
        long stime;
        boolean got_data;

        // decode is synchronized, so concurrent callers queue on the monitor; cancel and close are
        // not, and act through busy.
        if(busy) return null;

        try
        {
            stime = System.currentTimeMillis();

            busy = true;

            //打开扫码
            Adapt.getSwitchmanagerInstance().enable("1DSCANNER");

            Thread.sleep(10);

            // Drops bytes left from an earlier scan, so only data after this trigger is returned.
            // If open has not succeeded, link is null and the exception path returns null.
            link.clear_input();

            //打开硬触发扫描
            Adapt.getSwitchmanagerInstance().enable("TrigScanner");

            got_data = false;

            //接收
            for(t = 0; t < timeout; t += s)
            {
                if(!busy) break;

                Thread.sleep(s);
                // Appends at len; the space requested shrinks as the 1024-byte buffer fills.
                if((l = link.read(buffer, len, buffer.length - len)) > 0)
                {
                    got_data = true;
                    len += l;
                }
                else
                {
                    if(got_data) break;
                    // The wall-clock check also ends the wait when reads take longer than the
                    // sleep.
                    if((System.currentTimeMillis() - stime) > timeout) break;
                }
            }

            //关闭硬触发扫描
            Adapt.getSwitchmanagerInstance().disable("TrigScanner");
        }
        catch (Exception e)
        {
            //关闭硬触发扫描
            try
            {
                Adapt.getSwitchmanagerInstance().disable("TrigScanner");
            }
            catch (Exception e1)
            {
            }
        }

        // Cleared on both the normal and the exception path, so a failed decode does not block
        // later ones.
        busy = false;

        // Returns null when nothing was read, as on timeout or cancel. Bytes read before an
        // exception are still returned.
        if(len > 0)
        {
            data = new byte[len];
            System.arraycopy(buffer, 0, data, 0, len);
        }

        return data;
    }

    @Override
    public void cancel()
    {
        busy = false;
    }

    @Override
    protected void finalize()
    {
        try
        {
            if (link != null)
            {
                busy = false;
                Thread.sleep(100);

                //关闭扫码
                Adapt.getSwitchmanagerInstance().disable("TrigScanner");
                Adapt.getPowermanagerInstance().disable("1DSCANNER");
                Adapt.getSwitchmanagerInstance().disable("1DSCANNER");

                link.close();
                link = null;

                Thread.sleep(50);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void setIllumination(int power)
    {

    }
}
