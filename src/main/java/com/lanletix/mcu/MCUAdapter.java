/*
 * Supplies one McuDriver as the shared MCU, created under the class lock on the first
 * getMCUInstance call and reused afterwards.
 */
package com.lanletix.mcu;

import app.mcu.driver.McuDriver;

public class MCUAdapter {
    private static MCU mcuAdapter;

    private static synchronized MCU getMCUAdapt() {
        if (mcuAdapter == null) {
            mcuAdapter = new McuDriver();
        }
        return mcuAdapter;
    }

    public static MCU getMCUInstance() {
        return getMCUAdapt();
    }
}
