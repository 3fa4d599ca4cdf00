/*
 * Hands out one shared serial link for the UHF, HF, SCAN, 1DSCANNER and IRDA names, matched
 * ignoring case, and null for any other name. The SerialLink is created on the first request and
 * then reused, so all these devices share one instance. pause and goon do nothing.
 */
package app.hardware.driver;

import com.evnetra.Link;
import com.evnetra.LinkManager;

public class LinkSelector extends LinkManager {
	
	Link link = null;
	
    private Link ensureLink() {
    	if (link == null) {
    		link = new SerialLink();
    	}
    	
    	return link;
    }

    @Override
    public void pause() {
    }

    @Override
    public void goon() {
    }

    @Override
    public Link getLink(String device) {
        if (device.equalsIgnoreCase("UHF") || device.equalsIgnoreCase("HF"))
            return ensureLink();
        else if (device.equalsIgnoreCase("SCAN") || device.equalsIgnoreCase("1DSCANNER"))
            return ensureLink();
        else if (device.equalsIgnoreCase("IRDA"))
            return ensureLink();
        else if (device.equalsIgnoreCase("RS232"))
            return null;
        else if (device.equalsIgnoreCase("RS485"))
            return null;
        else
            return null;
    }

}
