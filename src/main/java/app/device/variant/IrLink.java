/*
 * A port link that calls McuController.configurePwm(1, 38000, 50, true) before opening the port.
 * On close it calls configurePwm(1, 1000, 50, false) and then closes the port.
 */
package app.device.variant;

import app.device.core.McuController;
import app.device.core.PortLink;

public class IrLink extends PortLink {

    public IrLink(int port) {
        super(port);
    }

    @Override
    public boolean open(String param) {
        boolean open = false;
        try {
            open = McuController.getInstance().configurePwm(1, 38000, 50, true);
        } catch (Exception e) {
            return false;
        }
        // The port is opened only after the PWM call returns true; a false result or an exception
        // returns false without opening it.
        if (!open) {
            return false;
        }
        return super.open(param);
    }

    @Override
    public void close() {
        try {
            McuController.getInstance().configurePwm(1, 1000, 50, false);
        } catch (Exception e) {
        }
        // The port is closed even if the PWM call throws.
        super.close();
    }
}
