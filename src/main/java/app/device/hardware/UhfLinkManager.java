/*
 * Hands out one lazily created SerialPortLink for both "UHF" and "HF", matched case-insensitively,
 * and null for every other name. pause and goon do nothing.
 */
package app.device.hardware;

import com.evnetra.Link;
import com.evnetra.LinkManager;

public class UhfLinkManager extends LinkManager
{
	Link uhfLink = null;
	public UhfLinkManager()
	{
		super();
	}

	public Link getLink(String deviceName) {
		if( deviceName.equalsIgnoreCase("UHF") ||
 			deviceName.equalsIgnoreCase("HF") )
		{
			if( uhfLink == null ) uhfLink = new SerialPortLink();
			return uhfLink;
		}
		return null;
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void goon() {

	}

}
