/*
 * Builds and caches one link per peripheral kind, matched by case-insensitive command name, and
 * pauses or resumes the MCU serial connection for the framework. HF and both scanner names share a
 * single HfLink on port 1, while UHF has its own port-0 link. IRDA, RS232 and RS485 share one
 * IrLink on port 1, whose open and close drive PWM through McuController.
 */
package app.device.variant;

import app.device.core.HfLink;
import app.device.core.McuController;
import app.device.core.PortLink;
import app.device.core.SerialLink;

import com.evnetra.Link;
import com.evnetra.LinkManager;

public class VariantLinkRouter extends LinkManager{

	Link uhfLink = null;
	Link hfLink = null;
	Link esamLink = null;
	Link psamLink = null;
	Link serialLink = null;
	Link mcuLink = null;

	/**
	 * Shared by HF, SCAN and 1DSCANNER, so all three get the same object.
	 */
	private Link getHfLink() {
		if (hfLink == null) {
			hfLink = new HfLink(1);
		}
		return hfLink;
	}

	/**
	 * Creates the IrLink only once; later calls reuse it.
	 */
	private Link getSerialLink() {
		if (serialLink == null) {
			serialLink = new IrLink(1);
		}
		return serialLink;
	}

	@Override
	public Link getLink(String command) {
		if( command.equalsIgnoreCase("UHF")){
			if(uhfLink == null){
				uhfLink = new PortLink(0);				
			}
			return uhfLink;
		}
		if( command.equalsIgnoreCase("HF")){
			return getHfLink();
		}
		if( command.equalsIgnoreCase("SCAN") || command.equalsIgnoreCase("1DSCANNER")){
			return getHfLink();
		}
		if( command.equalsIgnoreCase("ESAM")){
			if(esamLink == null){
				esamLink = new PortLink(2);				
			}
			return esamLink;
		}
		if( command.equalsIgnoreCase("PSAM")){
			if(psamLink == null){
				// PSAM traffic goes through McuController instead of a port.
				psamLink = new VariantPsamLink();
			}
			return psamLink;
		}
		if( command.equalsIgnoreCase("IRDA")){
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
