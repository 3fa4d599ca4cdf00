/*
 * The UHF and HF names share one MtkSerialLink, created on first request; every other name is
 * resolved by the parent LinkManagerImpl.
 */
package app.hardware.mtk;

import app.mcu.LinkManagerImpl;

import com.evnetra.Link;

public class MtkLinkSelector extends LinkManagerImpl {
	Link uhfLink2 = null;

	@Override
	public void pause() {
	}

	@Override
	public void goon() {
	}

	@Override
	public Link getLink(String device) {
		if (device.equalsIgnoreCase("UHF") || device.equalsIgnoreCase("HF")) {
			if (uhfLink2 == null)
				uhfLink2 = new MtkSerialLink();

			return uhfLink2;
		} else {
			return super.getLink(device);
		}
	}

}
