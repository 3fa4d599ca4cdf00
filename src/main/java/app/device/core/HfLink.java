/*
 * A port link whose close first calls Switch.connect(102, true) and then closes the port.
 */
package app.device.core;

import com.clouiotech.port.x3a.lib.Switch;

public class HfLink extends PortLink {

    public HfLink(int port) {
        super(port);
    }

    @Override
    public void close() {
        Switch.connect(102, true);
        super.close();
    }
}
