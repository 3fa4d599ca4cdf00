/*
 * Switches one power line for code 1 from Device.convertDevice. It broadcasts a settings intent
 * when a context has been set, and otherwise writes to a proc file. Code 0 returns false, and
 * every other code returns true without any action. check and getBackupPowerSOC always report
 * false and 0.
 */
package app.device.hardware;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evnetra.PowerManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 设备扩展设备电源管理子系统,所有允许开关的设备在这里处理
 *
 */
public class PowerSwitchManager extends PowerManager{
    Context	context;

    public PowerSwitchManager()
    {
        super();
    }

    private boolean setPowerState(boolean power)
    {
        // With a context the broadcast is fire-and-forget, so true means only that it was sent.
        if( context != null )
        {
            Intent intent = new Intent ("android.intent.action.SETTINGS_BJ");
            intent.putExtra("enable", power);
            context.sendBroadcast(intent);
            return true;
        }

        try
        {
            File f = new File("/proc/AEON_BEIJIA");
            try (FileOutputStream fos = new  FileOutputStream(f)) {
                // The written byte is inverted: enabling writes '0' and disabling writes '1'.
                fos.write( power ? (byte)'0' : (byte)'1');
                fos.flush();
            }
        }
        catch( Exception e )
        {
            // Any failure opening or writing the file is logged and reported as false.
            Log.e("HYH820", e.toString());
            return	false;
        }

        return	true;
    }

    public void setContext(Context ctx)
    {
        context = ctx;
    }

    public boolean enable(String sw)
    {
        int device = com.evnetra.Device.convertDevice(sw);
        // Only 0 is rejected here; negative codes fall through and return true.
        if( device == 0 ) return	false;

        if (1 == device)
        {
            return setPowerState(true);
        }

        return	true;
    }

    public boolean disable(String sw)
    {
        int device = com.evnetra.Device.convertDevice(sw);
        if( device == 0 ) return	false;
        if( 1 == device) return	setPowerState(false);

        return	true;
    }

    public boolean	check(String device)
    {
        return false;
    }

    public int	getBackupPowerSOC()
    {
        return 0;
    }
}
