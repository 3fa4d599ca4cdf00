/*
 * Properties manager that reports the real OS release and serial but no hardware: support returns
 * false and getDeviceModel returns "NONE" for every name.
 */
package app.device.manager;

import android.annotation.SuppressLint;
import android.os.Build;

import com.evnetra.PropertiesManager;
import com.util.SystemUtils;

public class NullPropertiesManager extends PropertiesManager {
    @SuppressLint("DefaultLocale")
    public NullPropertiesManager() {
        super();
    }

    @Override
    public String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The serial comes from the ro.serialno system property, read through SystemUtils.
     */
    @Override
    public String getSN() {
        return SystemUtils.getSystemProperties("ro.serialno");
    }

    @Override
    public boolean support(String name) {
        return false;
    }

    @Override
    public String getDeviceModel(String name) {
        return "NONE";
    }
}
