/*
 * Hands out one lazily created Link per device name and caches it in a field, so later requests
 * for the same name get the same instance.
 */
package app.mcu;

import com.evnetra.Link;
import com.evnetra.LinkManager;

public class LinkManagerImpl extends LinkManager {

	Link uhfLink = null;
	Link scanLink = null;
	Link esamLink = null;
	Link psamLink = null;
	Link irdaRs232Link = null;
	Link rs485Link = null;

	Link mcuLink = null;

	/**
	 * get Link
	 * @param device: UHF, SCAN, ESAM, PSAM
	 */
	@Override
	public Link getLink(String device) {
		// Names match case-insensitively. device must be non-null, and an unknown name returns
		// null.
		Link link = null;
		// UHF and HF share one ChannelLink(0).
		if(device.equalsIgnoreCase("UHF") || device.equalsIgnoreCase("HF")) {
			if(uhfLink == null) {
				uhfLink = new ChannelLink(0);
			}
			link = uhfLink;
		} else if(device.equalsIgnoreCase("SCAN") || device.equalsIgnoreCase("1DSCANNER") ) {
			if(scanLink == null) {
				scanLink = new ScannerLink();
			}
			link = scanLink;
		} else if(device.equalsIgnoreCase("ESAM")) {
			if(esamLink == null) {
				esamLink = new ChannelLink(2);
			}
			link = esamLink;
		} else if(device.equalsIgnoreCase("PSAM")) {
			if(psamLink == null) {
                psamLink = new SensorLink();
			}
			link = psamLink;
		} else if(device.equalsIgnoreCase("IRDA")) {
			// IRDA and RS232 share irdaRs232Link, so whichever is requested first creates the
			// IrLink(1) that both receive.
			if(irdaRs232Link == null) {
				irdaRs232Link = new IrLink(1);
			}
			link = irdaRs232Link;
		} else if(device.equalsIgnoreCase("RS232")) {
			if(irdaRs232Link == null) {
				irdaRs232Link = new IrLink(1);
			}
			link = irdaRs232Link;
		} else if(device.equalsIgnoreCase("RS485")) {
			if(rs485Link == null) {
				rs485Link = new Rs485Link();
			}
			link = rs485Link;
		} else if(device.equalsIgnoreCase("MCU")) {
			if(mcuLink == null) {
				mcuLink = new SerialLink();
			}
			link = mcuLink;
		}
		return link;
	}

	/**
	 * pause and goon do nothing here.
	 */
	@Override
	public void pause() {
	}

	@Override
	public void goon() {
	}

}
