/*
 * Hands out one lazily built link per peripheral kind, matched by case-insensitive command name,
 * and lets the framework pause and resume the MCU serial connection. Each link is created on first
 * request and reused after that, so every caller asking for a kind gets the same object.
 */
package app.device.core;

import com.evnetra.Link;
import com.evnetra.LinkManager;

public class LinkRouter extends LinkManager{

	Link uhfLink = null;
	Link scanLink = null;
	Link esamLink = null;
	Link psamLink = null;
	Link serialLink = null;
	Link mcuLink = null;

	private Link getSerialLink() {
		if (serialLink == null) {
			serialLink = new InfraredLink(1);
		}
		return serialLink;
	}

	@Override
	public Link getLink(String command) {
		// UHF and HF share one port-0 link object.
		if( command.equalsIgnoreCase("UHF") || command.equalsIgnoreCase("HF")){
			if(uhfLink == null){
				uhfLink = new PortLink(0);				
			}
			return uhfLink;
		}
		// Both scanner names use an HfLink on port 1, whose close also calls Switch.connect(102,
		// true).
		if( command.equalsIgnoreCase("SCAN") || command.equalsIgnoreCase("1DSCANNER")) {
			if (scanLink == null) {
				scanLink = new HfLink(1);
			}
			return scanLink;
		}
		if( command.equalsIgnoreCase("ESAM")){
			if(esamLink == null){
				esamLink = new PortLink(2);				
			}
			return esamLink;
		}
		if( command.equalsIgnoreCase("PSAM")){
			if(psamLink == null){
				psamLink = new PsamLink();
			}
			return psamLink;
		}
		if( command.equalsIgnoreCase("IRDA")){
			// IRDA, RS232 and RS485 all return the same InfraredLink on port 1.
			return getSerialLink();
		}
		if( command.equalsIgnoreCase("RS232")){
			return getSerialLink();
		}
		if( command.equalsIgnoreCase("RS485")){
			return getSerialLink();
		}
		if( command.equalsIgnoreCase("MCU")){
			if (mcuLink == null) {
				mcuLink = new SerialLink();
			}
			return mcuLink;
		}
		// Unmatched names return null; a null command throws NullPointerException at the first
		// comparison.
		return null;
	}

	@Override
	public void pause() {
		// pause closes the MCU serial connection and goon reconnects it.
		McuController.closeSerial();
	}
	@Override
	public void goon() {
		McuController.reconnect();
	}

}
